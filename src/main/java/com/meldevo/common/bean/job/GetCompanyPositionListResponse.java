/*
 * Response carrying job positions as a list. getListMap returns the held list itself, or null if
 * none was assigned.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

import java.util.ArrayList;

@EncryptRequest
public class GetCompanyPositionListResponse extends RequestReponse {
	private ArrayList<JobItem> listMap;

	public ArrayList<JobItem> getListMap() {
		return listMap;
	}
}
