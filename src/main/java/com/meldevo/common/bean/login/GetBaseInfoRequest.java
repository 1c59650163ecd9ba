/*
 * Request for the base-info endpoint; the constructor fixes its URL and phoneSys is the only field
 * a caller sets.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.manager.Constant;

public class GetBaseInfoRequest extends IHttpRequest {
    private String phoneSys;

    public GetBaseInfoRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/getBaseInfo.do";
    }
    public void setPhoneSys(String phoneSys) {
        this.phoneSys = phoneSys;
    }

}
