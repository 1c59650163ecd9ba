/*
 * Identifies one comment on one timeline post for deletion via the deleteTimelineComment endpoint;
 * both ids and the user token are set through setters and can be read back through matching
 * getters.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class DeleteTimelineCommentRequest extends IHttpRequest {
    private String timelineId;
    private String timelineCommentId;
    /**
     * Declared after the two ids, and the only field flagged with EncryptField.
     */
    @EncryptField
    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken (String userToken) {
        this.userToken = userToken;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public String getTimelineCommentId() {
        return timelineCommentId;
    }

    public void setTimelineCommentId(String timelineCommentId) {
        this.timelineCommentId = timelineCommentId;
    }

    /**
     * No slash is inserted before the path, so the base address must end with one.
     */
    public DeleteTimelineCommentRequest()
    {
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/deleteTimelineComment.do";
    }
}
