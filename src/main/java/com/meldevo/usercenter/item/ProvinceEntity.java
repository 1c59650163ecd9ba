/*
 * Maps one row of the province table through the DatabaseTable and DatabaseField annotations.
 * Unlike the city, area and street entities, it has no fatherID field.
 */
package com.meldevo.usercenter.item;

import com.renneza.db.DatabaseField;
import com.renneza.db.DatabaseTable;
import java.io.Serializable;

/**
 * 省，地区库 province 表的一行
 */
@DatabaseTable(tableName = "province")
public class ProvinceEntity implements Serializable {
    @DatabaseField
    private int provinceID;
    @DatabaseField
    private String province;

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
