package com.meldevo.common.bean.youngvoice;

import java.io.Serializable;

/**
 * 以团委身份发言时的团委信息
 */
public class CommitteeMap implements Serializable {
	private String committeeName;
	private String portraitUrl;
	private String userId;

	public String getCommitteeName() {
		return committeeName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getUserId() {
		return userId;
	}
}
