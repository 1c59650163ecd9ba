/*
 * Builds a cadreReport.do request whose only field is the user token, marked @EncryptField; it has
 * a setter but no getter.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class CadreReportRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;
	
	public CadreReportRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "4_10_3/cadreReport.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}	
}
