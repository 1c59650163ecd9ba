/*
 * Request body for the editJobPosition endpoint, carrying each editable attribute of one job
 * position as a string. The constructor points the inherited url at the endpoint. Callers then
 * fill the fields through the setters, and the getters let other code read them back. Only
 * userToken is marked EncryptField, so the other fields, including address, duty and the
 * coordinates, carry no encryption mark.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class EditJobPositionRequest extends IHttpRequest{
	@EncryptField
	private String userToken;
	/**
	 * positionId and companyId are plain strings with no format or presence check here, so a null
	 * passed in is kept as null.
	 */
	private String positionId;
	private String companyId;
	/**
	 * firstPosition and secondPosition are separate strings; this class neither links them nor
	 * checks them against each other.
	 */
	private String firstPosition;
	private String secondPosition;
	private String industrys;
	private String edu;
	private String exp;
	private String salary;
	private String companyName;
	private String provinceCode;
	private String cityCode;
	private String address;
	private String duty;
	private String demand;
	/**
	 * Coordinates are held as strings rather than numbers, so no parsing or range check happens in
	 * this class; whatever text the caller passes is kept as is.
	 */
	private String longitude;
	private String latitude;	
	public String getUserToken() {
		return userToken;
	}

	/**
	 * Runs on construction, so each new instance already targets the edit endpoint; url is a field
	 * inherited from IHttpRequest.
	 */
	public EditJobPositionRequest(){
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/editJobPosition.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getPositionId() {
		return positionId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getFirstPosition() {
		return firstPosition;
	}

	public String getSecondPosition() {
		return secondPosition;
	}

	public String getIndustrys() {
		return industrys;
	}

	public String getEdu() {
		return edu;
	}

	public String getExp() {
		return exp;
	}

	public String getSalary() {
		return salary;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddress() {
		return address;
	}

	public String getDuty() {
		return duty;
	}

	public String getDemand() {
		return demand;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setFirstPosition(String firstPosition) {
		this.firstPosition = firstPosition;
	}

	public void setSecondPosition(String secondPosition) {
		this.secondPosition = secondPosition;
	}

	public void setIndustrys(String industrys) {
		this.industrys = industrys;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setSalary(String salary) {
		this.salary = salary;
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

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public void setDemand(String demand) {
		this.demand = demand;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
}
