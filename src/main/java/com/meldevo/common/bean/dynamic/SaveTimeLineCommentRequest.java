/*
 * Request body for saveTimeLineComment.do that posts a comment on one timeline entry, as a reply
 * when pid and replyerId are set; the constructor fixes the address.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveTimeLineCommentRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String timelineId;
    private String subject;
    /** the comment replied to, null for a new comment */
    private String pid;
    /**
     * Set together with pid for a reply; both stay null for a plain comment, and nothing here
     * checks that they match.
     */
    private String replyerId;

    public SaveTimeLineCommentRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/saveTimeLineComment.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReplyerId(String replyerId) {
        this.replyerId = replyerId;
    }
}
