/*
 * Login request bound to the login endpoint in its constructor; the class carries the encryption
 * annotation and password is its only field tagged for encryption.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class LoginRequest extends IHttpRequest{
	@EncryptField
	private String password;
	private String phone;
	/**
	 * Starts as "0", meaning no creation per the setter's note, until setIsCreateHuanxin changes
	 * it.
	 */
	private String isCreateHuanxin = "0";
	public LoginRequest(){
	      url = Constant.WEB_BASE_ADDRESS+"4_10_3/login.do";
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * 是否创建环信
	 * @param create  0 不创建 ，其他 创建环信
	 */
	public void setIsCreateHuanxin(String create){
		this.isCreateHuanxin = create;
	}
	/**
	 * 获取电话号码
	 * 
	 * @return
	 */
	public String getPhone() {
		return phone;
	}


}
