/*
 * Requests user data from getUserInfo.do with token, base-data version and coordinates. Neither
 * the class nor any field carries an encryption mark.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.manager.Constant;

/**
 * 获取当前登录用户的信息，同时上报位置；version 为本地基础数据的版本
 */
public class GetUserInfoRequest extends IHttpRequest {
    private String userToken;
    private String version;
    private String latitude;
    private String longitude;

    public GetUserInfoRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/getUserInfo.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The double overloads store String.valueOf of the value, so 31.23 becomes "31.23", while
     * magnitudes below 0.001 switch to exponent form: 0.0005 becomes "5.0E-4".
     */
    public void setLatitude(double latitude) {
        this.latitude = String.valueOf(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Both overloads write the same field, so the last call wins whichever type it took.
     */
    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
