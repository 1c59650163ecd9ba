/*
 * Collects a feedback message and posts it to the server with the user token and device details.
 * initVar fills a single FeedbackRequest with token, model, device id and network type. The commit
 * click trims the typed text, rejects empty input, stores it in that same request and posts it
 * through an HttpProxy created on first use. A successful reply shows a confirmation and closes
 * the screen. A failed result shows the server's prompt and a transport error shows a network
 * toast; both leave the screen open for another try.
 */
package com.meldevo.usercenter;

import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.FeedbackRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;
import com.renneza.util.NetworkHelper;

public class FeedbackActivity extends ToolBarActivity implements View.OnClickListener {
	private static final boolean DEBUG = true;
	private static final String TAG = FeedbackActivity.class.getSimpleName();
	/**
	 * Built once in initVar and reused for every submit, with only its content replaced per click,
	 * so initVar must have run before the commit button is tapped.
	 */
	private FeedbackRequest mFeedBackRequest;
	private EditText mQQEditText;
	private EditText mContentEditText;
	private HttpProxy httpProxy;
	@Override
	public void initView() {
		setContentView(R.layout.activity_feedback);
		setTitle(R.string.feedback);
		mQQEditText = (EditText) findViewById(R.id.edtTxt_qq);
		mContentEditText = (EditText) findViewById(R.id.edtTxt_content);
		// The contact field is looked up but hidden, and its text is never copied into the
		// request.
		mQQEditText.setVisibility(View.GONE);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	public void bindView() {

	}

	@Override
	public void initVar(Bundle savedInstanceState) {
		mFeedBackRequest = new FeedbackRequest();
		mFeedBackRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mFeedBackRequest.setMobileModel(Build.MODEL);
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);  
		mFeedBackRequest.setMobileUuid(tm.getDeviceId());
		String netType = NetworkHelper.getNetworkType(getApplicationContext());
		mFeedBackRequest.setMobileNetwork(netType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			String content = mContentEditText.getText().toString().trim();
			// Trimming first means input of only spaces or newlines counts as empty, so nothing is
			// sent.
			if(TextUtils.isEmpty(content)) {
				Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			mFeedBackRequest.setContent(content);

			// Created on the first submit and kept, so repeated taps reuse one proxy.
			if (null == httpProxy) {
				httpProxy = new HttpProxy(this);
			}
			httpProxy.post(mFeedBackRequest, new HttpProxy.OnResponse<RequestReponse>() {

				@Override
				public void onResponse(RequestReponse result) {
					if (DEBUG)
						LogHelper.v(TAG, "--- onResponse " + result);
					// A result that is not ok keeps the activity open, so the user can edit the
					// text and send again.
					if (!result.isResultOk()) {
						CustomToast.showToast(FeedbackActivity.this, result.getMessageToPrompt());
					} else {
						CustomToast.showToast(FeedbackActivity.this, "您的意见已提交，我们会尽快处理！");
						finish();
					}
				}

				@Override
				public void onErrorResponse(HttpResponse errorMsg) {
					CustomToast.showNetworkExceptionToast(FeedbackActivity.this, null);
				}

			});

			break;

		default:
			break;
		}
	}
}
