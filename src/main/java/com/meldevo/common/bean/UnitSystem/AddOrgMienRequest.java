/*
 * Request body for addOrgMien.do: callers fill the user token, organisation id, text and a picture
 * address, and only the token carries the encryption mark.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class AddOrgMienRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String tuanOrgId;
    private String content;
    private String picUrl;

    /**
     * Sets the endpoint address on the base class field, which is transient and so kept out of the
     * body.
     */
    public AddOrgMienRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/addOrgMien.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setTuanOrgId(String tuanOrgId) {
        this.tuanOrgId = tuanOrgId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
