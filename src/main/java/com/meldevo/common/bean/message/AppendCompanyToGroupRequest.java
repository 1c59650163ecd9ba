/*
 * Targets appendCompanyToGroup.do under Constant.WEB_BASE_ADDRESS; setters fill userToken, groupId
 * and companyIds, and only userToken carries @EncryptField.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 邀请单位加入企业群请求（companyIds 逗号分隔）
 */
@EncryptRequest
public class AppendCompanyToGroupRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;
    /**
     * Three companies go as one string such as "a,b,c"; the class does not split, trim or check
     * the list.
     */
    private String companyIds;

    public AppendCompanyToGroupRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_6/appendCompanyToGroup.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCompanyIds(String companyIds) {
        this.companyIds = companyIds;
    }
}
