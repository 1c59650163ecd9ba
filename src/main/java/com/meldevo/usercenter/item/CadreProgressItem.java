/*
 * Holds one career entry: company, position, brief, and start and end dates, all as Strings with
 * getters only. The dates are text, so their format is whatever was stored.
 */
package com.meldevo.usercenter.item;

import java.io.Serializable;

/**
 * 团干部履历
 */
public class CadreProgressItem implements Serializable {
    private String id;
    private String jobCompanyName;
    private String position;
    private String brief;
    private String jobStartDate;
    private String jobEndDate;

    public String getId() {
        return id;
    }

    public String getJobCompanyName() {
        return jobCompanyName;
    }

    public String getPosition() {
        return position;
    }

    public String getBrief() {
        return brief;
    }

    public String getJobStartDate() {
        return jobStartDate;
    }

    public String getJobEndDate() {
        return jobEndDate;
    }
}
