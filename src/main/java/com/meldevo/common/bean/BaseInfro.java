/*
 * Plain data holder for one code-table row: five string fields carry the database mark and each
 * has a getter and a setter, with no checks or logic, so any value, null included, is stored as
 * given.
 */
package com.meldevo.common.bean;

import com.renneza.db.DatabaseField;

/**
 * One code-table entry (type, code, parent). Field order is the table's column order, which
 * BaseDBManager reads by position.
 */
public class BaseInfro {

    /**
     * Declared first, so it receives the first column; reordering these fields changes which
     * column lands in which field.
     */
    @DatabaseField
    private String code;
    @DatabaseField
    private String description;
    @DatabaseField
    private String name;
    @DatabaseField
    private String parentCode;
    @DatabaseField
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
