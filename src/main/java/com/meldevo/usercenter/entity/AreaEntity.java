/*
 * Maps one row of the area table to an object through the DatabaseTable and DatabaseField
 * annotations. Because it is Serializable, it can be put into an Intent or Bundle.
 */
package com.meldevo.usercenter.entity;

import com.renneza.db.DatabaseField;
import com.renneza.db.DatabaseTable;
import java.io.Serializable;

/**
 * 区县，地区库 area 表的一行；fatherID 为所属城市
 */
@DatabaseTable(tableName = "area")
public class AreaEntity implements Serializable {
    @DatabaseField
    private int areaID;
    @DatabaseField
    private String area;
    /**
     * Read through getFatherID only; no setter changes it.
     */
    @DatabaseField
    private int fatherID;

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getFatherID() {
        return fatherID;
    }
}
