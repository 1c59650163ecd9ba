/*
 * Maps one row of the city table to an object through the DatabaseTable and DatabaseField
 * annotations. Because it is Serializable, it can be put into an Intent or Bundle.
 */
package com.meldevo.usercenter.entity;

import com.renneza.db.DatabaseField;
import com.renneza.db.DatabaseTable;
import java.io.Serializable;

/**
 * 城市，地区库 city 表的一行；fatherID 为所属省
 */
@DatabaseTable(tableName = "city")
public class CityEntity implements Serializable {
    @DatabaseField
    private int cityID;
    @DatabaseField
    private String city;
    /**
     * Read through getFatherID only; no setter changes it.
     */
    @DatabaseField
    private int fatherID;

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getFatherID() {
        return fatherID;
    }
}
