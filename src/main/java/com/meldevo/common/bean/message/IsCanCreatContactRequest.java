/*
 * Request asking whether a contact may be created, given a token, a cadre user id and a company
 * id. It has setters only, so from outside the fields can be written but not read, and the
 * constructor fixes the url.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class IsCanCreatContactRequest extends IHttpRequest {

	private final static String TAG = IsCanCreatContactRequest.class.getSimpleName();
	private final static boolean DEBUG = true;

	public IsCanCreatContactRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/isCanCreatContact.do";
	}

	@EncryptField
	private String userToken;
	private String cadreUserId;
	private String companyId;

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCadreUserId(String cadreUserId) {
		this.cadreUserId = cadreUserId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
