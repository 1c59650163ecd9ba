/*
 * Holds one CadreItem from the reply; with no setter, it stays null unless assigned from outside
 * this class.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CadreItem;

public class GetCadreInfoResponse extends RequestReponse {
	
	private CadreItem cadreInfo;

	public CadreItem getCadreInfo() {
		return cadreInfo;
	}
	
}
