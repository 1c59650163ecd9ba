/*
 * Shares the item named by outlineActiveId to the timeline. The constructor aims the inherited url
 * at shareActive2Timeline.do under Constant.WEB_BASE_ADDRESS. Setters add the accompanying text,
 * the poster's coordinates and the identity type. All six fields are write-only strings, and
 * userToken alone bears the @EncryptField mark.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class ShareActive2TimelineRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String content;
    /**
     * Identifies the shared item; the class does not check that it is set.
     */
    private String outlineActiveId;
    private String latitude;
    private String longitude;
    private String identityType;

    public ShareActive2TimelineRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/shareActive2Timeline.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOutlineActiveId(String outlineActiveId) {
        this.outlineActiveId = outlineActiveId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }
}
