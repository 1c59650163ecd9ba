package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;

public class GetInviteInterviewInitInfoResponse extends RequestReponse {

    /** the position the interview is for, with its address and contact phone */
    private JobItem map;

    public JobItem getMap() {
        return map;
    }
}
