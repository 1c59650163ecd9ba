/*
 * Holds one organisation's id, name, description, pictures, and start and end times as Strings,
 * all read-only through getters. The times are plain text, and no format is enforced here.
 */
package com.meldevo.usercenter.item;

import java.io.Serializable;

/**
 * 单位团组织；picUrl 逗号分隔
 */
public class OrgItem implements Serializable {
    private String id;
    private String orgName;
    private String description;
    private String picUrl;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getDescription() {
        return description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
