/*
 * Carries a server reply that adds no fields to what RequestReponse already holds.
 */
package com.meldevo.common.bean.register;

import com.meldevo.common.bean.RequestReponse;

public class RegisterInfoResponse extends RequestReponse {
	
	public RegisterInfoResponse() { };
}
