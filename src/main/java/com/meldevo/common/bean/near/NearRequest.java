/*
 * Builds the paged request for nearby users around a coordinate, optionally filtered by sex; the
 * constructor fixes the endpoint on Constant.WEB_BASE_ADDRESS, and setters supply token, position
 * and paging.
 */
package com.meldevo.common.bean.near;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class NearRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    /**
     * Both coordinates default to 0.0, so a caller that skips either setter leaves that axis at
     * 0.0, a real position, rather than an absent value.
     */
    private double latitude;
    private double longitude;
    private String pageNum;
    private String pageSize;
    /** "1" or "2"; null for both */
    private String sex;

    public NearRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_3/queryNearUser.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
