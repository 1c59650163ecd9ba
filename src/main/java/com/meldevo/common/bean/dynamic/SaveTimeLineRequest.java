/*
 * Carries one timeline post to the server. The constructor points the inherited url at
 * saveTimeLine.do under Constant.WEB_BASE_ADDRESS. The caller then fills the post through setters.
 * Every field is write-only, since the class declares no getters. All values are held as strings,
 * including the coordinates and the identity type.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * Posts a timeline entry. Articles use the same request, sent by the caller to saveArticle.do.
 */
@EncryptRequest
public class SaveTimeLineRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String type;
    private String content;
    /**
     * Coordinates are text here, so the request holds whatever string the caller formatted;
     * nothing parses or checks it.
     */
    private String latitude;
    private String longitude;
    private String sourceUrl;
    private String identityType;
    private String articleTitle;
    private String articleContent;
    private String articleCover;

    public SaveTimeLineRequest() {
        // The path is fixed at construction; nothing else in this class changes url.
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/saveTimeLine.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public void setArticleCover(String articleCover) {
        this.articleCover = articleCover;
    }
}
