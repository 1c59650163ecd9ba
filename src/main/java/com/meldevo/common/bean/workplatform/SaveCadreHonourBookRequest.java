package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveCadreHonourBookRequest extends IHttpRequest {
	@EncryptField
	private String userToken;// 用户授权口令
	/**
	 * Every field starts out null and is stored exactly as passed, with no parsing, trimming or
	 * validation. honourDate is a String too, so its format is whatever the caller supplies.
	 */
	private String cadreHonourBookId;// 主键
	private String honourName;// 荣誉称号
	private String honourDate;// 获得时间
	private String honourLevel;// 荣誉等级
	private String honourOther;// 其它荣誉等级
	private String honourPic;// 荣誉图片
	private String heartThink;// 心得体会
	private String type;// 类型
	private String tuanOrgId;// 团组织id

	public SaveCadreHonourBookRequest() {
		super();
		// url is not declared here, so it comes from IHttpRequest. It is assigned after super()
		// returns, so this path replaces any value the base constructor set.
		url = Constant.WEB_BASE_ADDRESS +"2_00_8/saveCadreHonourBook.do";
	}

	/**
	 * @param userToken the userToken to setUserToken
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}

	/**
	 * @return the cadreHonourBookId
	 */
	public String getCadreHonourBookId() {
		return cadreHonourBookId;
	}

	/**
	 * @param cadreHonourBookId the cadreHonourBookId to setCadreHonourBookId
	 */
	public void setCadreHonourBookId(String cadreHonourBookId) {
		this.cadreHonourBookId = cadreHonourBookId;
	}

	/**
	 * @return the honourName
	 */
	public String getHonourName() {
		return honourName;
	}

	/**
	 * @param honourName the honourName to setHonourName
	 */
	public void setHonourName(String honourName) {
		this.honourName = honourName;
	}

	/**
	 * @return the honourDate
	 */
	public String getHonourDate() {
		return honourDate;
	}

	/**
	 * @param honourDate the honourDate to setHonourDate
	 */
	public void setHonourDate(String honourDate) {
		this.honourDate = honourDate;
	}

	/**
	 * @return the honourLevel
	 */
	public String getHonourLevel() {
		return honourLevel;
	}

	/**
	 * @param honourLevel the honourLevel to setHonourLevel
	 */
	public void setHonourLevel(String honourLevel) {
		this.honourLevel = honourLevel;
	}

	/**
	 * @return the honourOther
	 */
	public String getHonourOther() {
		return honourOther;
	}

	/**
	 * @param honourOther the honourOther to setHonourOther
	 */
	public void setHonourOther(String honourOther) {
		this.honourOther = honourOther;
	}

	/**
	 * @return the honourPic
	 */
	public String getHonourPic() {
		return honourPic;
	}

	/**
	 * @param honourPic the honourPic to setHonourPic
	 */
	public void setHonourPic(String honourPic) {
		this.honourPic = honourPic;
	}

	/**
	 * @return the heartThink
	 */
	public String getHeartThink() {
		return heartThink;
	}

	/**
	 * @param heartThink the heartThink to setHeartThink
	 */
	public void setHeartThink(String heartThink) {
		this.heartThink = heartThink;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to setType
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param tuanOrgId the tuanOrgId to setTuanOrgId
	 */
	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}

	/**
	 * @return the tuanOrgId
	 */
	public String getTuanOrgId() {
		return tuanOrgId;
	}
}
