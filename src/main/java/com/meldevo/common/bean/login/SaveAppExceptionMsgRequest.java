/*
 * Request that reports an app exception message to the server, along with device id, model,
 * network and the user token. The class is marked for encrypted sending and userToken is the only
 * field tagged for encryption. The endpoint is fixed in the constructor.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveAppExceptionMsgRequest extends IHttpRequest {

	@EncryptField
	private String userToken;
	private String mobileUuid;
	private String mobileModel;
	/**
	 * Preset to "2", so a request built without calling setOperType still carries that value.
	 */
	private String operType = "2";
	private String mobileNetwork;
	private String exceptionMsg;

	public SaveAppExceptionMsgRequest(){
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/saveAppExceptionMsg.do";
	}
	
	
	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getMobileUuid() {
		return mobileUuid;
	}

	public void setMobileUuid(String mobileUuid) {
		this.mobileUuid = mobileUuid;
	}

	public String getMobileModel() {
		return mobileModel;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getMobileNetwork() {
		return mobileNetwork;
	}

	public void setMobileNetwork(String mobileNetwork) {
		this.mobileNetwork = mobileNetwork;
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}

}
