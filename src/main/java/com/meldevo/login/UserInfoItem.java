/*
 * A data holder whose DatabaseField fields are table columns, with huanxinId as the primary key;
 * everything else is read and written through getters and setters. A few methods turn stored codes
 * into answers: getDisplayName prefers remark over nickname, isCompanyAdmin turns the admin code
 * into a flag, and the two text flags are compared with "1". The sex and company-auth setters also
 * accept text. Being Serializable, a whole user can be put into an Intent or Bundle.
 */
package com.meldevo.login;

import com.renneza.db.DatabaseField;

import java.io.Serializable;

/**
 * A user as the server describes one; also a row of the local table UserInfoItem (one row per
 * chat account, replaced on each insert). Groups and notices shown in conversation lists are put
 * into the same shape.
 */
public class UserInfoItem implements Serializable {

    @DatabaseField
    private String id;
    @DatabaseField
    private String userId;
    /**
     * The row is keyed by this value alone, so two items with the same value share one row.
     */
    @DatabaseField(isPrimaryKey = true)
    private String huanxinId;
    /** the registered user behind a department member; empty while not activated */
    @DatabaseField
    private String realUserId;
    @DatabaseField
    private String memberNo;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String realName;
    @DatabaseField
    private String remark;
    @DatabaseField
    private String portraitUrl;
    @DatabaseField
    private String authPortraitUrl;
    @DatabaseField
    private String signature;
    /**
     * Stored next to signature; nothing in this class derives one from the other.
     */
    @DatabaseField
    private String unFiltersignature;
    /** the login phone, set by the app after login */
    @DatabaseField
    private String phoneNumber;
    /**
     * Kept apart from phoneNumber; nothing here copies one into the other.
     */
    @DatabaseField
    private String phone;
    @DatabaseField
    private String email;
    /** 1 male, 2 female */
    @DatabaseField
    private int sex;
    /**
     * An int, so an age that was never set reads as 0.
     */
    @DatabaseField
    private int age;
    /**
     * Kept as the given text; age is a separate field and is not computed from it.
     */
    @DatabaseField
    private String birthday;
    @DatabaseField
    private String edu;
    @DatabaseField
    private String provinceCode;
    @DatabaseField
    private String cityCode;
    @DatabaseField
    private String companyId;
    @DatabaseField
    private String companyName;
    @DatabaseField
    private String companyIndustry;
    @DatabaseField
    private String departmentName;
    @DatabaseField
    private String reportPosition;
    /**
     * Like every boolean here, false on a new object until it is set; no method here keeps it in
     * step with companyAuthStatus.
     */
    @DatabaseField
    private boolean isCompanyAuth;
    /** 0 none, 1 company admin, 2 assistant admin */
    @DatabaseField
    private int isCompanyAdmin;
    /** 0 none, 1 applied, 2 passed */
    @DatabaseField
    private int companyAuthStatus;
    /** 0 none, 1 applied, 2 passed */
    @DatabaseField
    private int companyAdminAuthStatus;
    @DatabaseField
    private boolean isCadre;
    @DatabaseField
    private boolean isFriend;
    /** "1" when the viewing user is in the same company */
    @DatabaseField
    private String hasSameCompany;
    /** "1" when the user manages at least one company */
    @DatabaseField
    private String hasManageCompany;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHuanxinId() {
        return huanxinId;
    }

    public void setHuanxinId(String huanxinId) {
        this.huanxinId = huanxinId;
    }

    public String getRealUserId() {
        return realUserId;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The remark given to this contact, else the nickname.
     */
    public String getDisplayName() {
        // A null or empty remark falls back to nickname, which may itself be null. Example: remark
        // "" with nickname "nick" gives "nick".
        return remark != null && remark.length() > 0 ? remark : nickname;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getAuthPortraitUrl() {
        return authPortraitUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUnFiltersignature() {
        return unFiltersignature;
    }

    public void setUnFiltersignature(String unFiltersignature) {
        this.unFiltersignature = unFiltersignature;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    /**
     * No range check; codes other than 1 and 2 are stored as given.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Takes the sex as its code text ("1" or "2"); an empty code leaves it unset (0).
     */
    public void setSex(String sex) {
        // Example: "2" gives 2, and null or "" gives 0. Any non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        this.sex = sex == null || sex.length() == 0 ? 0 : Integer.parseInt(sex);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public void setCompanyIndustry(String companyIndustry) {
        this.companyIndustry = companyIndustry;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getReportPosition() {
        return reportPosition;
    }

    public boolean getIsCompanyAuth() {
        return isCompanyAuth;
    }

    public void setIsCompanyAuth(boolean isCompanyAuth) {
        this.isCompanyAuth = isCompanyAuth;
    }

    /**
     * Takes the flag as text, "true" or "false".
     */
    public void setIsCompanyAuth(String isCompanyAuth) {
        // Boolean.parseBoolean ignores case, so "TRUE" gives true, while null, "1" or any other
        // text gives false.
        this.isCompanyAuth = Boolean.parseBoolean(isCompanyAuth);
    }

    /**
     * Returns the raw code; isCompanyAdmin() below reads the same field as a yes or no.
     */
    public int getIsCompanyAdmin() {
        return isCompanyAdmin;
    }

    public void setIsCompanyAdmin(int isCompanyAdmin) {
        this.isCompanyAdmin = isCompanyAdmin;
    }

    /**
     * True for the company admin and for an assistant admin.
     */
    public boolean isCompanyAdmin() {
        // Any nonzero code counts, not only 1 and 2.
        return isCompanyAdmin != 0;
    }

    public int getCompanyAuthStatus() {
        return companyAuthStatus;
    }

    public void setCompanyAuthStatus(int companyAuthStatus) {
        this.companyAuthStatus = companyAuthStatus;
    }

    public int getCompanyAdminAuthStatus() {
        return companyAdminAuthStatus;
    }

    public void setCompanyAdminAuthStatus(int companyAdminAuthStatus) {
        this.companyAdminAuthStatus = companyAdminAuthStatus;
    }

    public boolean isCadre() {
        return isCadre;
    }

    public void setIsCadre(boolean isCadre) {
        this.isCadre = isCadre;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public boolean hasSameCompany() {
        // The constant comes first, so a null field gives false.
        return "1".equals(hasSameCompany);
    }

    /**
     * The same test as hasSameCompany, applied to hasManageCompany.
     */
    public boolean isHasManageCompany() {
        return "1".equals(hasManageCompany);
    }

    /**
     * Takes the text form; pass "1" for true.
     */
    public void setHasManageCompany(String hasManageCompany) {
        this.hasManageCompany = hasManageCompany;
    }
}
