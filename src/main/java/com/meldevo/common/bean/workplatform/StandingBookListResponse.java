/*
 * Response bean holding a list of records as StandingBookModel entries; getDetailList returns the
 * list as held, which is null when it was never filled.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import java.util.List;

/**
 * 台账记录列表响应
 */
public class StandingBookListResponse extends RequestReponse {
	private List<StandingBookModel> detailList;

	public List<StandingBookModel> getDetailList() {
		return detailList;
	}

	/**
	 * Unlike ModuleList in StandingBookItemResponse, this is a static nested class, so entries can
	 * be built without an outer response.
	 */
	public static class StandingBookModel {
		private String id;
		private String title;
		private String userNickName;
		/** yyyy.MM.dd */
		private String createTime;
		private String content;
		/** comma-separated picture addresses */
		private String pics;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getUserNickName() {
			return userNickName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getContent() {
			return content;
		}

		public String getPics() {
			return pics;
		}
	}
}
