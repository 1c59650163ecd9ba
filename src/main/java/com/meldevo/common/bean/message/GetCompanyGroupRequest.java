/*
 * Asks for one enterprise group's information by groupId and the user's token; the constructor
 * fixes the endpoint on Constant.WEB_BASE_ADDRESS, separate from the detail request's endpoint.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 企业群信息请求
 */
@EncryptRequest
public class GetCompanyGroupRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;

    public GetCompanyGroupRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_6/getCompanyGroup.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
