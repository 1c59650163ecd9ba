package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;

public class UpdateUserAuthResponse extends RequestReponse {

    /** empty when the request was handled now; else the state it already had */
    private String status;

    public String getStatus() {
        return status;
    }
}
