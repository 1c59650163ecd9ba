/*
 * Request bean that submits a report address as a chain of region codes from province down to
 * street, plus a community value. Only reportCommunity has a getter, so it is the one field a
 * caller can read back after setting it.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 修改报到地点请求
 */
@EncryptRequest
public class UpdateReportAddressRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	/**
	 * The four codes are independent fields, and nothing here checks that a city code belongs to
	 * the given province.
	 */
	private String provinceCode;
	private String cityCode;
	private String areaCode;
	private String streetCode;
	private String reportCommunity;

	public UpdateReportAddressRequest() {
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/updateReportAddress.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setStreetCode(String streetCode) {
		this.streetCode = streetCode;
	}

	public String getReportCommunity() {
		return reportCommunity;
	}

	public void setReportCommunity(String reportCommunity) {
		this.reportCommunity = reportCommunity;
	}
}
