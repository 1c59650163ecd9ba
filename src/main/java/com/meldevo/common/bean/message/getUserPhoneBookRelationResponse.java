/*
 * Response for the phone-book relation call, holding one ContactMember list that the getter
 * returns as stored; it is null until setListArr is called.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

public class getUserPhoneBookRelationResponse extends RequestReponse {

	private ArrayList<ContactMember> listArr;

	public ArrayList<ContactMember> getListArr() {
		return listArr;
	}

	public void setListArr(ArrayList<ContactMember> listArr) {
		this.listArr = listArr;
	}
	
}
