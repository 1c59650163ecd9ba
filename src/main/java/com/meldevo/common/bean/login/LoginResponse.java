/*
 * Login reply that exposes only the userToken returned by the server.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.RequestReponse;

public class LoginResponse extends RequestReponse {
    private String userToken;

    public String getUserToken() {
        return userToken;
    }
}
