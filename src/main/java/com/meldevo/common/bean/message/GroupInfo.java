/*
 * Read-only description of one personal group: server id, name, identity type, huanxinGroupId and
 * picture path, with no setters, so values come only from however the object is built.
 */
package com.meldevo.common.bean.message;

import java.io.Serializable;

/**
 * 群信息
 */
public class GroupInfo implements Serializable {
    private String id;
    private String groupName;
    private int identityType;
    private String huanxinGroupId;
    private String picPath;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getHuanxinGroupId() {
        return huanxinGroupId;
    }

    public String getPicPath() {
        return picPath;
    }
}
