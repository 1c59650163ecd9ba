/*
 * Carries one edit to a company's pictures in a single call, with new picture paths in
 * picFilePathArr and ids to delete in delIds. Only userToken is marked with EncryptField.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class EditCompanyPicRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String companyId;//公司的id
	private String picFilePathArr;//图片文件路径字符串
	/**
	 * For example, pictures with ids 12 and 15 are sent as "12,15".
	 */
	private String delIds;//删除的图片ID，用英文逗号分隔
		
	public EditCompanyPicRequest() {
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/editCompanyPic.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setPicFilePathArr(String picFilePathArr) {
		this.picFilePathArr = picFilePathArr;
	}

	public void setDelIds(String delIds) {
		this.delIds = delIds;
	}

}
