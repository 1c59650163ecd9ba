/*
 * Holds one address-book contact with the number as entered, a separate realPhone and an int
 * status. Identity rests on realPhone alone: equals and hashCode both derive from it, so contacts
 * sharing a realPhone collapse into one entry in a HashSet or HashMap even when names or telephone
 * differ.
 */
package com.meldevo.common.bean.message;

import java.io.Serializable;

/**
 * 通讯录联系人及其在服务器上的注册状态
 */
public class ContactMember implements Serializable {
    private String userName;
    private String telephone;
    /**
     * The value equals and hashCode read; changing it while the object sits in a hash-based
     * collection leaves it filed under its old hash.
     */
    private String realPhone;
    private long time;
    private int status;
    private String huanxinId;
    private String userId;
    private String nickName;
    private String portraitUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRealPhone() {
        return realPhone;
    }

    public void setRealPhone(String realPhone) {
        this.realPhone = realPhone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHuanxinId() {
        return huanxinId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * 同一号码（去掉 +86、空格、横线后）视为同一联系人。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactMember)) {
            return false;
        }
        // The match is exact, so two numbers that differ only by a prefix or spaces compare equal
        // only if realPhone was already stripped when set; a null realPhone equals only another
        // null one.
        String other = ((ContactMember) o).realPhone;
        return realPhone == null ? other == null : realPhone.equals(other);
    }

    @Override
    public int hashCode() {
        return realPhone == null ? 0 : realPhone.hashCode();
    }
}
