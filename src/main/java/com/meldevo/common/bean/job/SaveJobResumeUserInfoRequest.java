/*
 * Sends the personal part of a résumé to saveJobResumeUserInfo.do under Constant.WEB_BASE_ADDRESS:
 * portrait address, real name, sex, birthday, edu, province and city codes, phone and email, with
 * companyId beside them. Fields are write-only strings set one by one. The class checks none of
 * them, so an unset field stays null.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveJobResumeUserInfoRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String companyId;
    private String portraitUrl;
    private String realName;
    /**
     * sex is text here, while JobResumeVo holds it as an int, so a caller converts with
     * String.valueOf, turning 1 into "1".
     */
    private String sex;
    /**
     * birthday is free text in whatever format the caller supplies.
     */
    private String birthday;
    private String edu;
    private String provinceCode;
    private String cityCode;
    private String phone;
    private String email;

    public SaveJobResumeUserInfoRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_5/saveJobResumeUserInfo.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
