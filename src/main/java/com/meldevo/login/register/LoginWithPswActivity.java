/*
 * Lets a user set or reset a password with a phone number, an SMS code and a new password, and
 * also holds a login chain that ends in the chat service. initView restores the last phone number
 * from the "Login20160407" preferences. Text watchers enable the code button once the phone has 11
 * or more characters, and enable submit once all three fields are non-empty. getCode posts a type
 * "2" code request and starts a 60-second countdown; the runnable and the phone watcher share the
 * time field. findPsw posts the reset and then opens LoginActivity with the credentials. The login
 * chain runs requestLogin, then getPersonInfo, then getBaseInfro when an update is reported, then
 * LoginHuanxin, which opens MainActivity or retries.
 */
package com.meldevo.login.register;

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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.meldevo.MainActivity;
import com.meldevo.TTJApplication;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.login.GetBaseInfroRequest;
import com.meldevo.common.bean.login.GetBaseInfroResponse;
import com.meldevo.common.bean.login.GetUseInfoResponse;
import com.meldevo.common.bean.login.GetUserInfoRequest;
import com.meldevo.common.bean.login.LoginRequest;
import com.meldevo.common.bean.login.LoginResponse;
import com.meldevo.common.bean.register.CodeInfoRequest;
import com.meldevo.common.bean.register.RetrievePasswordRequest;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.login.LoginActivity;
import com.meldevo.login.LoginWithAccountActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

public class LoginWithPswActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag passed to every LogHelper.v call below.
	 */
	private final static String TAG = LoginWithPswActivity.class
			.getSimpleName();

	private AutoCompleteTextView mPhoneTV;
	private AutoCompleteTextView mCodeTV;
	private AutoCompleteTextView mPasswordTV;
	private CheckBox mPasswordCB;
	private Button mCodeBTN;
	private Button mCompleteBTN;
	private ImageView mClearIV;

	private Dialog mMessageDialog;

	/**
	 * One request object is reused for every code request; getCode overwrites its phone and type
	 * each time.
	 */
	private final CodeInfoRequest mCodeInfoRequest = new CodeInfoRequest();
	/**
	 * Reused across login attempts, so the create flag set by the chat-login callbacks is still on
	 * it when requestLogin posts again.
	 */
	private LoginRequest mLoginRequest = new LoginRequest();
	/**
	 * Set by getPersonInfo from the profile response and read by LoginHuanxin, so the profile must
	 * load before the chat login runs.
	 */
	private String huanxinId;
	/**
	 * Set true in LoginHuanxin; the chat callbacks act only while it is true.
	 */
	private boolean progressShow;
	/**
	 * Counts chat-login failures: the first one retries the whole chain, and the second resets it
	 * to 0 and gives up.
	 */
	private int loginErrorCount = 0;
	private HttpProxy mHttpProxy;
	/**
	 * Taken from the "isEditPsw" intent extra; it only selects which success toast findPsw shows.
	 */
	private boolean isEditPsw;

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_login_with_msg);

		// A caller that does not pass the extra gets false, which shows the "set" toast rather
		// than the "changed" one.
		isEditPsw = getIntent().getBooleanExtra("isEditPsw", false);
		mPhoneTV = (AutoCompleteTextView) findViewById(R.id.alwm_actv_phone);
		mCodeBTN = (Button) findViewById(R.id.alwm_btn_code);
		mCodeBTN.setOnClickListener(this);
		mCodeTV = (AutoCompleteTextView) findViewById(R.id.alwm_actv_code);
		mPasswordTV = (AutoCompleteTextView) findViewById(R.id.alwm_actv_psw);
		mPasswordCB = (CheckBox) findViewById(R.id.alwm_iv_visible);
		mPasswordCB.setOnClickListener(this);
		mCompleteBTN = (Button) findViewById(R.id.alwm_btn_next);
		mCompleteBTN.setOnClickListener(this);

		mClearIV = (ImageView) findViewById(R.id.al_iv_clear);
		mClearIV.setOnClickListener(this);

		findViewById(R.id.traceroute_rootview).setOnClickListener(this);
		findViewById(R.id.alwm_tv_cancel).setOnClickListener(this);
		mHttpProxy = new HttpProxy(this);

		// Same preferences file that requestLogin writes "userName" to, so the last submitted
		// phone number is pre-filled here.
		SharedPreferences preferences = getSharedPreferences(
				"Login20160407", MODE_PRIVATE);
		String name = preferences.getString("userName", "");
		mPhoneTV.setText(name);
		// Sets the code button state once for the restored text, because the watcher below is
		// added afterwards and does not fire for this setText.
		if (mPhoneTV.length() < 11) {
			mCodeBTN.setBackgroundResource(R.drawable.sub_circleaandrect_transparent);
			mCodeBTN.setEnabled(false);
		} else {
			mCodeBTN.setBackgroundResource(R.drawable.register_btn_selector);
			mCodeBTN.setEnabled(true);
		}
		// Run once so submit starts disabled, since the code and password fields are empty at this
		// point.
		checkClickable();
		mPhoneTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkClickable();
				if (s.length() > 0) {
					mClearIV.setVisibility(View.VISIBLE);
				} else {
					mClearIV.setVisibility(View.GONE);
				}
				// Here time below 60 means a countdown is running. Before any request, time is 60,
				// so an 11-character number enables the button. Mid-countdown (for example time
				// 42), editing the phone keeps the button disabled.
				if (mPhoneTV.length() < 11) {
					mCodeBTN.setBackgroundResource(R.drawable.sub_circleaandrect_transparent);
					mCodeBTN.setEnabled(false);
				} else {
					mCodeBTN.setBackgroundResource(time < 60 ? R.drawable.sub_circleaandrect_transparent : R.drawable.register_btn_selector);
					mCodeBTN.setEnabled(time >= 60);
				}
			}
		});
		mCodeTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkClickable();
			}
		});
		mPasswordTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkClickable();
			}
		});
	}

	/**
	 * Only checks that the fields are non-empty; format and length rules are applied in onClick
	 * when submit is pressed.
	 */
	private void checkClickable() {
		if (!TextUtils.isEmpty(mPhoneTV.getText().toString())
				&& !TextUtils.isEmpty(mCodeTV.getText().toString())
				&& !TextUtils.isEmpty(mPasswordTV.getText().toString())) {
			// The listener is attached again each time the fields become complete, and only the
			// enabled flag changes on the other path.
			mCompleteBTN.setOnClickListener(this);
			mCompleteBTN.setEnabled(true);
			mCompleteBTN.setBackgroundResource(R.drawable.btn_theme);
		} else {
			mCompleteBTN.setEnabled(false);
			mCompleteBTN
					.setBackgroundResource(R.drawable.btn_theme_unclickable);
		}
	}

	@Override
	public void bindView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.al_iv_clear:
			mPhoneTV.setText("");
			break;
		case R.id.traceroute_rootview:
			// A tap on the root view hides the soft keyboard for that view's window.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.alwm_tv_cancel:
			finish();
			break;
		case R.id.alwm_btn_code:
			if (TextUtils.isEmpty(mPhoneTV.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The number is rejected unless it passes both the normal and the strict phone checks
			// in CommonUtils.
			if (!CommonUtils.checkPhoneNum(mPhoneTV.getText().toString())
					|| !CommonUtils.checkPhoneNumStrict(mPhoneTV.getText()
							.toString())) {
				Toast.makeText(getApplicationContext(), "请输入有效的手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			getCode();
			break;
		case R.id.alwm_iv_visible:
			// When checked, the password is shown as plain text; when unchecked, it goes back to
			// masked dots.
			if (mPasswordCB.isChecked()) {
				mPasswordTV.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				mPasswordTV.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			break;
		case R.id.alwm_btn_next:
			// Repeats the phone checks from the code button because submit can be pressed without
			// a code having been requested.
			if (TextUtils.isEmpty(mPhoneTV.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!CommonUtils.checkPhoneNum(mPhoneTV.getText().toString())
					|| !CommonUtils.checkPhoneNumStrict(mPhoneTV.getText()
							.toString())) {
				Toast.makeText(getApplicationContext(), "请输入有效的手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mCodeTV.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入短信验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Accepts 6 to 20 characters inclusive: 5 is rejected and 20 passes. The length is
			// measured on the raw text, and findPsw trims before sending.
			if (mPasswordTV.getText().toString().length() > 20
					|| mPasswordTV.getText().toString().length() < 6) {
				CustomToast.showToast(LoginWithPswActivity.this, "请输入6-20的密码");
				return;
			}
			findPsw();
			break;
		}
	}

	/**
	 * On an "ok" reply, starts the countdown and locks the button. Any other result shows the
	 * element at index 1 of the returned message list. A network error is only logged, so the
	 * button stays usable.
	 */
	public void getCode() {
		mCodeInfoRequest.setPhone(mPhoneTV.getText().toString());
		mCodeInfoRequest.setType("2");
		mHttpProxy.post(mCodeInfoRequest,
				new HttpProxy.OnResponse<RequestReponse>() {

					@Override
					public void onResponse(RequestReponse result) {
						if ("ok".equals(result.getResult())) {
							
							LogHelper.v(TAG, "---- onResponse " + result);
							time = 60;
							// run() shows 60 and lowers time to 59 before posting itself, so the
							// next lines overwrite the label with "59秒后可以重发" at once.
							runnable.run();
							mCodeBTN.setBackgroundResource(R.drawable.sub_circleaandrect_transparent);
							mCodeBTN.setText(time + "秒后可以重发");
							mCodeBTN.setTextColor(getResources().getColor(R.color.light_green));
							mCodeBTN.setEnabled(false);
						} else {
							CustomToast.showToast(LoginWithPswActivity.this, result.getMessage().get(1));
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorResponse) {
						LogHelper.v(TAG, "---- onErrorResponse "
								+ errorResponse.statusCode + " "
								+ errorResponse.getMessage());
					}

				});

	}

	/**
	 * Posts phone, trimmed password and SMS code. On success it opens LoginActivity with
	 * "userName" and "passWord" extras and closes this screen. On a failed result it shows message
	 * index 1, and a network error is only logged.
	 */
	private void findPsw() {
		RetrievePasswordRequest retrievePasswordRequest = new RetrievePasswordRequest();
		retrievePasswordRequest.setPhone(mPhoneTV.getText().toString());
		retrievePasswordRequest.setPassword(mPasswordTV.getText().toString()
				.trim());
		retrievePasswordRequest.setVerifyCode(mCodeTV.getText().toString());
		mHttpProxy.post(retrievePasswordRequest,
				new HttpProxy.OnResponse<RequestReponse>() {

					@Override
					public void onResponse(RequestReponse result) {
						LogHelper.v(TAG, "---- onResponse " + result);
						if ("ok".equals(result.getResult())) {
							if (isEditPsw) {
								CustomToast.showToast(LoginWithPswActivity.this, "密码修改成功");
							} else {
								CustomToast.showToast(LoginWithPswActivity.this, "密码设置成功");
							}
							Intent intent = new Intent(
									LoginWithPswActivity.this,
									LoginActivity.class);
							intent.putExtra("userName", mPhoneTV.getText()
									.toString());
							intent.putExtra("passWord", mPasswordTV.getText()
									.toString());
							startActivity(intent);
							finish();
						} else {
							CustomToast.showToast(LoginWithPswActivity.this, result.getMessage().get(1));
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorResponse) {
						LogHelper.v(TAG, "---- onErrorResponse "
								+ errorResponse.statusCode + " "
								+ errorResponse.getMessage());
					}

				});
	}

	/**
	 * Saves the phone and password to preferences before posting, so they are stored even if the
	 * login fails. An "ok" reply stores the user token in BaseInfo and continues to getPersonInfo.
	 * Failures stop the progress bar and either show a dialog or open LoginWithAccountActivity.
	 */
	private void requestLogin() {

		mLoginRequest.setPhone(mPhoneTV.getText().toString());
		mLoginRequest.setPassword(mPasswordTV.getText().toString());

		SharedPreferences mSharedPreferences = getSharedPreferences(
				"Login20160407", MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("userName", mPhoneTV.getText().toString());
		editor.putString("PassWord", mPasswordTV.getText().toString());
		editor.commit();
		mHttpProxy.post(mLoginRequest,
				new HttpProxy.OnResponse<LoginResponse>() {

					@Override
					public void onResponse(LoginResponse result) {
						LogHelper.v(TAG, "---- onResponse " + result);
						if ("ok".equals(result.getResult())) {
							BaseInfo.getInstance().setUserToken(
									result.getUserToken());
							getPersonInfo();
						} else {
							showDiaLog(result.getMessage().get(1));
							ProgressDialogUtil.stopProgressBar();
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorResponse) {
						ProgressDialogUtil.stopProgressBar();
						CustomToast.showToast(LoginWithPswActivity.this, "网络异常");
						Intent intent = new Intent(LoginWithPswActivity.this,
								LoginWithAccountActivity.class);
						startActivity(intent);
						LogHelper.v(TAG, "---- onErrorResponse "
								+ errorResponse.statusCode + " "
								+ errorResponse.getMessage());
					}

				});
	}

	private void getPersonInfo() {
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"Login20160407", MODE_PRIVATE);
		// The version defaults to "0" when none has been stored yet; getBaseInfro stores the
		// server's version after an update.
		String version = mSharedPreferences
				.getString("version", "0");
		GetUserInfoRequest mGetUserInfoRequest = new GetUserInfoRequest();
		mGetUserInfoRequest.setVersion(version);
		// The token comes from BaseInfo, where requestLogin stored it just before calling here.
		mGetUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		// The current latitude and longitude from BLocationUtil are sent with the profile request.
		mGetUserInfoRequest.setLatitude(BLocationUtil
				.getInstance(LoginWithPswActivity.this).getLocation().getLat());
		mGetUserInfoRequest.setLongitude(BLocationUtil
				.getInstance(LoginWithPswActivity.this).getLocation().getLng());
		mHttpProxy
				.post(mGetUserInfoRequest,
						new HttpProxy.OnResponse<GetUseInfoResponse>() {

							@Override
							public void onResponse(GetUseInfoResponse result) {
								LogHelper.v(TAG, "---- onResponse " + result);
								if ("ok".equals(result.getResult())) {
									huanxinId = result.getUserInfoItem()
											.getHuanxinId();
									LogHelper.v(TAG, "huanxinId : " + huanxinId);
									// The phone number is copied from the login request into the
									// user info before it is cached in the BaseInfo singleton.
									result.getUserInfoItem().setPhoneNumber(
											mLoginRequest.getPhone());
									BaseInfo.getInstance().setmUserInfo(
											result.getUserInfoItem());
									SharedPreferences mSharedPreferences = getSharedPreferences(
											"Login20160407",
											MODE_PRIVATE);
									SharedPreferences.Editor editor = mSharedPreferences.edit();
									// Marks the user as logged in before the chat login has
									// finished.
									editor.putBoolean(
											"isLoggedIn", true);
									editor.commit();
									// An update flag in the reply sends the flow through
									// getBaseInfro, which refreshes the local tables before the
									// chat login; without it, the chat login starts directly.
									if (result.isUpdate()) {
										getBaseInfro();
									} else {
										LoginHuanxin();
									}
								} else {
									showDiaLog(result.getMessage().get(1));
									ProgressDialogUtil.stopProgressBar();
								}

							}

							@Override
							public void onErrorResponse(
									HttpResponse errorResponse) {
								ProgressDialogUtil.stopProgressBar();
								CustomToast.showToast(LoginWithPswActivity.this, "网络异常");
								Intent intent = new Intent(
										LoginWithPswActivity.this,
										LoginWithAccountActivity.class);
								startActivity(intent);
								LogHelper.v(TAG, "---- onErrorResponse "
										+ errorResponse.statusCode + " "
										+ errorResponse.getMessage());
							}

						});

	}

	/**
	 * Fetches base data for the stored version. A reply that is not ok returns with no message or
	 * navigation. The chat login is started only inside the update branch.
	 */
	private void getBaseInfro() {
		final SharedPreferences mSharedPreferences = getSharedPreferences(
				"Login20160407", MODE_PRIVATE);
		String version = mSharedPreferences
				.getString("version", "0");
		GetBaseInfroRequest getBaseInfroRequest = new GetBaseInfroRequest();
		getBaseInfroRequest.setVersion(version);
		mHttpProxy
				.post(getBaseInfroRequest,
						new HttpProxy.OnResponse<GetBaseInfroResponse>() {

							@Override
							public void onResponse(GetBaseInfroResponse result) {
								if (!result.isResultOk()) {
									return;
								}
								if (result.isUpdate()) {
									// Each table is cleared and refilled only when its new list is
									// non-null and non-empty, so an empty list keeps the existing
									// rows.
									if (result.getCodeList() != null
											&& result.getCodeList().size() > 0) {
										BaseDBManager.getInstance()
												.deleteAllBaseInfro();
										BaseDBManager.getInstance()
												.insertBaseInfros(
														result.getCodeList());
									}
									if (result.getCommonConfigList() != null
											&& result.getCommonConfigList()
													.size() > 0) {
										BaseDBManager.getInstance()
												.deleteAllConfig();
										BaseDBManager.getInstance()
												.insertConfigs(
														result.getCommonConfigList());
									}
									// The new version is stored so the next profile and base-data
									// requests send it instead of "0".
									mSharedPreferences
											.edit()
											.putString("version",
													result.getVersion())
											.commit();
									LoginHuanxin();
								}

							}

							@Override
							public void onErrorResponse(
									HttpResponse errorMsg) {
								Intent intent = new Intent(
										LoginWithPswActivity.this,
										LoginWithAccountActivity.class);
								startActivity(intent);
								CustomToast.showToast(LoginWithPswActivity.this, "服务器异常，请稍后重试");

							}

						});
	}

	/**
	 * Logs into the chat service with the huanxinId from the profile. On success it loads groups
	 * and conversations, sets the nickname, opens MainActivity and finishes the other login
	 * screens. Failures go back through requestLogin once.
	 */
	private void LoginHuanxin() {
		progressShow = true;
		LogHelper.v(TAG, "huanxinId : " + huanxinId);
		EMChatManager.getInstance().login(huanxinId, "<huanxin-password>",
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						if (progressShow) {
							// "0" is written to the shared login request after a successful chat
							// login; onError writes "1" after a second failure.
							mLoginRequest.setIsCreateHuanxin("0");
							// 登陆成功，保存当前用户名
							DemoHelper.getInstance().setCurrentUserName(
									huanxinId);
							// 注册群组和联系人监听
							DemoHelper.getInstance()
									.registerGroupAndContactListener();
							// 加载数据库中所有的群信息
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance()
									.loadAllConversations();
							// A false result is only logged, and the login still goes on to
							// MainActivity.
							boolean updatenick = EMChatManager
									.getInstance()
									.updateCurrentUserNick(
											TTJApplication.currentUserNick
													.trim());
							if (!updatenick) {
								Log.e("LoginActivity",
										"update current user nick fail");
							}
							DemoHelper.getInstance()
									.getUserProfileManager()
									.asyncGetCurrentUserInfo();// 开始获取用户的详情信息
							ProgressDialogUtil.stopProgressBar();

							Intent intent = new Intent(
									LoginWithPswActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
							// Finishes the account and phone login screens through their static
							// instances when they exist, so back navigation does not return to
							// them.
							if (LoginWithAccountActivity.instance != null) {
								LoginWithAccountActivity.instance.finish();
							}
							if (LoginActivity.instance != null) {
								LoginActivity.instance.finish();
							}
						}
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						if (progressShow) {
							// Handled on the UI thread because it touches views, shows toasts and
							// starts activities.
							runOnUiThread(new Runnable() {
								public void run() {
									loginErrorCount++;
									// Trace: the first failure makes the count 1 and calls
									// requestLogin, which runs the whole chain again. The next
									// failure makes it 2, which resets it to 0 and sends the user
									// to the account login.
									if (1 == loginErrorCount) {
										requestLogin();
									} else {
										ProgressDialogUtil.stopProgressBar();
										loginErrorCount = 0;
										mLoginRequest.setIsCreateHuanxin("1");
										CustomToast.showToast(LoginWithPswActivity.this,
												"登录失败，请重试");
										Intent intent = new Intent(
												LoginWithPswActivity.this,
												LoginWithAccountActivity.class);
										startActivity(intent);
									}
								}
							});
						}
					}

				});
	}

	/**
	 * Runs the countdown on the thread that creates the activity, which is the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * 60 means idle; values from 59 down to 1 mean a countdown is running, and the phone watcher
	 * reads it to decide whether the code button may be enabled.
	 */
	private int time = 60;
	/**
	 * Each run shows the remaining seconds, lowers time by one and posts itself again after 1000
	 * ms. At 0 it resets to 60, re-enables the button and shows "重新获取", so the whole wait is about
	 * 60 seconds.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (time <= 0) {
				time =60;
				mCodeBTN.setBackgroundResource(R.drawable.btn_circle_blue);
				mCodeBTN.setEnabled(true);
				mCodeBTN.setText("重新获取");
				mCodeBTN.setTextColor(getResources().getColor(
						R.color.theme_main_color));
				mCodeBTN.setEnabled(true);
			} else {
				mCodeBTN.setText(time + "秒后可以重发");
				mCodeBTN.setBackgroundResource(R.drawable.sub_circleaandrect_transparent);
				mCodeBTN.setEnabled(false);
				mCodeBTN.setTextColor(getResources().getColor(R.color.txt_gary));
				time--;
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removes the pending countdown post so the runnable does not touch the views of a
		// destroyed activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Builds a cancelable dialog with the given message. Its OK button opens
	 * LoginWithAccountActivity and dismisses the dialog, and this screen stays open underneath.
	 */
	private void showDiaLog(String message) {
		ConfirmDialogHelper builder = new ConfirmDialogHelper(
				LoginWithPswActivity.this);
		builder.setMessage(message)
				.setCancelable(true)
				.setNegativeButton(com.easemob.easeui.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										LoginWithPswActivity.this,
										LoginWithAccountActivity.class);
								startActivity(intent);
								dialog.dismiss();
							}
						});
		// The dialog is kept in a field, but each call replaces it with a newly built one.
		mMessageDialog = builder.create();
		if (!mMessageDialog.isShowing()) {
			mMessageDialog.show();
		}
	}

}
