/*
 * Collects what is needed to register a new company: name, region codes, street address, size,
 * industry, type, description, a business card image, coordinates and several linked ids. The
 * constructor sets the url and callers fill fields through setters; only userToken is marked with
 * EncryptField. areaCode is the one field with a getter as well as a setter.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class RegisterCompanyRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String companyName;//公司的名称
	/**
	 * The three region codes are set by three separate setters; this class does not relate them to
	 * each other.
	 */
	private String provinceCode;//省级行政区划代码
	private String cityCode;//市级行政区划代码
	private String streetCode;//区级行政区划代码
	private String address;//具体的街道地址
	private String memberSize;//成员规模
	private String industry;//行业类型
	private String companyType;//公司类型
	private String description;//公司的相关描述
	private String cardPic;//名片的base64图片
	/**
	 * Coordinates are kept as strings, so the caller chooses their format and precision before
	 * setting them.
	 */
	private String longitude;//经度
	private String latitude;//纬度
	private String areaCode;//地区码
	/**
	 * These linked ids and logoUrl each stay null unless their setter is called.
	 */
	private String topCompanyId;
	private String guildId;
	private String youthId;
	private String logoUrl;
		
	public RegisterCompanyRequest() {
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/registerCompany.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setStreetCode(String streetCode) {
		this.streetCode = streetCode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMemberSize(String memberSize) {
		this.memberSize = memberSize;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCardPic(String cardPic) {
		this.cardPic = cardPic;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public void setTopCompanyId(String topCompanyId) {
		this.topCompanyId = topCompanyId;
	}

	public void setGuildId(String guildId) {
		this.guildId = guildId;
	}

	public void setYouthId(String youthId) {
		this.youthId = youthId;
	}
	
	/**
	 * 公司logo
	 */
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * areaCode alone can be read back, so other code can check the value after setting it.
	 */
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

}
