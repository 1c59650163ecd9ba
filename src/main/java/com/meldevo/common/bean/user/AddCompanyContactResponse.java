/*
 * Holds the needConfirm reply flag both as raw text and as a boolean.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;

//添加关注的企业、组织
public class AddCompanyContactResponse extends RequestReponse {
	
	private static final String TAG = AddCompanyContactResponse.class.getSimpleName();
	private static final boolean DEBUG = true;
	private String needConfirm;  //是否需要管理员审核  0：否  1：是
		
	public AddCompanyContactResponse() {
		
	}

	public String getNeedConfirm() {
		return needConfirm;
	}


	public void setNeedConfirm(String needConfirm) {
		this.needConfirm = needConfirm;
	}

	/**
	 * Only "1" gives true; "0", null or any other text gives false, and calling equals on the
	 * literal avoids a NullPointerException when the field is null.
	 */
	public boolean isNeedConfirm() {
		return "1".equals(needConfirm);
	}
}
