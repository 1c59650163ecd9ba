/*
 * Builds a checkActiveManager.do request carrying only the user token, which is marked
 * @EncryptField and set through the class's one setter.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

//检查是否可以申请为管理员
@EncryptRequest
public class CheckActiveManagerRequest extends IHttpRequest {

	@EncryptField
	private String userToken;

	public CheckActiveManagerRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "4_10_3/checkActiveManager.do";
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
}
