/*
 * Request bean for deleting one cadre honour book entry by id. The constructor points the
 * inherited url at the delCadreHonourBook.do path under Constant.WEB_BASE_ADDRESS. Only userToken
 * is marked EncryptField, and cadreHonourBookId is left unmarked.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class DelCadreHonourBookRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String cadreHonourBookId;

    public DelCadreHonourBookRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/delCadreHonourBook.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getCadreHonourBookId() {
        return cadreHonourBookId;
    }

    public void setCadreHonourBookId(String cadreHonourBookId) {
        this.cadreHonourBookId = cadreHonourBookId;
    }
}
