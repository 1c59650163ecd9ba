/*
 * Response bean wrapping a single record in a StandingBookDetailModel; getDetail returns null
 * until the field is filled.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;

/**
 * 台账记录详情响应
 */
public class StandingBookDetailResponse extends RequestReponse {
	private StandingBookDetailModel detail;

	public StandingBookDetailModel getDetail() {
		return detail;
	}

	/**
	 * As a static nested class it can be created without an enclosing response. It matches
	 * StandingBookModel except that it has no id.
	 */
	public static class StandingBookDetailModel {
		private String title;
		private String userNickName;
		/** yyyy.MM.dd */
		private String createTime;
		private String content;
		/** 图片地址，逗号分隔 */
		private String pics;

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
