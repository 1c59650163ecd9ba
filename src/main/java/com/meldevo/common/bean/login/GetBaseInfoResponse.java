/*
 * Response body for the base-info call, holding server addresses, a welcome background and a flag
 * string. The class has no logic; each value is stored and returned unchanged. Several fields have
 * a getter but no setter, so callers can only read them.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.RequestReponse;

public class GetBaseInfoResponse extends RequestReponse{
	private String welcomeBg;
    /**
     *  获取基础信息中找朋友服务器地址
     */
    private String httpZyFindFriendUrl;
	private String mobilePlatformUrl;
	private String httpUrl;
	private String endPoint;
	/**
	 * Capitalised unlike the other fields; its accessors are getFileUrl and setFileUrl.
	 */
	private String FileUrl;
	private String bucketName;
	private String commonFileUrl;
    /**
     *  团团聚平台
     */
    private String mobilePlatformUrl_ttj;

	/**
	 * Kept as a string, not a boolean; getIsSpringDay returns it unparsed.
	 */
	private String isSpringDay;


    public String getMobilePlatformUrl() {
		return mobilePlatformUrl;
	}

	public void setMobilePlatformUrl(String mobilePlatformUrl) {
		this.mobilePlatformUrl = mobilePlatformUrl;
	}

	public String getWelcomeBg() {
		return welcomeBg;
	}
	
	public String getHttpUrl() {
		return httpUrl;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setWelcomeBg(String welcomeBg) {
		this.welcomeBg = welcomeBg;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}
	
	public String getEndPoint() {
		return endPoint;
	}

    public String getHttpZyFindFriendUrl() {
        return httpZyFindFriendUrl;
    }

    public String getBucketName() {
		return bucketName;
	}

	public String getCommonFileUrl() {
		return commonFileUrl;
	}

    public String getMobilePlatformUrl_ttj() {
        return mobilePlatformUrl_ttj;
    }

    public void setMobilePlatformUrl_ttj(String mobilePlatformUrl_ttj) {
        this.mobilePlatformUrl_ttj = mobilePlatformUrl_ttj;
    }

	public String getIsSpringDay() {
		return isSpringDay;
	}

	public void setIsSpringDay(String isSpringDay) {
		this.isSpringDay = isSpringDay;
	}
}
