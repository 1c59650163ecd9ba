/*
 * Collects a real name, a sex code and a department, prefilled from the cached BaseInfo user
 * profile, and posts them as an ApplyCompanyAuthRequest together with the authType and companyId
 * taken from the launching Intent. initView reads both extras before findViews wires the click
 * handlers, so they are in place before any submit. The sex field is shared between the prefill
 * and the picker dialog, and it must be non-empty before applyAuth runs. On an "ok" reply the
 * cached profile's auth status may be marked pending, a refresh broadcast goes out when an em_msg
 * extra is present, and WaitingAuthActivity is started.
 */
package com.meldevo.usercenter.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.company.ApplyCompanyAuthRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.WaitingAuthActivity;
import com.renneza.util.LogHelper;

public class PerfectSelfInfoActivity extends ToolBarActivity implements View.OnClickListener{
	static final String TAG = PerfectSelfInfoActivity.class.getSimpleName();
	
	private EditText mRealNameET;
	private TextView mSexTV;
	private EditText mDepartmentET;
	private Button mNextBTN;
	/**
	 * Holds "1" or "2" as a string, and stays null until the prefill or the dialog sets it, which
	 * blocks submission.
	 */
	private String sex;
	private String authType = "1";
	private String companyId;
	private EMMessage message;
	
	@Override
	public void initVar(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_perfect_selfinfo);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is missing, so the "1" default is replaced
		// here whether or not the caller passed authType.
		authType = intent.getStringExtra("authType");
		companyId = intent.getStringExtra("companyId");
		findViews();
	}
	
	private void findViews(){
		getMTitleTV().setText("填写个人资料");
		mRealNameET = (EditText)findViewById(R.id.aps_et_real_name);
		mSexTV = (TextView)findViewById(R.id.aps_et_sex);
		mSexTV.setOnClickListener(this);
		mDepartmentET = (EditText)findViewById(R.id.aps_et_department);
		mNextBTN = (Button)findViewById(R.id.aps_btn_next);
		mNextBTN.setOnClickListener(this);
		// Sex is prefilled only for codes 1 and 2; any other stored value leaves sex null, so the
		// user must pick one before submitting.
		if (null != BaseInfo.getInstance().getmUserInfo()) {
			if (1 == BaseInfo.getInstance().getmUserInfo().getSex()) {
				mSexTV.setText("男");
				sex = BaseInfo.getInstance().getmUserInfo().getSex()+"";
			} else if (2 == BaseInfo.getInstance().getmUserInfo().getSex()) {
				mSexTV.setText("女");
				sex = BaseInfo.getInstance().getmUserInfo().getSex()+"";
			}
			mRealNameET.setText(CommonUtils.getStr(BaseInfo.getInstance().getmUserInfo().getRealName()));
			mDepartmentET.setText(CommonUtils.getStr(BaseInfo.getInstance().getmUserInfo().getDepartmentName()));
		}
	}

	@Override
	public void bindView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aps_et_sex:
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard a focused EditText may have opened before the list dialog
			// appears.
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			MyListViewDialog sexDialog = new MyListViewDialog(PerfectSelfInfoActivity.this,
					"性别", Constant.sex,
					new MyListViewDialog.OnDlgItemOnClickListener() {

						@Override
						public void onDlgItemOnClick(int position, String itemStr) {
							mSexTV.setText(itemStr);
							// The position is zero-based, so the first item gives "1" and the
							// second gives "2", the same codes the prefill maps to the two labels,
							// as long as Constant.sex lists them in that order.
							sex = (position+1)+"";
						}
					});
			sexDialog.show();
			break;
		case R.id.aps_btn_next:
			// Only the first failing check shows a toast. length() counts UTF-16 units, so a
			// 10-character name passes and an 11-character name is rejected. The department is
			// never checked and may be sent empty.
			if(TextUtils.isEmpty(mRealNameET.getText().toString())){
				CustomToast.showToast(PerfectSelfInfoActivity.this, "姓名不能为空");
			}else if(mRealNameET.getText().toString().length()>10){
				CustomToast.showToast(PerfectSelfInfoActivity.this, "姓名不能超过10个字");
			}else if(TextUtils.isEmpty(sex)){
				CustomToast.showToast(PerfectSelfInfoActivity.this, "请选择性别");
			}else{
				applyAuth();
			}
			break;
		default:
			break;
		}
	}

	private void applyAuth(){
		ApplyCompanyAuthRequest mApplyCompanyAuthRequest = new ApplyCompanyAuthRequest();
		HttpProxy mHttpProxy = new HttpProxy(this);
		mApplyCompanyAuthRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mApplyCompanyAuthRequest.setRealName(mRealNameET.getText().toString());
		mApplyCompanyAuthRequest.setSex(sex);
		mApplyCompanyAuthRequest.setAuthType(authType);
		mApplyCompanyAuthRequest.setCompanyId(companyId);
		mApplyCompanyAuthRequest.setDepartmentName(mDepartmentET.getText().toString());
		mHttpProxy.post(mApplyCompanyAuthRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				if("ok".equals(result.getResult())){
					// A user with no companyId who applies with authType "1" gets
					// companyAuthStatus 1, and any other authType gets companyAdminAuthStatus 1.
					// If the cached user already has a companyId, neither status changes.
					if(null != BaseInfo.getInstance().getmUserInfo() && "1".equals(authType)&& TextUtils.isEmpty(BaseInfo.getInstance().getmUserInfo().getCompanyId())){//没有公司的用户申请成员认证，状态设为待认证
						BaseInfo.getInstance().getmUserInfo().setCompanyAuthStatus(1);	
					}else if(null != BaseInfo.getInstance().getmUserInfo() && TextUtils.isEmpty(BaseInfo.getInstance().getmUserInfo().getCompanyId())){//用户申请管理员，ui设置为待认证，没有公司。
						BaseInfo.getInstance().getmUserInfo().setCompanyAdminAuthStatus(1);
					}
					// Only the presence of this extra is checked, and its content is not read.
					message = getIntent()
							.getParcelableExtra("em_msg");//从聊天界面跳转过来时，申请成功后通知刷新认证状态
					if(message!=null){
						PerfectSelfInfoActivity.this.sendBroadcast(new Intent("intent_action_refresh"));
					}
					Intent intent = new Intent(PerfectSelfInfoActivity.this, WaitingAuthActivity.class);
					startActivity(intent);
				}else{
					// On a non-ok result the toast shows the entry at index 1 of the server's
					// message list.
					CustomToast.showToast(PerfectSelfInfoActivity.this, result.getMessage().get(1));
				}
			}
			
			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				CustomToast.showToast(PerfectSelfInfoActivity.this, "网络异常，请稍后重试");
				LogHelper.v(TAG, "---- onErrorResponse "
						+ errorResponse.statusCode + " " + errorResponse.getMessage());			
			}
		});
	}

}
