/*
 * Holds two write-only strings and points the inherited url at checkVersion.do under
 * Constant.WEB_BASE_ADDRESS. Neither field nor the class bears an encryption mark.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.manager.Constant;

/**
 * 检查新版本：type "2"，aversion 为当前版本名
 */
public class RetrievePasswordRequest extends IHttpRequest {
    private String type;
    private String aversion;

    public RetrievePasswordRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/checkVersion.do";
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAversion(String aversion) {
        this.aversion = aversion;
    }
}
