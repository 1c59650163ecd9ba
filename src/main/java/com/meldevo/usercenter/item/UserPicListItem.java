/*
 * Holds one picture's id and company id, which are read-only here. picUrl and picFilePath both
 * have setters, so either can be changed after the item is created.
 */
package com.meldevo.usercenter.item;

import java.io.Serializable;

/**
 * 用户（或单位）相册图片
 */
public class UserPicListItem implements Serializable {
    private String id;
    private String companyId;
    private String picUrl;
    private String picFilePath;

    public String getId() {
        return id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicFilePath() {
        return picFilePath;
    }

    public void setPicFilePath(String picFilePath) {
        this.picFilePath = picFilePath;
    }
}
