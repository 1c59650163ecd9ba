/*
 * Serializable data holder for one honour or award record: eleven String fields with matching
 * getters and setters and no logic. Every field, including honourDate, is a plain String, so
 * nothing here parses, validates or defaults a value. Whatever format the producer supplies is
 * what callers read back, and unset fields stay null.
 */
package com.meldevo.usercenter.item;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding,
 * removing or retyping a field changes it and earlier serialized instances no longer deserialize.
 */
public class HonorItem implements Serializable {
    private String id;
    private String cadreOrganizeId;
    private String honourDate;//获奖日期
    private String honourLevel;//荣誉级别
    private String honourName;//奖项名称
    private String honourOther;//获奖其他说明
    private String heartThink;//获奖感想
    private String honourPic;//获奖图片
    private String title;//获奖标题
    /**
     * Free-form String with no allowed values enforced here.
     */
    private String type;
    private String userId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCadreOrganizeId() {
        return cadreOrganizeId;
    }

    public void setCadreOrganizeId(String cadreOrganizeId) {
        this.cadreOrganizeId = cadreOrganizeId;
    }

    public String getHeartThink() {
        return heartThink;
    }

    public void setHeartThink(String heartThink) {
        this.heartThink = heartThink;
    }

    public String getHonourDate() {
        return honourDate;
    }

    public void setHonourDate(String honourDate) {
        this.honourDate = honourDate;
    }

    public String getHonourLevel() {
        return honourLevel;
    }

    public void setHonourLevel(String honourLevel) {
        this.honourLevel = honourLevel;
    }

    public String getHonourName() {
        return honourName;
    }

    public void setHonourName(String honourName) {
        this.honourName = honourName;
    }

    public String getHonourOther() {
        return honourOther;
    }

    public void setHonourOther(String honourOther) {
        this.honourOther = honourOther;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHonourPic() {
        return honourPic;
    }

    public void setHonourPic(String honourPic) {
        this.honourPic = honourPic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
