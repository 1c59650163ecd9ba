/*
 * Builds the request that creates an enterprise group; the constructor fixes the endpoint on
 * Constant.WEB_BASE_ADDRESS, and setters supply token, name, picture, creating role and company
 * ids.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 创建企业群请求
 */
@EncryptRequest
public class CreateCompanyGroupRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupName;
    /**
     * Expected to be ROLE_COMPANY_ADMIN ("1") or ROLE_CY_CADRE ("2"), declared below; setRole
     * itself accepts any string.
     */
    private String role;
    private String picUrl;
    /**
     * Several company ids travel in this single string.
     */
    private String companyIds;

    public CreateCompanyGroupRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_6/createCompanyGroup.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setCompanyIds(String companyIds) {
        this.companyIds = companyIds;
    }

    /** 以单位管理员身份创建 */
    public static final String ROLE_COMPANY_ADMIN = "1";
    /** 以团干部身份创建 */
    public static final String ROLE_CY_CADRE = "2";
}
