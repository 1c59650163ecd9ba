/*
 * Request type for one user's department information. The caller's token and the target user's id
 * are sent to the endpoint fixed in the constructor.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetUserDepartmentInfoRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    /**
     * The user being looked up. Only userToken is tagged EncryptField.
     */
    private String toUserId;

    public GetUserDepartmentInfoRequest(){
        url = Constant.WEB_BASE_ADDRESS + "/2_00_8/getUserDepartmentInfo.do";
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
