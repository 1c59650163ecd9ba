/*
 * Result of listing a company's members, split into five MemberItem lists by role or
 * authentication, plus the current user's admin status. Each field has only a getter.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.MemberItem;

import java.util.ArrayList;

public class GetCompanyUserListResponse extends RequestReponse {
	
	private ArrayList<MemberItem> authCompanyList;
	private ArrayList<MemberItem> authAdminList;
	private ArrayList<MemberItem> normalUserList;
	private ArrayList<MemberItem> assistantManagerList;
	private ArrayList<MemberItem> masterManagerList;
	/**
	 * An int, so it reads 0 when never assigned, which matches neither 1 nor 2 from its getter's
	 * comment.
	 */
	private int companyAdminStatus;
	
	/** 认证成员列表 */
	public ArrayList<MemberItem> getAuthCompanyList() {
		return authCompanyList;
	}
	/** 认证管理员列表 */
	public ArrayList<MemberItem> getAuthAdminList() {
		return authAdminList;
	}
	/** 普通成员 */
	public ArrayList<MemberItem> getNormalUserList() {
		return normalUserList;
	}
	/** 副理列表 */
	public ArrayList<MemberItem> getAssistantManagerList() {
		return assistantManagerList;
	}
	/** 正理列表 */
	public ArrayList<MemberItem> getMasterManagerList() {
		return masterManagerList;
	}
	/** 当前用户管理员状态，1=管理员2=非管理员*/
	public int getCompanyAdminStatus() {
		return companyAdminStatus;
	}
	
}
