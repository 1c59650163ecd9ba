/*
 * Request bean that fetches the tuanOrg of a company by companyId. It has the same
 * token-plus-companyId shape as GetDepartmentByCompanyIdRequest and differs only in endpoint.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 单位团组织请求
 */
@EncryptRequest
public class GetCompanyTuanOrgRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String companyId;

	public GetCompanyTuanOrgRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_8/getCompanyTuanOrg.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
