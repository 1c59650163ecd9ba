/*
 * Holds one enterprise group row (id, name, picture, chatRoomId) with read-only getters, plus a
 * checked flag that only setIsChecked changes.
 */
package com.meldevo.common.bean.message;

import java.io.Serializable;

/**
 * 企业群列表项；checked 只在本地选择时使用
 */
public class CompanyGroupInfo implements Serializable {
    private String id;
    private String groupName;
    private String picUrl;
    private String chatRoomId;
    /**
     * Starts false for each new instance; setIsChecked is its only writer.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
}
