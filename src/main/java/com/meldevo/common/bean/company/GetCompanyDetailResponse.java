/*
 * Result of the company detail call, bundling the company record, its pictures, manager and cadre
 * lists, whether the user follows it, the user's admin status and member counts by sex. All values
 * are read through getters; only masterManagerList also has a setter, so it is the one field
 * callers can replace after the response arrives.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.login.UserInfoItem;
import com.meldevo.usercenter.item.CadreItem;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import com.meldevo.usercenter.item.UserPicListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取公司详情
 */
public class GetCompanyDetailResponse extends RequestReponse {
	
	private ArrayList<UserPicListItem> companyPicList;
	private List<UserInfoItem> masterManagerList;
	private CompanyItem company;//公司详情
	private boolean hasConcern;
	private ArrayList<CadreItem> cadreList;
	/**
	 * Three int fields declared together; each is 0 until assigned, so a missing value reads as 0
	 * rather than failing.
	 */
	private int companyAdminStatus,companyMaleCount,companyFeMaleCount;
	/** 公司详情 */
	public CompanyItem getCompany() {
		return company;
	}
	
	public int getCompanyAdminStatus() {
		return companyAdminStatus;
	}
	
	/** 公司图片列表 */
	public ArrayList<UserPicListItem> getCompanyPicList() {
		return companyPicList;
	}
	
	/**
	 * 男性人数
	 */
	public int getCompanyMaleCount() {
		return companyMaleCount;
	}
	/**
	 * 女性人数
	 */
	public int getCompanyFeMaleCount() {
		return companyFeMaleCount;
	}
	
	/**
	 * 干部列表
	 * @return
	 */
	public ArrayList<CadreItem> getCadreList() {
		return cadreList;
	}
	
	public List<UserInfoItem> getMasterManagerList() {
		return masterManagerList;
	}
	
	public void setMasterManagerList(List<UserInfoItem> masterManagerList) {
		this.masterManagerList = masterManagerList;
	}

	/**
	 * 是否关注该公司
	 * @return
	 */
	public boolean hasConcern() {
		return hasConcern;
	}
	
}
