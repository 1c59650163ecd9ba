/*
 * Collects a company's edited profile as string fields for the updateCompanyDetail endpoint. The
 * constructor fixes the target address, callers fill fields through the setters, and any field
 * left unset stays null. The field set matches UpdateRegisterCompanyRequest exactly; only the
 * endpoint path differs.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 更新团队信息
 */

@EncryptRequest
public class UpdateCompanyDetailRequest extends IHttpRequest {
    /**
     * Only userToken carries EncryptField; every other field in this class is unmarked.
     */
    @EncryptField
    private String userToken;

    public void setUserToken (String userToken) {
        this.userToken = userToken;
    }
    /**
     * Apart from areaCode, the fields have setters only, so nothing in this class reads them back;
     * whatever consumes the request must read the fields directly.
     */
    private String companyName;
    public void setCompanyName(String companyName){
       this.companyName = companyName;
    }

    private String provinceCode;
    public void setProvinceCode(String provinceCode){
       this.provinceCode = provinceCode;
    }

    private String cityCode;
    public void setCityCode(String cityCode){
       this.cityCode = cityCode;
    }

    private String streetCode;
    public void setStreetCode(String streetCode){
        this.streetCode = streetCode;
    }

    private String address;
    public void setAddress(String address){
        this.address = address;
    }

    private String memberSize;
    public void setMemberSize(String memberSize){
        this.memberSize = memberSize;
    }

    private String industry;
    public void setIndustry(String industry){
        this.industry = industry;
    }

    private String companyType;
    public void setCompanyType(String companyType){
        this.companyType = companyType;
    }

    private String description;
    public void setDescription(String description){
        this.description = description;
    }

    private String cardPic;
    public void setCardPic(String cardPic){
        this.cardPic = cardPic;
    }

    /**
     * Coordinates are held as text, so their format and precision are whatever the caller passes
     * in.
     */
    private String longitude;
    public void setLongitude(String longitude){
        this.longitude = longitude;
    }

    private String latitude;
    public void setLatitude(String latitude){
        this.latitude = latitude;
    }

    private String topCompanyId;
    public void setTopCompanyId(String topCompanyId){
        this.topCompanyId = topCompanyId;
    }

    private String guildId;
    public void setGuildId(String guildId){
       this.guildId = guildId;
    }

    private String youthId;
    public void setYouthId(String youthId){
       this.youthId = youthId;
    }

    private String logoUrl;
    public void setLogoUrl(String logoUrl){
       this.logoUrl = logoUrl;
    }

    /**
     * areaCode is the one field with a getter as well as a setter.
     */
    private String areaCode;
    public String getAreaCode() {
        return areaCode;
    }
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    private String companyId;
    public void setCompanyId(String companyId){
        this.companyId = companyId;
    }

    /**
     * url is inherited from IHttpRequest and no separator is added, so WEB_BASE_ADDRESS must end
     * with a slash; a base ending in "/" yields ".../4_10_3/updateCompanyDetail.do".
     */
    public UpdateCompanyDetailRequest(){
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/updateCompanyDetail.do";
    }
}
