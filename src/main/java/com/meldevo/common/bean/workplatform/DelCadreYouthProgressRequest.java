/*
 * Request bean for deleting one cadre youth progress record. The constructor sets the inherited
 * url to Constant.WEB_BASE_ADDRESS plus the delCadreYouthProgress.do path. The caller sets
 * userToken, which is the only field marked EncryptField, and cadreYouthProgressId, which is not
 * marked.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class DelCadreYouthProgressRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String cadreYouthProgressId;

    public DelCadreYouthProgressRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/delCadreYouthProgress.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getCadreYouthProgressId() {
        return cadreYouthProgressId;
    }

    public void setCadreYouthProgressId(String cadreYouthProgressId) {
        this.cadreYouthProgressId = cadreYouthProgressId;
    }
}
