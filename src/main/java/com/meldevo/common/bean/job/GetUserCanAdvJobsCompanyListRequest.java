/*
 * Request for the getUserCanAdvJobsCompanyList endpoint, carrying the token and a positionId. The
 * constructor fixes the url and the setters fill the body.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 我关注的企业中，可被推广的企业列表
 */
@EncryptRequest
public class GetUserCanAdvJobsCompanyListRequest extends IHttpRequest{
	@EncryptField 
	private String userToken;
	/**
	 * positionId can only be set, not read, through this class's methods.
	 */
	private String positionId;
	
	public String getUserToken() {
		return userToken;
	}

	public GetUserCanAdvJobsCompanyListRequest(){
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/getUserCanAdvJobsCompanyList.do";
	}
	
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}


}
