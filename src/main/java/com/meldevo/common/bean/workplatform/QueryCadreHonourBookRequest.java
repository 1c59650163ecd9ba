/*
 * Request bean for querying honour book entries. The constructor sets the inherited url to
 * Constant.WEB_BASE_ADDRESS plus the queryCadreHonourBook.do path. The caller fills in userToken,
 * which is the only field marked EncryptField, along with type and tuanOrgId.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class QueryCadreHonourBookRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    /**
     * 奖项类型（1：全国 2:省 3：市 4：最美）
     */
    private String type;

    private String tuanOrgId;

    public QueryCadreHonourBookRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/queryCadreHonourBook.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTuanOrgId() {
        return tuanOrgId;
    }

    public void setTuanOrgId(String tuanOrgId) {
        this.tuanOrgId = tuanOrgId;
    }
}
