/*
 * Holds one cadre's identity, picture, positions, counts and report location as plain strings.
 * Every field is exposed through a getter only, with no setters or logic. It is Serializable, so a
 * whole item can be passed in an Intent or Bundle.
 */
package com.meldevo.usercenter.item;

import java.io.Serializable;

/**
 * 团干部信息，含报到地点（省市区街道）
 */
public class CadreItem implements Serializable {
    private String userId;
    private String cadreId;
    private String cadreName;
    private String realName;
    private String portraitUrl;
    private String youthName;
    private String originalPosition;
    private String reportAddress;
    private String reportPosition;
    /**
     * Both counts are Strings, not numbers, so any caller doing arithmetic or comparison must
     * parse them first and handle null or non-numeric text.
     */
    private String activityCount;
    private String companyCount;
    /**
     * Each of the four levels (province, city, area and street) keeps its code and its name as
     * separate fields. Nothing here ties a code to its name, so both come back exactly as they
     * were stored.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String streetCode;
    private String streetName;

    public String getUserId() {
        return userId;
    }

    public String getCadreId() {
        return cadreId;
    }

    public String getCadreName() {
        return cadreName;
    }

    public String getRealName() {
        return realName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getYouthName() {
        return youthName;
    }

    public String getOriginalPosition() {
        return originalPosition;
    }

    public String getReportAddress() {
        return reportAddress;
    }

    public String getReportPosition() {
        return reportPosition;
    }

    public String getActivityCount() {
        return activityCount;
    }

    public String getCompanyCount() {
        return companyCount;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public String getStreetName() {
        return streetName;
    }
}
