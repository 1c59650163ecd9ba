/*
 * Asks for one enterprise group's details by groupId with the user's token; the constructor fixes
 * the endpoint by appending a relative path to Constant.WEB_BASE_ADDRESS, and the token field
 * carries @EncryptField.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 企业群详情请求
 */
@EncryptRequest
public class GetCompanyGroupDetailRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;

    public GetCompanyGroupDetailRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_6/getCompanyGroupDetail.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
