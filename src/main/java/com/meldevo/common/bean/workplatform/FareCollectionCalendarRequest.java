/*
 * Request bean for fetching a fee calendar. The constructor sets the inherited url to
 * Constant.WEB_BASE_ADDRESS plus the getTuanFeeCalendar.do path. Only userToken is marked
 * EncryptField, and toUserId is not marked. Both fields stay null unless their setters are called.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class FareCollectionCalendarRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    /**
     *到账的userId
     */
    private String toUserId;

    public FareCollectionCalendarRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_9/getTuanFeeCalendar.do";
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
