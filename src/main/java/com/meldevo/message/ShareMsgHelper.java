/*
 * Reads shared-content data back out of received chat messages. isShareWebPageMsg decides whether
 * a message should be treated as a share: either it has a company notice URL, or its "ShareData"
 * attribute holds non-blank text. getShareParams turns that JSON back into a ZYShareParams.
 */
package com.meldevo.message;

import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.meldevo.common.im.IMExInfoHelper;
import com.renneza.util.LogHelper;

public class ShareMsgHelper
{
	private static ShareMsgHelper sInstance;

	private static final String TAG = ShareMsgHelper.class.getSimpleName();

	public static boolean isShareWebPageMsg(EMMessage message)
	{
		boolean isShare = false;
		String companyNoticeUrl = IMExInfoHelper.getStringAttribute(message, "companyNoticeUrl");
		if (!TextUtils.isEmpty(companyNoticeUrl))
		{
			return true;
		}
		String shareData = IMExInfoHelper.getStringAttribute(message, "ShareData");
		// A value made only of whitespace does not count as a share.
		if(!TextUtils.isEmpty(shareData)&&!TextUtils.isEmpty(shareData.trim()))
		{
			isShare = true;
		}
		return isShare;
	}
	
	public static ZYShareParams getShareParams(EMMessage message) {
		LogHelper.i(TAG, "--- getShareParams :" + message);
		ZYShareParams content = null;
		String data = IMExInfoHelper.getStringAttribute(message, "ShareData");
		// Returns null when the attribute is empty or when Gson throws while parsing, so callers
		// must check for null.
		if (!TextUtils.isEmpty(data)) {
			Gson gson = new Gson();
			try {
				content = gson.fromJson(data, ZYShareParams.class);
			} catch (Exception e) {
			}
		}
		return content;
	}
}
