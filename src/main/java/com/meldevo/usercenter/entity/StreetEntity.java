/*
 * Maps one row of the street table through the DatabaseTable and DatabaseField annotations. It is
 * Serializable, so it can travel in an Intent or Bundle.
 */
package com.meldevo.usercenter.entity;

import com.renneza.db.DatabaseField;
import com.renneza.db.DatabaseTable;
import java.io.Serializable;

/**
 * 街道，地区库 street 表的一行；fatherID 为所属区县
 */
@DatabaseTable(tableName = "street")
public class StreetEntity implements Serializable {
    @DatabaseField
    private int streetID;
    @DatabaseField
    private String street;
    /**
     * Stored by the mapping, but no accessor in this class exposes it.
     */
    @DatabaseField
    private int fatherID;

    public int getStreetID() {
        return streetID;
    }

    public void setStreetID(int streetID) {
        this.streetID = streetID;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
