/*
 * Request bean for fetching an organisation list. The constructor sets the inherited url to
 * Constant.WEB_BASE_ADDRESS plus the getOrgMienList.do path. Only userToken is marked
 * EncryptField, and tuanOrgId is sent unmarked.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetOrgMienListRequest extends IHttpRequest {
    private String tuanOrgId;
    @EncryptField
    private String userToken;

    public GetOrgMienListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/getOrgMienList.do";
    }

    public String getTuanOrgId() {
        return tuanOrgId;
    }

    public void setTuanOrgId(String tuanOrgId) {
        this.tuanOrgId = tuanOrgId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
