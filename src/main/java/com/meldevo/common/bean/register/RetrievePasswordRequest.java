/*
 * Builds the password-reset request from phone, new password and SMS verify code, without token or
 * encryption annotations; the constructor fixes the endpoint on Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.register;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.manager.Constant;

/**
 * 用短信验证码重设密码
 */
public class RetrievePasswordRequest extends IHttpRequest {
    private String phone;
    private String password;
    private String verifyCode;

    public RetrievePasswordRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/retrievePassword.do";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
