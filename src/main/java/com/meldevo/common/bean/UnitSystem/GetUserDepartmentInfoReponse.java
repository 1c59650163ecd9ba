/*
 * Response type for a user's department information. Its payload is a single UserInfoItem.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.login.UserInfoItem;

@EncryptRequest
public class GetUserDepartmentInfoReponse extends RequestReponse {

    //团员信息
    private UserInfoItem userMap;

    public UserInfoItem getUserMap() {
        return userMap;
    }

    public void setUserMap(UserInfoItem userMap) {
        this.userMap = userMap;
    }

}
