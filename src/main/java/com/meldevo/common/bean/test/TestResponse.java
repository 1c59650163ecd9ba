/*
 * Holds three string fields from a reply, a user token, an HTTP URL and a file URL, each with its
 * own getter and setter.
 */
package com.meldevo.common.bean.test;

import com.meldevo.common.bean.RequestReponse;

//获取token
public class TestResponse extends RequestReponse {
	
	private static final String TAG = TestResponse.class.getSimpleName();
	private static final boolean DEBUG = true;
		
	private String userToken;
	private String httpUrl;
	/**
	 * The field name starts with a capital F, so anything that matches fields by name must use
	 * FileUrl, not fileUrl.
	 */
	private String FileUrl;
	
	public TestResponse() {
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String FileUrl) {
		this.FileUrl = FileUrl;
	}
}
