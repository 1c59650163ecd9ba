/*
 * Builds the registration request from phone, nickname, password and the SMS verify code; like
 * CodeInfoRequest it carries no token or encryption annotations, and the constructor fixes the
 * endpoint on Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.register;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.manager.Constant;

/**
 * 注册
 */
public class RegisterInfoRequest extends IHttpRequest {
    private String phone;
    private String nickname;
    private String password;
    private String verifyCode;

    public RegisterInfoRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/register.do";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
