/*
 * Asks which companies have joined one enterprise group, identified by groupId, with the user's
 * token; the constructor fixes the endpoint on Constant.WEB_BASE_ADDRESS and nothing here changes
 * it.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 企业群已加入单位列表请求
 */
@EncryptRequest
public class GetCompanyGroupJoinListRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;

    public GetCompanyGroupJoinListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_6/getCompanyGroupJoinList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
