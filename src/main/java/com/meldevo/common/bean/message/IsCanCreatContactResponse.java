/*
 * Response carrying the isCanCreat int, which can only be read; there is no setter, and it
 * defaults to 0.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

public class IsCanCreatContactResponse extends RequestReponse {
	private int isCanCreat;

	public int getIsCanCreat() {
		return isCanCreat;
	}
}
