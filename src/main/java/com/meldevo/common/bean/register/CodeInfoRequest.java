/*
 * Builds the SMS-code request from a phone number and a type, with no user token or encryption
 * annotations; the constructor fixes the endpoint on Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.register;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.manager.Constant;

/**
 * 获取短信验证码：type "1" 注册，"2" 找回/修改密码
 */
public class CodeInfoRequest extends IHttpRequest {
    private String phone;
    private String type;

    public CodeInfoRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/getCode.do";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
