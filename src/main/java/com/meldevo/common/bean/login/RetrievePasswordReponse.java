/*
 * Holds update-check data: whether an update exists, whether it is forced, its description,
 * version and download url, plus the size, url and version of an area database file. The update
 * flags are kept as raw strings and turned into booleans only by their getters.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.RequestReponse;

public class RetrievePasswordReponse extends RequestReponse{
	private String has;
	private String description;
	private String newAversion;
	private String forcenew;
	private String url;//新版下载地址
	
	
	//基础数据文件
	private long areaDBFileSize;
	private String areaDBUrl;
	private int areaDBVersion;
	
	
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * 是否需要更新 0  需要 
	 */
	public boolean isHas() {
		// Null or any value other than "0" reads as no update; for example "1" gives false.
		return has != null && has.equals("0");
	}
	/**
	 * 是否需要更新 0  需要 
	 */
	public void setHas(String has) {
		this.has = has;
	}
	
	/**
	 * 是否强制更新   1是 （0不强制）
	 * @return
	 */
	public boolean getForcenew() {
		// Only "1" counts as forced; null, "0" or anything else gives false.
		return forcenew != null && forcenew.equals("1");
	}
	public void setForcenew(String forcenew) {
		this.forcenew = forcenew;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNewAversion() {
		return newAversion;
	}
	public void setNewAversion(String newAversion) {
		this.newAversion = newAversion;
	}
	public String getAreaDBUrl() {
		return areaDBUrl;
	}
	public void setAreaDBUrl(String areaDBUrl) {
		this.areaDBUrl = areaDBUrl;
	}
	/**
	 * 文件大小
	 * @return
	 */
	public long getAreaDBFileSize() {
		return areaDBFileSize;
	}
	public void setAreaDBFileSize(long areaDBFileSize) {
		this.areaDBFileSize = areaDBFileSize;
	}
	/**
	 * 版本号
	 * @return
	 */
	public int getAreaDBVersion() {
		return areaDBVersion;
	}
	public void setAreaDBVersion(int areaDBVersion) {
		this.areaDBVersion = areaDBVersion;
	}
	
	
}
