/*
 * Response adding an int status, which defaults to 0 and has only a getter.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;

public class SendResumeResponse extends RequestReponse {

	private int status;

	public int getStatus() {
		return status;
	}

}
