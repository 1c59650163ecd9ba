/*
 * Result of editing company pictures, carrying the company picture list sent back with it; this
 * class reads companyPicList but never assigns it.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.UserPicListItem;

import java.util.ArrayList;

/**
 * 编辑公司图片
 */
public class EditCompanyPicResponse extends RequestReponse {
	
	private ArrayList<UserPicListItem> companyPicList;

	/** 
	 * 公司图片列表
	 */
	public ArrayList<UserPicListItem> getCompanyPicList() {
		return companyPicList;
	}
	
}
