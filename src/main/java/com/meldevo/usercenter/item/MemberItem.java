/*
 * Holds one member's identity, contact data, position and role fields, plus a local checked flag
 * for selection lists. SectionAdapter reads title, nickname, portraitUrl and id from it to build
 * and group its rows.
 */
package com.meldevo.usercenter.item;

import java.io.Serializable;

/**
 * 单位（部门、团组织）成员；type 为成员身份，order "1"/"2" 为团委书记/副书记
 */
public class MemberItem implements Serializable {
    private String id;
    private String userName;
    private String nickname;
    private String memberNo;
    private String portraitUrl;
    private String phone;
    private String sex;
    private String position;
    /**
     * order and type are Strings, so any check on them compares exact text.
     */
    private String order;
    /**
     * SectionAdapter shows a header where this value differs from the previous row's and is not
     * empty, so the list it is given must be sorted by title.
     */
    private String title;
    private String type;
    /**
     * An int that stays 0 until setAdminStatus runs.
     */
    private int adminStatus;
    /**
     * Has only a getter; it starts false.
     */
    private boolean tuanMember;
    /**
     * Starts false and is written only by setIsChecked.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(int adminStatus) {
        this.adminStatus = adminStatus;
    }

    public boolean isTuanMember() {
        return tuanMember;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
}
