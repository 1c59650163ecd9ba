/*
 * Shows the cadre record of another user. initView reads the target user id from the intent, then
 * finds the views, then posts a request carrying the login token and that id. When the server
 * answers "ok" with a record, bindViews puts the real name in the toolbar title and fills the
 * portrait and the five item rows. A non-"ok" answer shows a toast with a server message, and a
 * transport error shows a fixed network-error toast. findViews must run before getDatas because
 * the response callback writes into the view fields.
 */
package com.meldevo.usercenter.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.GetCadreInfoResponse;
import com.meldevo.common.bean.user.GetOtherCadreInfoRequest;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CadreItem;
import com.renneza.util.LogHelper;
import com.renneza.view.SetItemTxtView;

public class CadreInfoActivity extends ToolBarActivity {
	static final String TAG = CadreInfoActivity.class.getSimpleName();
	/**
	 * Id of the user whose record is requested. It stays null when neither intent extra supplies
	 * it, and it is sent unchanged in that case.
	 */
	private String userId;
	private HttpProxy mHttpProxy;

	private ImageView mHeadICV;
	private SetItemTxtView mFromTV;
	private SetItemTxtView mWorkTV;
	private SetItemTxtView mReportToTV;
	private SetItemTxtView mReportWorkTV;
	private SetItemTxtView mJointlyTV;

	private UserInfoItem userInfoItem;

	/**
	 * Set only by an "ok" response that carries a record, and read by bindViews, so bindViews must
	 * never run before it is assigned.
	 */
	private CadreItem mCadreItem;

	@Override
	public void initView() {
		setContentView(R.layout.activity_cadre_info);

		// The plain "userId" extra takes priority. The serialized "userItem" extra is read only
		// when that extra is null or empty.
		userId = getIntent().getStringExtra("userId");
		if (TextUtils.isEmpty(userId)) {
			userInfoItem = (UserInfoItem) getIntent().getSerializableExtra("userItem");
			if (userInfoItem != null)
				userId = userInfoItem.getUserId();
		}
		// Created before getDatas, which posts through it.
		mHttpProxy = new HttpProxy(this);
		findViews();
		getDatas();
	}

	@Override
	public void initVar(Bundle savedInstanceState) {
	}

	@Override
	public void bindView() {
	}

	private void bindViews() {
		getMTitleTV().setText(CommonUtils.getStr(mCadreItem.getRealName()));
		// The portrait URL is converted to the circle-picture form, and R.mipmap.head is passed
		// along as the head image resource.
		CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(mCadreItem.getPortraitUrl()),
				mHeadICV, R.mipmap.head);
		mFromTV.setDescription(CommonUtils.getStr(mCadreItem.getYouthName()));
		mWorkTV.setDescription(CommonUtils.getStr(mCadreItem.getOriginalPosition()));
		mReportToTV.setDescription(CommonUtils.getStr(mCadreItem.getReportAddress()));
		mReportWorkTV.setDescription(CommonUtils.getStr(mCadreItem.getReportPosition()));
		mJointlyTV.setDescription(CommonUtils.getStr(mCadreItem.getCompanyCount()));
	}


	private void findViews() {
		mHeadICV = (ImageView) findViewById(R.id.aci_civ_head);
		mFromTV = (SetItemTxtView) findViewById(R.id.avi_from);
		mWorkTV = (SetItemTxtView) findViewById(R.id.avi_work);
		mReportToTV = (SetItemTxtView) findViewById(R.id.avi_report_to);
		mReportWorkTV = (SetItemTxtView) findViewById(R.id.avi_report_work);
		mJointlyTV = (SetItemTxtView) findViewById(R.id.avi_jointly);

	}

	private void getDatas() {
		GetOtherCadreInfoRequest mGetOtherCadreInfoRequest = new GetOtherCadreInfoRequest();
		mGetOtherCadreInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mGetOtherCadreInfoRequest.setToUserId(userId);
		mHttpProxy.post(mGetOtherCadreInfoRequest, new HttpProxy.OnResponse<GetCadreInfoResponse>() {

			@Override
			public void onResponse(GetCadreInfoResponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				// Only an exact "ok" counts, and a null result string falls to the toast branch.
				// An "ok" answer without a record leaves the screen unfilled and shows no message.
				if ("ok".equals(result.getResult())) {
					mCadreItem = result.getCadreInfo();
					if (mCadreItem != null) {
						bindViews();
					}
				} else {
					// Shows the entry at index 1 of the message list returned by the server.
					CustomToast.showToast(CadreInfoActivity.this, result.getMessage().get(1));
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				CustomToast.showToast(CadreInfoActivity.this, "网络异常，请稍后重试");
				LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " "
						+ errorResponse.getMessage());
			}

		});
	}
}
