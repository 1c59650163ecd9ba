/*
 * Holds the company list shared between screens and the CompanyItem type it contains. ITEMS is one
 * static list for the whole process. CompanyItem carries company details together with three flags
 * kept for local selection lists, and isDefaultCompany is its only method that derives a value.
 */
package com.meldevo.usercenter.item;

import com.meldevo.common.bean.user.ManagerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单位列表内容；ITEMS 为单位搜索、管理等页面共用的当前列表。
 */
public class CompanyContent {

    /**
     * Public, static and not final, so every reader shares the same list. Assigning a new list
     * replaces it for all of them, while code holding the old reference keeps seeing the old
     * contents.
     */
    public static ArrayList<CompanyItem> ITEMS = new ArrayList<CompanyItem>();

    /**
     * 单位。isFullTextShow "0"/"1" 为简介的收起、展开；checked、checkEnable、delable 只用于本地选择列表。
     */
    public static class CompanyItem implements Serializable {
        /**
         * Of the company data, only companyId, companyName, address, the three region codes,
         * memberSize, industry, companyType, description and isFullTextShow have setters. The
         * other fields can only be read here.
         */
        private String id;
        private String companyId;
        private String companyName;
        private String logoUrl;
        private String companyLogo;
        private String nicknames;
        private String linkman;
        private String address;
        private String provinceCode;
        private String cityCode;
        private String areaCode;
        /**
         * Coordinates are kept as Strings, so a caller must parse them before any map or distance
         * use and must expect null or empty text.
         */
        private String latitude;
        private String longitude;
        /**
         * memberSize is also text, so parse it before comparing sizes.
         */
        private String memberSize;
        private String industry;
        private String companyType;
        private String description;
        private String cardPic;
        private String companyTag;
        /**
         * Read and written as text rather than as a boolean, so each check must compare against
         * the exact string.
         */
        private String isFullTextShow;
        private String isDefault;
        private String companyAdminAuthStatus;
        private boolean office;
        /**
         * The getters return these list references as stored, so a caller that changes a returned
         * list changes this item. Either list is null if it was never set.
         */
        private List<CadreItem> cadreList;
        private List<ManagerInfo> masterManagerList;
        /**
         * All three flags default to false until setIsChecked, setIsCheckEnable or setIsDelable
         * runs.
         */
        private boolean checked;
        private boolean checkEnable;
        private boolean delable;

        public String getId() {
            return id;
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

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public String getNicknames() {
            return nicknames;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getMemberSize() {
            return memberSize;
        }

        public void setMemberSize(String memberSize) {
            this.memberSize = memberSize;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getCompanyType() {
            return companyType;
        }

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCardPic() {
            return cardPic;
        }

        public String getCompanyTag() {
            return companyTag;
        }

        public String getIsFullTextShow() {
            return isFullTextShow;
        }

        public void setIsFullTextShow(String isFullTextShow) {
            this.isFullTextShow = isFullTextShow;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getCompanyAdminAuthStatus() {
            return companyAdminAuthStatus;
        }

        public boolean isOffice() {
            return office;
        }

        public List<CadreItem> getCadreList() {
            return cadreList;
        }

        public List<ManagerInfo> getMasterManagerList() {
            return masterManagerList;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setIsChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isCheckEnable() {
            return checkEnable;
        }

        public void setIsCheckEnable(boolean checkEnable) {
            this.checkEnable = checkEnable;
        }

        public boolean isDelable() {
            return delable;
        }

        public void setIsDelable(boolean delable) {
            this.delable = delable;
        }

        /** isDefault 为 "1" 时是用户的默认单位。 */
        public boolean isDefaultCompany() {
            // Putting the literal first makes a null isDefault give false. Only the exact "1"
            // gives true, so "0", " 1" and null all read as not default.
            return "1".equals(isDefault);
        }
    }
}
