/*
 * Holds only the reply's status string, read through a getter and null unless assigned from
 * outside this class.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;

public class MatchCadreResponse extends RequestReponse {
	
	private String status;  //匹配状态
	
	public MatchCadreResponse() {
		
	}

	public String getStatus() {
		return status;
	}
}
