/*
 * Holder for one configuration row with six marked fields and setters only; with no getters, its
 * values can be read back only through the fields themselves.
 */
package com.meldevo.common.bean;

import com.renneza.db.DatabaseField;

/**
 * One common configuration entry. Field order is the table's column order, which BaseDBManager
 * reads by position.
 */
public class Config {

    @DatabaseField
    private String commonName;
    @DatabaseField
    private String commonUrl;
    @DatabaseField
    private String create_time;
    @DatabaseField
    private String id;
    /**
     * Primitive type and use default to 0 and false until set, unlike the string fields, which
     * stay null.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    private boolean use;

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public void setCommonUrl(String commonUrl) {
        this.commonUrl = commonUrl;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
