/*
 * Shows the current user's own matched cadre record and lets the user report in. initView finds
 * the views, wires the report button, then posts a request carrying only the login token. An "ok"
 * answer with a record shows the match scroll view and fills its text fields. An "ok" answer
 * without a record shows the no-match layout instead, and anything else shows a network-error
 * toast. The report button posts a second token-only request, where only failures give feedback: a
 * successful report changes nothing on screen.
 */
package com.meldevo.usercenter.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.CadreReportRequest;
import com.meldevo.common.bean.user.GetCadreInfoRequest;
import com.meldevo.common.bean.user.GetCadreInfoResponse;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CadreItem;
import com.renneza.util.LogHelper;

public class CadreMatchedActivity extends ToolBarActivity {
	static final String TAG = CadreMatchedActivity.class.getSimpleName();
	private HttpProxy mHttpProxy;
	private Button reportBTN;
	/**
	 * Either this or nomatch is made visible after an "ok" response. Until a response arrives,
	 * both keep their layout visibility.
	 */
	private ScrollView match;
	private LinearLayout nomatch;
	private TextView nameTV;
	private TextView ageTV;
	private TextView sexTV;
	private TextView groupTV;
	private TextView jobTV;
	private TextView reportAreaTV;

	/**
	 * Null until an "ok" response arrives, and still null when the server returns no matched
	 * record.
	 */
	private CadreItem cadreItem;

	@Override
	public void initVar(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
		setContentView(R.layout.acty_match_group_cadre);
		mHttpProxy = new HttpProxy(this);
		// findViews must come first, because the response callback toggles match and nomatch and
		// writes into the text fields.
		findViews();
		getDatas();
	}

	private void getDatas() {
		GetCadreInfoRequest mGetCadreInfoRequest = new GetCadreInfoRequest();
		mGetCadreInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mHttpProxy.post(mGetCadreInfoRequest, new HttpProxy.OnResponse<GetCadreInfoResponse>() {

			@Override
			public void onResponse(GetCadreInfoResponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				if ("ok".equals(result.getResult())) {
					cadreItem = result.getCadreInfo();
					// A null record under "ok" means no match was found, which is not an error. It
					// switches to the no-match layout without a toast.
					if (cadreItem == null) {
						nomatch.setVisibility(View.VISIBLE);
						match.setVisibility(View.GONE);
					} else {
						nomatch.setVisibility(View.GONE);
						match.setVisibility(View.VISIBLE);
						bindViews();
					}
				} else {
					// A non-"ok" result reuses the network-error text instead of a message from
					// the server.
					CustomToast.showToast(CadreMatchedActivity.this, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				CustomToast.showToast(CadreMatchedActivity.this, "网络异常，请稍后重试");
				LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " "
						+ errorResponse.getMessage());
			}

		});
	}

	/**
	 * Called only after cadreItem is known to be non-null. sexTV is never written here.
	 */
	private void bindViews() {
		CommonUtils bUtils=new CommonUtils();
		
		nameTV.setText(bUtils.getStr(cadreItem.getRealName()));
		ageTV.setText(bUtils.getStr(cadreItem.getRealName()));
		groupTV.setText(bUtils.getStr(cadreItem.getYouthName()));
		jobTV.setText(bUtils.getStr(cadreItem.getOriginalPosition()));
		reportAreaTV.setText(bUtils.getStr(cadreItem.getReportAddress()));
	}

	private void findViews() {
		// The title is set during view lookup, so it shows before any data arrives.
		getMTitleTV().setText("报到");
		match = (ScrollView) findViewById(R.id.match);
		nomatch = (LinearLayout) findViewById(R.id.nomatch);
		reportBTN = (Button) findViewById(R.id.btn_bd);
		// Each tap posts a separate report request.
		reportBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cadreReport();
			}
		});
		nameTV = (TextView) findViewById(R.id.name);
		ageTV = (TextView) findViewById(R.id.age);
		sexTV = (TextView) findViewById(R.id.sex);
		groupTV = (TextView) findViewById(R.id.group);
		jobTV = (TextView) findViewById(R.id.job);
		reportAreaTV = (TextView) findViewById(R.id.bdqx);

	}

	@Override
	public void bindView() {
	}

	/**
	 * Sends only the login token. The record loaded by getDatas is not included in the request.
	 */
	private void cadreReport() {
		CadreReportRequest mCadreReportRequest = new CadreReportRequest();
		mCadreReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mHttpProxy.post(mCadreReportRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				// Success is silent. Only a non-"ok" result or a transport error shows a toast.
				if (!"ok".equals(result.getResult())) {
					CustomToast.showToast(CadreMatchedActivity.this, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				CustomToast.showToast(CadreMatchedActivity.this, "网络异常，请稍后重试");
				LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " "
						+ errorResponse.getMessage());
			}

		});
	}
}
