package com.meldevo.common.bean.youngvoice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题；isOwn 1 = 自己提的
 */
public class QuestionMap implements Serializable {
	private String id;
	private String userId;
	private String title;
	private String content;
	private String createTime;
	private String picUrl;
	private String answerCount;
	private String identityType;
	private int isOwn;
	private List<NoticeMap> noticeMapList = new ArrayList<NoticeMap>();

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getAnswerCount() {
		return answerCount;
	}

	public String getIdentityType() {
		return identityType;
	}

	public int getIsOwn() {
		return isOwn;
	}

	public List<NoticeMap> getNoticeMapList() {
		return noticeMapList;
	}
}
