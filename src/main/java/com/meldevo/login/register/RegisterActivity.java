/*
 * Runs a sign-up screen whose work is a chain of asynchronous server calls that each hand off to
 * the next. Text watchers on the four fields call checkClickable, so the next button is enabled
 * only while all four are filled and the agreement box is checked. The code button asks for an SMS
 * code and starts a 60-second countdown; the runnable and the phone watcher share the time field
 * for it. After local checks and a confirmed registration, the flow runs requestLogin, then
 * getPersonInfo, then getBaseInfro if the server flags an update, then LoginHuanxin. The reused
 * mLoginRequest, huanxinId and loginErrorCount carry state between these calls.
 */
package com.meldevo.login.register;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.meldevo.common.bean.register.RegisterInfoRequest;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = RegisterActivity.class.getSimpleName();
	//成员变量
	private HttpProxy mHttpProxy;
	/**
	 * Set from the phone field when the code or next button is clicked; getCode sends this value,
	 * while register reads the field again directly.
	 */
	private String mPhone;
	/**
	 * Both request objects are reused on every click; each call sets their fields again before
	 * posting, so no value from an earlier attempt is sent.
	 */
	private final CodeInfoRequest mCodeInfoRequest = new CodeInfoRequest();
	private final RegisterInfoRequest mRegisterInfoRequest = new RegisterInfoRequest();
	//界面
	private Dialog mMessageDialog;
	private AutoCompleteTextView mNickNameACTV,mPhoneACTV,mCodeACTV,mPasswordACTV;
	private Button mcodeBTN,mNextBTN;
	private CheckBox mVisibleCB,mAgreeCB;
	private TextView mAgreeTV,mCancelTV;
	private ImageView mClearIV;
	/**
	 * Holds entry 0 of the server's message list, which is compared with the fixed "phone already
	 * registered" text to choose which dialog to show.
	 */
	private String erroInfo;
	/**
	 * Null until getPersonInfo succeeds; LoginHuanxin uses it as the chat login id, so it must
	 * only run after that step.
	 */
	private String huanxinId;
	/**
	 * Counts chat login failures: the first failure retries the whole login chain, and the second
	 * shows a toast and resets the count to 0.
	 */
	private int loginErrorCount;
	/**
	 * Set true just before the chat login; both chat callbacks return early while it is false.
	 */
	private boolean progressShow;
	private boolean toLogin;
	private LoginRequest mLoginRequest=new LoginRequest();
	/**
	 * Seconds left in the resend countdown; a value of 60 means no countdown is running, and the
	 * phone watcher tests time < 60 to detect an active one.
	 */
	private int time = 60;
	private Handler handler = new Handler();
	/**
	 * Each run shows the current value, decrements it and posts itself again one second later.
	 * getCode starts it at 60, so the label counts 60 down to 1; the run after the one that shows
	 * 1 finds time at 0, restores the button and resets time to 60.
	 */
	private Runnable runnable = new Runnable(){
	  @Override
	  public void run() {
	      if (time <= 0){
	    	  time = 60;
	    	  mcodeBTN.setBackgroundResource(R.drawable.btn_circle_blue);
	    	  mcodeBTN.setClickable(true);
	    	  mcodeBTN.setText("重新获取");
	    	  mcodeBTN.setTextColor(getResources().getColor(R.color.theme_main_color));
	      }else{
	    	  mcodeBTN.setText(time+"秒后可以重发");
	    	  mcodeBTN.setBackgroundResource(R.drawable.sub_circleaandrect_transparent);
	    	  mcodeBTN.setClickable(false);
	    	  mcodeBTN.setTextColor(getResources().getColor(R.color.light_green));
	          time--;
	    	  handler.postDelayed(this,1000);
	        }
	    }
	};
	@Override
	protected void onDestroy() {
		// Removes any pending repost, so the countdown stops touching the button once the activity
		// is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_register);
		mNickNameACTV= (AutoCompleteTextView) findViewById(R.id.ar_actv_nickname);
		mPhoneACTV = (AutoCompleteTextView) findViewById(R.id.ar_actv_phone);//手机号
		mCodeACTV = (AutoCompleteTextView) findViewById(R.id.ar_actv_code);//验证码
		mcodeBTN = (Button) findViewById(R.id.ar_btn_code);
		mPasswordACTV = (AutoCompleteTextView) findViewById(R.id.ar_actv_psw);
		mVisibleCB = (CheckBox) findViewById(R.id.ar_iv_visible);
		mAgreeTV = (TextView) findViewById(R.id.ar_tv_xieyi);
		mAgreeCB = (CheckBox) findViewById(R.id.ar_cb_agree);
		mNextBTN = (Button) findViewById(R.id.ar_btn_next);
		mCancelTV = (TextView) findViewById(R.id.ar_tv_cancel);
		mClearIV = (ImageView) findViewById(R.id.al_iv_clear);
		mClearIV.setOnClickListener(this);//清除输入框
		mVisibleCB.setOnClickListener(this);//眼睛
		mAgreeCB.setOnClickListener(this);
		mcodeBTN.setOnClickListener(this);
		mCancelTV.setOnClickListener(this);
		// A tap on the root view reaches onClick, which hides the soft keyboard.
		findViewById(R.id.traceroute_rootview).setOnClickListener(this);
		//SpannableString
		String content = mAgreeTV.getText().toString();
		SpannableString ss = new SpannableString(content);
		// The layout text must contain this phrase: if it is absent, indexOf returns -1 and
		// setSpan rejects the range.
		int start = content.indexOf("用户协议");
		int end = content.length();
		// Colours the text from the phrase to the end of the string; EXCLUSIVE_INCLUSIVE lets the
		// span extend over text appended at the end.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#336699")), start, end,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mAgreeTV.setText(ss);
		// Taps on this text are also routed to onClick, which opens AgreementActivity.
		mAgreeTV.setMovementMethod(LinkMovementMethod.getInstance());
		mAgreeTV.setOnClickListener(this);
		mHttpProxy = new HttpProxy(this);
		// Runs once before any listener exists; with empty fields it leaves the next button
		// disabled.
		checkClickable();
		//设置监听，改变填写以后的状态
				mNickNameACTV.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						checkClickable();
					}
				});
		mPhoneACTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mcodeBTN.setOnClickListener(RegisterActivity.this);
				if (s.length() > 0) {
					mClearIV.setVisibility(View.VISIBLE);
				} else {
					mClearIV.setVisibility(View.GONE);
				}
				checkClickable();
				// Fewer than 11 characters disables the code button. At 11 or more it is enabled,
				// but it stays clickable only when time >= 60. So editing the phone at time 42
				// keeps it dimmed and inactive until the countdown ends.
				if (mPhoneACTV.length()<11){
					mcodeBTN.setBackgroundResource(R.drawable.sub_circleaandrect_transparent);
					mcodeBTN.setClickable(false);
					mcodeBTN.setEnabled(false);
				}else {
					mcodeBTN.setBackgroundResource(time < 60 ? R.drawable.sub_circleaandrect_transparent : R.drawable.register_btn_selector);
					mcodeBTN.setClickable(time >= 60);
					mcodeBTN.setEnabled(true);
				}
			}
		});
		mCodeACTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkClickable();
			}
		});
		mPasswordACTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkClickable();
			}
		});
	}
	private void checkClickable() {
		// Requires all four fields to be non-empty (untrimmed) and the agreement box to be
		// checked. It is re-run on every text change, so clearing any field disables the button
		// again.
		if (!TextUtils.isEmpty(mNickNameACTV.getText().toString()) && !TextUtils.isEmpty(mPhoneACTV.getText().toString()) && !TextUtils.isEmpty(mCodeACTV.getText().toString()) && !TextUtils.isEmpty(mPasswordACTV.getText().toString())&&mAgreeCB.isChecked()) {
			// The next button gets its listener here, not in initView, so it is wired only once
			// the conditions have held at least once.
			mNextBTN.setOnClickListener(this);
			mNextBTN.setEnabled(true);
		} else {
			mNextBTN.setEnabled(false);
		}
	}
	@Override
	public void initVar(Bundle savedInstanceState) {
	}
	@Override
	public void bindView() {
	}
	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.al_iv_clear://清空输入框
			mPhoneACTV.setText("");
			break;
		case R.id.traceroute_rootview:
			InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.ar_tv_cancel:
			finish();
			break;
		case R.id.ar_btn_code:
			mPhone = mPhoneACTV.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				showDiaLog("请输入手机号");
			} else {
				// The number must pass both CommonUtils checks before a code request is sent;
				// otherwise a dialog asks the user to re-enter it.
				if (CommonUtils.checkPhoneNum(mPhone) && CommonUtils.checkPhoneNumStrict(mPhone)) {
					getCode();
				} else {
					showDiaLog("您的手机号输入有误，请重新输入");
				}
			}
			break;
		case R.id.ar_iv_visible:
			// The checkbox state picks the transformation: checked shows the password as plain
			// text, unchecked masks it.
			if(mVisibleCB.isChecked()){
				mPasswordACTV.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				mPasswordACTV.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		case R.id.ar_tv_agree:
		case R.id.ar_tv_xieyi://用户协议
			Intent intent=new Intent(RegisterActivity.this, AgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.ar_btn_next:
			mPhone = mPhoneACTV.getText().toString();
			// Checks run in order: a trimmed nickname that is present and at most 7 characters, a
			// valid phone, the agreement, then a password of 6 to 20 characters. For example, "
			// abc  " trims to 3 characters and passes, while a 5-character password stops at the
			// password dialog.
			if (TextUtils.isEmpty(mNickNameACTV.getText().toString().trim())) {
				showDiaLog("请输入昵称");
			}else if(mNickNameACTV.getText().toString().trim().length()>7){
				showDiaLog("昵称不能超过七个字哦");
			} else { 
				if (CommonUtils.checkPhoneNum(mPhone) && CommonUtils.checkPhoneNumStrict(mPhone)) {
					if (!mAgreeCB.isChecked()) {
						showDiaLog("请查看用户协议");
					} else if (mPasswordACTV.getText().toString().length()>20||mPasswordACTV.getText().toString().length()<6) {
						showDiaLog("请输入6-20的密码");
					}else{
						// The progress bar started here is stopped in either of register's
						// callbacks.
						ProgressDialogUtil.startProgressBar(this, "正在注册，请稍后...");
						register();
					}
				} else {
					showDiaLog("请输入有效的手机号");
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a new dialog on each call and replaces the reference in mMessageDialog; the isShowing
	 * check tests the instance just created.
	 */
	private void showDiaLog(String str) {
		ConfirmDialogHelper builder = new ConfirmDialogHelper(RegisterActivity.this);
		builder.setMessage(str)
				.setCancelable(true)
				.setNegativeButton(com.easemob.easeui.R.string.ok, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		mMessageDialog = builder.create();
		if (!mMessageDialog.isShowing())
			mMessageDialog.show();
	}
	public void getCode() {
		// Sends the phone saved by onClick together with the type value shown; the callback
		// decides between starting the countdown and showing an error.
		mCodeInfoRequest.setPhone(mPhone);
		mCodeInfoRequest.setType("1");
		mHttpProxy.post(mCodeInfoRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);

				if("ok".equals(result.getResult())){
					
					time = 60;
			    	runnable.run();
					mcodeBTN.setBackgroundResource(R.drawable.sub_circleaandrect_transparent);
					mcodeBTN.setText(time+"秒后可以重发");
					mcodeBTN.setTextColor(getResources().getColor(R.color.light_green));
					mcodeBTN.setClickable(false);
				}
				else{
					// The code assumes the message list has at least two entries: index 0 is a key
					// compared against fixed text, and index 1 is the text shown to the user.
					erroInfo = result.getMessage().get(0);
					// An already-registered number gets a two-button dialog; OK opens
					// LoginActivity with the phone filled in and an empty password, and finishes
					// this screen.
					if ("手机号已注册".equals(erroInfo)) {
						ConfirmDialogHelper builder = new ConfirmDialogHelper(RegisterActivity.this);
						builder.setMessage(result.getMessage().get(1))
								.setCancelable(true)
								.setNegativeButton(com.easemob.easeui.R.string.cancel, new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(com.easemob.easeui.R.string.ok, new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
										intent.putExtra("userName", mPhoneACTV.getText().toString());
										intent.putExtra("passWord", "");
										startActivity(intent);
										RegisterActivity.this.finish();
									}
								});
						mMessageDialog = builder.create();
						if (!mMessageDialog.isShowing())
							mMessageDialog.show();
					} else {
						showDiaLog(result.getMessage().get(1));
					}
				}

			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				// On a network failure the countdown is not started, so the code button stays
				// usable for another try.
				CustomToast.showNetworkExceptionToast(RegisterActivity.this, null);
				LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
			}

		});
	}
	private void register() {
		// Reads every field fresh at send time. The nickname is trimmed to match the validation in
		// onClick; the password is sent exactly as typed.
		mRegisterInfoRequest.setPhone(mPhoneACTV.getText().toString());
		mRegisterInfoRequest.setNickname(mNickNameACTV.getText().toString().trim());
		mRegisterInfoRequest.setPassword(mPasswordACTV.getText().toString());
		mRegisterInfoRequest.setVerifyCode(mCodeACTV.getText().toString());
		mHttpProxy.post(mRegisterInfoRequest, new HttpProxy.OnResponse<RequestReponse>(){

			@Override
			public void onResponse(RequestReponse result) {
				// Stops the progress bar started in onClick before either outcome is handled.
				ProgressDialogUtil.stopProgressBar();
				LogHelper.v(TAG, "---- onResponse " + result);
				if("ok".equals(result.getResult())){
					ConfirmDialogHelper builder = new ConfirmDialogHelper(RegisterActivity.this);
					builder.setTitle("注册成功")
							.setCancelable(true)
							.setNegativeButton(com.easemob.easeui.R.string.ok, new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Only the success dialog's OK button continues the flow: it
									// starts a new progress bar that stays up through the rest of
									// the login chain.
									ProgressDialogUtil.startProgressBar(RegisterActivity.this, "");
									requestLogin();
								}
							});
					mMessageDialog = builder.create();
					if (!mMessageDialog.isShowing())
						mMessageDialog.show();
				}else{
					erroInfo = result.getMessage().get(0);
					if ("手机号已注册".equals(erroInfo)) {
						ConfirmDialogHelper builder = new ConfirmDialogHelper(RegisterActivity.this);
						builder.setMessage(result.getMessage().get(1))
								.setCancelable(true)
								.setNegativeButton(com.easemob.easeui.R.string.cancel, new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(com.easemob.easeui.R.string.ok, new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
										intent.putExtra("userName", mPhoneACTV.getText().toString());
										intent.putExtra("passWord", "");
										startActivity(intent);
										RegisterActivity.this.finish();
									}
								});
						mMessageDialog = builder.create();
						if (!mMessageDialog.isShowing())
							mMessageDialog.show();
					} else {
						showDiaLog(result.getMessage().get(1));
						// For a wrong code, the field is cleared and focused after the message
						// dialog is shown, so the user can type the code again.
						if ("验证码错误".equals(result.getMessage().get(0))) {
							mCodeACTV.setFocusableInTouchMode(true);
							mCodeACTV.requestFocus();
							mCodeACTV.setText("");
						}
					}
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				ProgressDialogUtil.stopProgressBar();
				CustomToast.showNetworkExceptionToast(RegisterActivity.this, null);
				LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
			}
			
		});
	}
	/**
	 * Also called from LoginHuanxin's error path; it reuses mLoginRequest, so a create-account
	 * flag set there is sent with the retry.
	 */
	private void requestLogin() {//登陆操作
		mLoginRequest.setPhone(mPhoneACTV.getText().toString());
		mLoginRequest.setPassword(mPasswordACTV.getText().toString());
		// Writes the phone and password to preferences before posting, whatever the login result
		// turns out to be.
		final SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("userName", mPhoneACTV.getText().toString());
		editor.putString("PassWord", mPasswordACTV.getText().toString());
		editor.commit();
		mHttpProxy.post(mLoginRequest, new HttpProxy.OnResponse<LoginResponse>() {

			@Override
			public void onResponse(LoginResponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				if("ok".equals(result.getResult())){
					// The token stored in the BaseInfo singleton is read back by getPersonInfo, so
					// it must be set before that call.
					BaseInfo.getInstance().setUserToken(result.getUserToken());
					getPersonInfo();
				} else {
					toLogin = true;
					showDiaLog(result.getMessage().get(1));
					ProgressDialogUtil.stopProgressBar();
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				// A network failure stops the progress bar and opens LoginWithAccountActivity;
				// this screen is not finished.
				ProgressDialogUtil.stopProgressBar();
				CustomToast.showToast(RegisterActivity.this,"网络异常");
				Intent intent = new Intent(RegisterActivity.this,
						LoginWithAccountActivity.class);
				startActivity(intent);
				LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
			}
		});
	}
	private void getPersonInfo(){
		SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		// The stored data version defaults to "0" when none has been saved; getBaseInfro updates
		// the same key after a refresh.
		String version = sharedPreferences.getString("version", "0");
		GetUserInfoRequest mGetUserInfoRequest = new GetUserInfoRequest();// 获取用户信息
		mGetUserInfoRequest.setVersion(version);
		mGetUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		// Sends the latitude and longitude of the location currently held by BLocationUtil along
		// with the token.
		mGetUserInfoRequest.setLatitude(BLocationUtil.getInstance(this).getLocation().getLat());
		mGetUserInfoRequest.setLongitude(BLocationUtil.getInstance(this).getLocation().getLng());
		mHttpProxy.post(mGetUserInfoRequest,
				new HttpProxy.OnResponse<GetUseInfoResponse>() {
					@Override
					public void onResponse(GetUseInfoResponse result) {
						LogHelper.v(TAG, "---- onResponse " + result);
						if("ok".equals(result.getResult())){
							huanxinId = result.getUserInfoItem().getHuanxinId();
							LogHelper.v(TAG,"huanxinId : " + huanxinId);
							// Sets the phone in the returned user record to the number used for
							// login before the record is stored in BaseInfo.
							result.getUserInfoItem().setPhoneNumber(mLoginRequest.getPhone());
							BaseInfo.getInstance().setmUserInfo(result.getUserInfoItem());
							
							SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// Records the logged-in flag and the portrait URL in the shared login
							// preferences.
							editor.putBoolean("isLoggedIn", true);
							editor.putString("user_head", result.getUserInfoItem().getPortraitUrl());
							editor.commit();
			
							// The server's update flag decides whether the base data is refreshed
							// before the chat login.
							if(result.isUpdate()){
								getBaseInfro();
							} else {
								LoginHuanxin();
							}
						} else {
							toLogin = true;
							showDiaLog(result.getMessage().get(1));
							ProgressDialogUtil.stopProgressBar();
						}
						 
					}

					@Override
					public void onErrorResponse(HttpResponse errorResponse) {
						ProgressDialogUtil.stopProgressBar();
						CustomToast.showToast(RegisterActivity.this,"网络异常");
						Intent intent = new Intent(RegisterActivity.this,
								LoginWithAccountActivity.class);
						startActivity(intent);
						LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
					}
				});

	}
	private void getBaseInfro(){
		final SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		String version = sharedPreferences.getString("version", "0");
		GetBaseInfroRequest getBaseInfroRequest = new GetBaseInfroRequest();
		getBaseInfroRequest.setVersion(version);
		mHttpProxy.post(getBaseInfroRequest,
				new HttpProxy.OnResponse<GetBaseInfroResponse>() {
					@Override
					public void onResponse(GetBaseInfroResponse result) {
						// A table is replaced only when its list is non-empty, and the new version
						// is saved whenever the result is ok and flagged for update. Both branches
						// go on to LoginHuanxin, so a refresh that changes nothing does not block
						// login.
						if(result.isResultOk() && result.isUpdate()){
							if(result.getCodeList()!=null&&result.getCodeList().size()>0){
									BaseDBManager.getInstance().deleteAllBaseInfro();
									BaseDBManager.getInstance().insertBaseInfros(
										result.getCodeList());
							}
							if(result.getCommonConfigList()!=null&&result.getCommonConfigList().size()>0){
								 BaseDBManager.getInstance().deleteAllConfig();
								 BaseDBManager.getInstance().insertConfigs(
										 result.getCommonConfigList());
							}
							sharedPreferences.edit().putString("version",result.getVersion()).commit();
								LoginHuanxin();
						}else{
							LoginHuanxin();
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						// A failed refresh request stops the progress bar and sends the user to
						// the account login screen instead of continuing to the chat login.
						ProgressDialogUtil.stopProgressBar();
						Intent intent = new Intent(RegisterActivity.this,
								LoginWithAccountActivity.class);
						startActivity(intent);
						CustomToast.showToast(RegisterActivity.this,
								"服务器异常，请稍后重试");
					}
		});
	}
	private void LoginHuanxin() {
		progressShow = true;
		// 调用sdk登陆方法登陆聊天服务器
		LogHelper.v(TAG,"huanxinId : " + huanxinId);
		// Logs into the chat server with the id taken from the user info and a fixed password; the
		// outcome arrives through the callback below.
		EMChatManager.getInstance().login(huanxinId, "123456", new EMCallBack() {
			@Override
			public void onSuccess() {

				if (!RegisterActivity.this.progressShow) {
					return;
				}
				// Resets the create flag on the shared request, so later logins do not ask for the
				// chat account to be created.
				mLoginRequest.setIsCreateHuanxin("0");
				DemoHelper.getInstance().setCurrentUserName(huanxinId);
				DemoHelper.getInstance().registerGroupAndContactListener();
				// 加载所有群组
				EMGroupManager.getInstance().loadAllGroups();
				// 加载所有会话到内存
				EMChatManager.getInstance().loadAllConversations();
				//display name
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(TTJApplication.currentUserNick.trim());
				// A failed nickname update is only logged and does not stop navigation.
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
				ProgressDialogUtil.stopProgressBar();
				Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
				startActivity(intent);
				RegisterActivity.this.finish();
				// The static instances of the other login screens are finished, so going back from
				// MainActivity does not return to them.
				if(LoginWithAccountActivity.instance!=null){
					LoginWithAccountActivity.instance.finish();
				}
				if (LoginActivity.instance != null) {
					LoginActivity.instance.finish();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, final String message) {
				if (!RegisterActivity.this.progressShow) {
					return;
				}
				// The error is handled on the UI thread because it changes dialogs and may start
				// another HTTP chain.
				runOnUiThread(new Runnable() {
					public void run() {
						// 首次失败时重新登录并请求创建聊天账号，再次失败则提示
						loginErrorCount++;
						// Worked through: the first failure moves the count from 0 to 1, sets the
						// create flag to "1" and runs requestLogin again, through user info and
						// back to this method. A second failure moves the count to 2, stops the
						// progress bar, resets the count to 0 and shows a toast.
						if(1 == loginErrorCount){
							mLoginRequest.setIsCreateHuanxin("1");
							requestLogin();
						} else {
							ProgressDialogUtil.stopProgressBar();
							loginErrorCount = 0;
							CustomToast.showToast(RegisterActivity.this, "登录失败，请重试");
						}
					}
				});
			}
		});
	}
}
