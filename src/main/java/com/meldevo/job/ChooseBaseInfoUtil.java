/*
 * Static helpers that read base-info records from BaseDBManager and turn records or company items
 * into names for lists and item views.
 */
package com.meldevo.job;

import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.view.SetItemTxtView;

import java.util.ArrayList;

public class ChooseBaseInfoUtil {

	public static ArrayList<BaseInfro> getDatas(String type) {
		return BaseDBManager.getInstance().getCardsForEdit(type);
	}

	/**
	 * Names are returned in input order; an empty input gives an empty list.
	 */
	public static ArrayList<String> getStr(ArrayList<BaseInfro> datas) {
		ArrayList<String> strings = new ArrayList<String>();
		for (BaseInfro baseInfro : datas) {
			strings.add(baseInfro.getName());
		}
		return strings;
	}

	/**
	 * The description is changed only when a record matches both code and type.
	 */
	public static void setSTV(SetItemTxtView mSTV, String code, String type) {
		BaseInfro mBaseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(code, type);
		if (mBaseInfro != null) {
			mSTV.setDescription(mBaseInfro.getName());
		}

	}
	public static ArrayList<String> getCompanys(ArrayList<CompanyContent.CompanyItem> datas) {
		ArrayList<String> strings = new ArrayList<String>();
		for (CompanyContent.CompanyItem companyItem : datas) {
			strings.add(companyItem.getCompanyName());
		}
		return strings;
	}

}
