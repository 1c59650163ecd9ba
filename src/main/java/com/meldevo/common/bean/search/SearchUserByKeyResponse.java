/*
 * Holds a keyword-search reply as four separate result collections: three lists of UserInfoItem
 * (memberNoList, petNameUserList, companyNameUserList) and one list of CompanyContent.CompanyItem.
 * Each collection is a plain field with its own getter and setter. Any collection that is never
 * set stays null rather than empty, so callers must null-check each group on its own.
 */
package com.meldevo.common.bean.search;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.login.UserInfoItem;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据关键字搜索用户的服务器响应
 */
public class SearchUserByKeyResponse extends RequestReponse {
	
	private static final String TAG = SearchUserByKeyResponse.class.getSimpleName();
	private static final boolean DEBUG = true;
	private List<UserInfoItem> memberNoList;
	private List<UserInfoItem> petNameUserList;
	private List<UserInfoItem> companyNameUserList;
	/**
	 * Declared as ArrayList rather than List, unlike the three user groups, so its setter accepts
	 * only an ArrayList and its getter returns one.
	 */
	private ArrayList<CompanyContent.CompanyItem> companyList;
	
	public SearchUserByKeyResponse() {
		
	}
		
	public List<UserInfoItem> getMemberNoList() {
		return memberNoList;
	}


	public void setMemberNoList(List<UserInfoItem> memberNoList) {
		this.memberNoList = memberNoList;
	}


	public List<UserInfoItem> getPetNameUserList() {
		return petNameUserList;
	}


	public void setPetNameUserList(List<UserInfoItem> petNameUserList) {
		this.petNameUserList = petNameUserList;
	}


	public List<UserInfoItem> getCompanyNameUserList() {
		return companyNameUserList;
	}


	public void setCompanyNameUserList(List<UserInfoItem> companyNameUserList) {
		this.companyNameUserList = companyNameUserList;
	}


	public ArrayList<CompanyContent.CompanyItem> getCompanyList() {
		return companyList;
	}


	public void setCompanyList(ArrayList<CompanyContent.CompanyItem> companyList) {
		this.companyList = companyList;
	}
}
