package com.meldevo.common.bean.youngvoice;

import java.io.Serializable;

/**
 * 问题 @ 的单位
 */
public class NoticeMap implements Serializable {
	private String companyId;
	private String companyName;

	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}
}
