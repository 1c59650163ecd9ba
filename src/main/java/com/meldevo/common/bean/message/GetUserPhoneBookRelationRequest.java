/*
 * Request for the phone-book relation call, carrying a token plus phones and userNames strings
 * whose format the class leaves to the caller; userToken alone is marked EncryptField.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetUserPhoneBookRelationRequest extends IHttpRequest{
	@EncryptField
	private String userToken;

	private String phones;
	
	private String userNames;

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getPhones() {
		return phones;
	}

	public void setPhones(String phones) {
		this.phones = phones;
	}

	public String getUserNames() {
		return userNames;
	}

	public void setUserNames(String userNames) {
		this.userNames = userNames;
	}

	/**
	 * The constructor sits last in the class, yet it sets url at creation, before any setter can
	 * run.
	 */
	public GetUserPhoneBookRelationRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/getUserPhoneBookRelation.do";
	}

}
