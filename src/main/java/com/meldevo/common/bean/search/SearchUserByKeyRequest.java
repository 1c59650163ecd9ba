/*
 * Builds an unpaged user search by one keyword, sent with the user's token; the constructor fixes
 * the endpoint on Constant.WEB_BASE_ADDRESS, and the token carries @EncryptField.
 */
package com.meldevo.common.bean.search;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SearchUserByKeyRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String keyword;

    public SearchUserByKeyRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_3/searchUserByKey.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
