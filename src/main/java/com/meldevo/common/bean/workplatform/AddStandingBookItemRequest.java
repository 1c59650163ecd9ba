/*
 * Request bean for adding a module entry. The constructor sets the inherited url to
 * Constant.WEB_BASE_ADDRESS followed by the addTzModule.do path, and the caller then fills in
 * userToken, tuanOrgId and name. The class carries EncryptRequest, and userToken is the only field
 * marked EncryptField, while tuanOrgId and name are not marked.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class AddStandingBookItemRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String tuanOrgId;
    private String name;

    public AddStandingBookItemRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_9/addTzModule.do";
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getTuanOrgId() {
        return tuanOrgId;
    }

    public void setTuanOrgId(String tuanOrgId) {
        this.tuanOrgId = tuanOrgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
