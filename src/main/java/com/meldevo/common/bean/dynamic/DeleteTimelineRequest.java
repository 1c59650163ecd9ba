/*
 * Names a single timeline post to delete through the deleteTimeline endpoint, pairing its
 * timelineId with the user token, the one field marked EncryptField.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class DeleteTimelineRequest extends IHttpRequest {
    private String timelineId;
    @EncryptField
    private String userToken;

    public String getUserToken()
    {
        return userToken;
    }

    /**
     * The constructor only sets the inherited url; timelineId and userToken stay null until their
     * setters run.
     */
    public DeleteTimelineRequest()
    {
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/deleteTimeline.do";
    }

    public void setUserToken (String userToken)
    {
        this.userToken = userToken;
    }
    public String getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }


}
