/*
 * Response body that exposes a signature string through a getter only. The class has no setter for
 * it.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;

public class UpdateUserInfoResponse extends RequestReponse {
    private String signature;

    public String getSignature() {
        return signature;
    }
}
