/*
 * Asks the server to send an SMS invitation to the phone string set here, together with the user's
 * token; the constructor fixes the endpoint on Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 短信邀请通讯录好友请求
 */
@EncryptRequest
public class SendSmsToPhoneBookUserRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String phone;

    public SendSmsToPhoneBookUserRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_4/sendSmsToPhoneBookUser.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
