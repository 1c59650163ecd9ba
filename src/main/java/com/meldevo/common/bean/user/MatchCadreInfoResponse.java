/*
 * Holds the reply's status and reportAddress strings; both are read-only here and null unless
 * assigned from outside this class.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;

public class MatchCadreInfoResponse extends RequestReponse {
	
	private String status;  //匹配状态
	private String reportAddress;
	
	public MatchCadreInfoResponse() {
		
	}

	public String getStatus() {
		return status;
	}

	public String getReportAddress() {
		return reportAddress;
	}
	
	
	
}
