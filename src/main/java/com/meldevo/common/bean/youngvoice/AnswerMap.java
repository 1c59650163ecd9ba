/*
 * Serializable holder for one answer, its author in one of three forms, a praise count and flag, a
 * score, a time and a picture URL. Serializing an instance with a non-null userMap, companyMap or
 * committeeMap needs those types to be Serializable too.
 */
package com.meldevo.common.bean.youngvoice;

import com.meldevo.login.UserInfoItem;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import java.io.Serializable;

/**
 * 回答；identityType 1 = 个人，2 = 单位，其余为团委
 */
public class AnswerMap implements Serializable {
	private String id;
	private String answer;
	/**
	 * identityType is a String, so the codes are compared as text such as "1".
	 */
	private String identityType;
	private UserInfoItem userMap;
	private CompanyItem companyMap;
	private CommitteeMap committeeMap;
	private String prasieCount;
	/**
	 * hasPrasie is an int and defaults to 0. prasieCount, hasPrasie and score are the only fields
	 * with setters, so they are the only ones that can change after filling.
	 */
	private int hasPrasie;
	private String score;
	private String createTime;
	private String picUrl;

	public String getId() {
		return id;
	}

	public String getAnswer() {
		return answer;
	}

	public String getIdentityType() {
		return identityType;
	}

	public UserInfoItem getUserMap() {
		return userMap;
	}

	public CompanyItem getCompanyMap() {
		return companyMap;
	}

	public CommitteeMap getCommitteeMap() {
		return committeeMap;
	}

	public String getPrasieCount() {
		return prasieCount;
	}

	public void setPrasieCount(String prasieCount) {
		this.prasieCount = prasieCount;
	}

	public int getHasPrasie() {
		return hasPrasie;
	}

	public void setHasPrasie(int hasPrasie) {
		this.hasPrasie = hasPrasie;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
