/*
 * Shows the remembered account's avatar and phone, takes a password, and logs in through a chain
 * of callbacks. The chain runs requestLogin, then getPersonInfo, then getBaseInfro when the server
 * flags stale data, then LoginHuanxin for the chat server. When the chat login succeeds, the chain
 * opens MainActivity and finishes this screen. Login starts on its own when the Intent carries a
 * password or when BaseInfo reports a logged-in session. A progress dialog is started before each
 * login and stopped on each branch that ends the chain. Credentials, avatar URL, the login flag
 * and the base-data version all live in the same preferences file that LoginService uses.
 */
package com.meldevo.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.meldevo.MainActivity;
import com.meldevo.TTJApplication;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.login.GetBaseInfroRequest;
import com.meldevo.common.bean.login.GetBaseInfroResponse;
import com.meldevo.common.bean.login.GetUseInfoResponse;
import com.meldevo.common.bean.login.GetUserInfoRequest;
import com.meldevo.common.bean.login.LoginRequest;
import com.meldevo.common.bean.login.LoginResponse;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.login.register.LoginWithPswActivity;
import com.meldevo.login.register.RegisterActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

public class LoginWithAccountActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This extra is set to true when the switch-account menu item opens LoginActivity.
	 */
	public static final String INTENT_BOOLEAN_CHANGE_ACCOUNT = "intent_boolean_change_account";
	static final String TAG = LoginWithAccountActivity.class.getSimpleName();
	/**
	 * Static handle to the live screen. It is set in initView and cleared in onDestroy only if it
	 * still points to this instance, so a newer screen's handle is not wiped.
	 */
	public static LoginWithAccountActivity instance = null;

	private HttpProxy mHttpProxy;
	/**
	 * LoginHuanxin sets this to true. Both chat callbacks return early while it is false.
	 */
	private boolean progressShow;
	private boolean isFirstLogin;
	/**
	 * Filled from the user-info response and read by LoginHuanxin, so the chat login must run
	 * after getPersonInfo succeeds.
	 */
	private String huanxinId;
	private LoginRequest mLoginRequest = new LoginRequest();

	private ImageView mHeadIV;
	private TextView mPhoneTV;
	private EditText mPswET;
	private Button loginBTN;
	private TextView mForgrtPswTV;
	private Button mMoreBTN;
	private ImageView mClearIV;
	private Dialog mMessageDialog;
	private String passWord;
	private String userName;
	/**
	 * Counts chat login failures. The first failure reruns the whole HTTP login; the second shows
	 * an error and resets the count to 0.
	 */
	private int loginErrorCount = 0;

	@Override
	public void initVar(Bundle savedInstanceState) { }

	@Override
	public void initView() {
		setContentView(R.layout.activity_account_login);
		mHttpProxy = new HttpProxy(this);
		// The create flag starts at "0" here. LoginHuanxin sets it to "1" after a second chat
		// failure, so the next request carries "1".
		mLoginRequest.setIsCreateHuanxin("0");
		instance = this;
		// Intent extras take priority over stored credentials; bindValus chooses between them.
		passWord = getIntent().getStringExtra("passWord");
		userName = getIntent().getStringExtra("userName");
		findViews();
		bindValus();
	}
	
	/**
	 * Picks one of three starts. If the Intent carries a password, login begins at once with the
	 * Intent values. Otherwise, if BaseInfo reports a logged-in session, the stored name and
	 * password are filled in and login begins. Failing both, only the stored phone is shown and
	 * the user must type the password.
	 */
	private void bindValus(){
		final SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		String userHead = sharedPreferences.getString("user_head", "");
		// When no avatar URL is stored, the key defaults to an empty string and the default head
		// image is the placeholder.
		CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(userHead), mHeadIV, R.mipmap.head);
		if (!TextUtils.isEmpty(passWord)){
			mPhoneTV.setText(userName);
			mPswET.setText(passWord);
			ProgressDialogUtil.startProgressBar(LoginWithAccountActivity.this,"");
			requestLogin();
		}else{
			if (BaseInfo.getInstance().isLoggedIn()){
				userName = sharedPreferences.getString("userName", "");
				passWord = sharedPreferences.getString("PassWord", "");
				mPhoneTV.setText(userName);
				mPswET.setText(passWord);
				ProgressDialogUtil.startProgressBar(LoginWithAccountActivity.this,"");
				requestLogin();
			}else {
				userName = sharedPreferences.getString("userName", "");
				passWord = sharedPreferences.getString("PassWord", "");
				mPhoneTV.setText(userName);
			}
		}
	}
	
	private void findViews(){
		mHeadIV = (ImageView) findViewById(R.id.aal_iv_head);
		mClearIV = (ImageView) findViewById(R.id.al_iv_clear);
		mClearIV.setOnClickListener(this);
		mPhoneTV = (TextView) findViewById(R.id.aal_tv_phone);
		mPswET = (EditText) findViewById(R.id.aal_et_psw);
		mPswET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the field has text. checkClickable keeps the
				// login button enabled or disabled in step with it.
				if (s.length()>0){
					mClearIV.setVisibility(View.VISIBLE);
				}else {
					mClearIV.setVisibility(View.GONE);
				}
				checkClickable();
			}
		});
		loginBTN = (Button) findViewById(R.id.aal_btn_login);
		mForgrtPswTV = (TextView) findViewById(R.id.al_tv_forget_psw);
		mMoreBTN = (Button) findViewById(R.id.aal_btn_more);
		loginBTN.setOnClickListener(this);
		mForgrtPswTV.setOnClickListener(this);
		mMoreBTN.setOnClickListener(this);
		// Runs once at setup so the button starts disabled while the field is empty.
		checkClickable();
	}
	
	private void checkClickable(){
		if (TextUtils.isEmpty(mPswET.getText().toString())){
			loginBTN.setEnabled(false);
			loginBTN.setBackgroundResource(R.drawable.btn_theme_unclickable);
		}else {
			loginBTN.setOnClickListener(this);
			loginBTN.setEnabled(true);
			loginBTN.setBackgroundResource(R.drawable.btn_theme);
		}
	}

	@Override
	public void bindView() {
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.al_iv_clear:
			mPswET.setText("");
			break;
		case R.id.aal_btn_login:
			// Checked again on the tap: with an empty field, a toast is shown and no request is
			// sent.
			if (TextUtils.isEmpty(mPswET.getText().toString())){
				CustomToast.showToast(this, "密码不能为空");
			}else {
				ProgressDialogUtil.startProgressBar(LoginWithAccountActivity.this,"");
				requestLogin();
			}
			break;
		case R.id.al_tv_forget_psw:
			startActivity(new Intent(this, LoginWithPswActivity.class));
			break;
		case R.id.aal_btn_more:
			String[] types = {"切换账号", "注册"};
			MyListViewDialog mTypeDialog = new MyListViewDialog(LoginWithAccountActivity.this, "", "取消", types, new MyListViewDialog.OnDlgItemOnClickListener() {
				@Override
				public void onDlgItemOnClick(int position, String itemStr) {
					// Position 0, the first item, opens LoginActivity with the change-account
					// extra set to true. Any other position opens registration.
					if (position == 0) {
						Intent intent = new Intent(LoginWithAccountActivity.this, LoginActivity.class);
						intent.putExtra(INTENT_BOOLEAN_CHANGE_ACCOUNT, true);
						startActivity(intent);
					} else {
						Intent intent = new Intent(LoginWithAccountActivity.this, RegisterActivity.class);
						startActivity(intent);
					}
				}
			});
			mTypeDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads phone and password from the views, not from the fields, so an automatic login must
	 * fill the views first, as bindValus does. The credentials are saved before the post, so the
	 * stored password is the last one tried even when the login fails.
	 */
	private void requestLogin() {
		mLoginRequest.setPhone(mPhoneTV.getText().toString());
		mLoginRequest.setPassword(mPswET.getText().toString());
		SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("userName", mPhoneTV.getText().toString());
		editor.putString("PassWord", mPswET.getText().toString());
		editor.commit();

		mHttpProxy.post(mLoginRequest, new HttpProxy.OnResponse<LoginResponse>() {
			@Override
			public void onResponse(LoginResponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				if ("ok".equals(result.getResult())) {
					BaseInfo.getInstance().setUserToken(result.getUserToken());
					getPersonInfo();
				} else {
					// Entry 0 of the message list is compared as a code and entry 1 is the text
					// shown to the user. An account error gets a dialog whose OK button opens
					// LoginActivity; any other failure gets a plain dialog.
					if("账号有误".equals(result.getMessage().get(0))) {
						ConfirmDialogHelper builder = new ConfirmDialogHelper(LoginWithAccountActivity.this);
						builder.setMessage(result.getMessage().get(1)).setCancelable(true)
								.setNegativeButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
										startActivity(new Intent(LoginWithAccountActivity.this, LoginActivity.class));
									}
								});
						mMessageDialog = builder.create();
						if (!mMessageDialog.isShowing()) {
							mMessageDialog.show();
						}
					}else {
						showDiaLog(result.getMessage().get(1));
					}
					// On a wrong-password code the field is cleared and focused and the keyboard
					// is toggled. Clearing the field also disables the button through the text
					// watcher.
					if ("密码有误".equals(result.getMessage().get(0))) {
						mPswET.setFocusableInTouchMode(true);
						mPswET.requestFocus();
						mPswET.setText("");
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// The progress dialog stops on every failure branch of the login response.
					ProgressDialogUtil.stopProgressBar();
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				ProgressDialogUtil.stopProgressBar();
				CustomToast.showToast(LoginWithAccountActivity.this, "网络异常");
				LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
			}
		});
	}

	private void getPersonInfo() {
		SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		String version = sharedPreferences.getString("version", "0");
		GetUserInfoRequest mGetUserInfoRequest = new GetUserInfoRequest();
		mGetUserInfoRequest.setVersion(version);
		mGetUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		// The coordinates are passed to the setters as they are, without string concatenation.
		mGetUserInfoRequest.setLatitude(BLocationUtil.getInstance(this).getLocation().getLat());
		mGetUserInfoRequest.setLongitude(BLocationUtil.getInstance(this).getLocation().getLng());
		mHttpProxy.post(mGetUserInfoRequest, new HttpProxy.OnResponse<GetUseInfoResponse>() {
			@Override
			public void onResponse(GetUseInfoResponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				if ("ok".equals(result.getResult())) {
					// Stored in a field because LoginHuanxin reads it after the optional base-data
					// step.
					huanxinId = result.getUserInfoItem().getHuanxinId();
					LogHelper.v(TAG, "huanxinId : "+huanxinId);

					result.getUserInfoItem().setPhoneNumber(mLoginRequest.getPhone());
					BaseInfo.getInstance().setmUserInfo(result.getUserInfoItem());
					SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("isLoggedIn", true);
					editor.putString("user_head", result.getUserInfoItem().getPortraitUrl());
					editor.commit();
					// Both branches end in LoginHuanxin, either directly or through getBaseInfro.
					if (result.isUpdate()) {
						getBaseInfro();
					} else {
						LoginHuanxin();
					}
				}else {
					showDiaLog(result.getMessage().get(1));
					ProgressDialogUtil.stopProgressBar();
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				ProgressDialogUtil.stopProgressBar();
				CustomToast.showToast(LoginWithAccountActivity.this, "网络异常");
				LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
			}
		});
	}
	
	private void getBaseInfro(){
		final SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		String version = sharedPreferences.getString("version", "0");
		GetBaseInfroRequest getBaseInfroRequest = new GetBaseInfroRequest();
		getBaseInfroRequest.setVersion(version);
		mHttpProxy.post(getBaseInfroRequest, new HttpProxy.OnResponse<GetBaseInfroResponse>() {
			@Override
			public void onResponse(GetBaseInfroResponse result) {
				// Any response that arrives, whether ok or not, goes on to the chat login. Only
				// the error callback stops the chain, with a toast.
				if (result.isResultOk() && result.isUpdate()) {
					if (result.getCodeList() != null && result.getCodeList().size() > 0) {
						BaseDBManager.getInstance().deleteAllBaseInfro();
						BaseDBManager.getInstance().insertBaseInfros(result.getCodeList());
					}
					if (result.getCommonConfigList() != null && result.getCommonConfigList().size() > 0) {
						BaseDBManager.getInstance().deleteAllConfig();
						BaseDBManager.getInstance().insertConfigs(result.getCommonConfigList());
					}
					sharedPreferences.edit().putString("version", result.getVersion()).commit();
					LoginHuanxin();
				} else {
					LoginHuanxin();
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				ProgressDialogUtil.stopProgressBar();
				CustomToast.showToast(LoginWithAccountActivity.this, "服务器异常，请稍后重试");
			}
		});
	}
	
	private void LoginHuanxin(){
		// Bound to the looper of the calling thread. It posts the delayed finish after a
		// successful login.
		final Handler handler = new Handler();
		progressShow = true;
		LogHelper.v(TAG, "huanxinId : "+huanxinId);
		// Logs in to the chat server as huanxinId, the value taken from the user-info response.
		EMChatManager.getInstance().login(huanxinId, "123456", new EMCallBack() {
			@Override
			public void onSuccess() {
				if (!progressShow) {
					return;
				}
				// Before the chat login leaves this screen, it resets the create flag, records the
				// chat user, registers listeners, and loads groups and conversations.
				mLoginRequest.setIsCreateHuanxin("0");
				DemoHelper.getInstance().setCurrentUserName(huanxinId);
				DemoHelper.getInstance().registerGroupAndContactListener();
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(TTJApplication.currentUserNick.trim());
				// A failed nickname update is only logged and does not stop the login.
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
				ProgressDialogUtil.stopProgressBar();
				Intent intent = new Intent(LoginWithAccountActivity.this, MainActivity.class);
				startActivity(intent);
				// MainActivity starts first, and this screen finishes one second later.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				if (!progressShow) {
					return;
				}
				// runOnUiThread keeps the counter and the view updates on the UI thread. Trace: on
				// the first failure the count becomes 1 and requestLogin reruns the whole chain.
				// On the second failure the count becomes 2, so the progress dialog stops, the
				// count resets to 0 and the create flag becomes "1".
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loginErrorCount++;
						if (1 == loginErrorCount){
							requestLogin();
						}else {
							ProgressDialogUtil.stopProgressBar();
							loginErrorCount = 0;
							mLoginRequest.setIsCreateHuanxin("1");
							CustomToast.showToast(LoginWithAccountActivity.this,"登录失败，请重试");
						}
					}
				});
			}
		});
	}
	
	/**
	 * Builds a one-button dialog that only dismisses, and stores it in mMessageDialog in place of
	 * any earlier dialog.
	 */
	private void showDiaLog(String message){
		ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
		builder.setMessage(message)
				.setCancelable(true)
				.setNegativeButton(com.easemob.easeui.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
		});
		mMessageDialog = builder.create();
		if (!mMessageDialog.isShowing()) {
			mMessageDialog.show();
		}
	}
}
