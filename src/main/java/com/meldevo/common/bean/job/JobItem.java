/*
 * Describes one job position together with its company and its poster; the same type is the map
 * carried by GetInviteInterviewInitInfoResponse. The fields describing the position itself have
 * setters, so a copy can be edited locally. These are the two position names, industrys, edu, exp,
 * salary, duty, demand, address, coordinates, region codes, state and insertTime. Identifiers,
 * phone, the view and send flags, publishTime, resumeNum and the company and poster fields have
 * getters only. Every scalar is held as a string, including coordinates and counts.
 */
package com.meldevo.common.bean.job;

import com.meldevo.login.UserInfoItem;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import java.io.Serializable;

/**
 * A job position.
 */
public class JobItem implements Serializable {

    /**
     * id and positionId are separate read-only fields; the class does not relate them.
     */
    private String id;
    private String positionId;
    private String firstPosition;
    private String secondPosition;
    private String industrys;
    private String edu;
    private String exp;
    private String salary;
    private String duty;
    private String demand;
    private String address;
    private String phone;
    /**
     * Coordinates are strings here, unlike the doubles in Location, so callers convert between the
     * two.
     */
    private String latitude;
    private String longitude;
    private String provinceCode;
    private String cityCode;
    /** "1" when the position is closed; in a user's applications, the application state */
    private String state;
    /**
     * viewState, isSendResume and userCompanyRelation are read-only strings; compare them as text,
     * as with state's "1".
     */
    private String viewState;
    private String isSendResume;
    private String userCompanyRelation;
    private String insertTime;
    private String publishTime;
    /**
     * resumeNum is text. It must be parsed before any arithmetic, and Integer.parseInt throws
     * NumberFormatException on null or empty values.
     */
    private String resumeNum;
    private String companyName;
    /**
     * companyLogo and logoUrl each have their own getter; the class does not fall back from one to
     * the other.
     */
    private String companyLogo;
    private String logoUrl;
    /** tags joined by spaces */
    private String companyTag;
    /**
     * JobItem is Serializable, so serializing an instance whose companyInfo or creatUserMap is
     * non-null needs those types to be Serializable as well; otherwise Java throws
     * NotSerializableException.
     */
    private CompanyItem companyInfo;
    /** who posted the position */
    private UserInfoItem creatUserMap;

    public String getId() {
        return id;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(String firstPosition) {
        this.firstPosition = firstPosition;
    }

    public String getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(String secondPosition) {
        this.secondPosition = secondPosition;
    }

    public String getIndustrys() {
        return industrys;
    }

    public void setIndustrys(String industrys) {
        this.industrys = industrys;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getViewState() {
        return viewState;
    }

    public String getIsSendResume() {
        return isSendResume;
    }

    public String getUserCompanyRelation() {
        return userCompanyRelation;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getResumeNum() {
        return resumeNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCompanyTag() {
        return companyTag;
    }

    public CompanyItem getCompanyInfo() {
        return companyInfo;
    }

    public UserInfoItem getCreatUserMap() {
        return creatUserMap;
    }
}
