/*
 * Request bean that registers a fee payment for one user, named by toUserId, for a given year and
 * month.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 登记团费缴纳请求
 */
@EncryptRequest
public class FareCollectionPaymentRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String toUserId;
	/**
	 * year and month are separate single Strings, so payments for several months take one request
	 * each.
	 */
	private String year;
	private String month;

	public FareCollectionPaymentRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_9/payTuanFee.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
