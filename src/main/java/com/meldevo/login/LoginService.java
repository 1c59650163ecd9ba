/*
 * Logs the user in again in the background, using the name and password saved in the shared login
 * preferences file. It then chains up to three HTTP calls: login, then the user-info fetch, then a
 * base-data download when the server flags one. Each call starts from the success callback of the
 * call before it. Any failure, and the last step to succeed, calls stopSelf. The user token passes
 * between steps through the BaseInfo singleton, and the local base-data version is kept in the
 * same preferences file. If the server rejects the account itself, the app signs out of chat and
 * clears local state, then opens the account login screen.
 */
package com.meldevo.login;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.easemob.chatuidemo.DemoHelper;
import com.meldevo.TTJApplication;
import com.meldevo.common.AppManager;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.login.GetBaseInfroRequest;
import com.meldevo.common.bean.login.GetBaseInfroResponse;
import com.meldevo.common.bean.login.GetUseInfoResponse;
import com.meldevo.common.bean.login.GetUserInfoRequest;
import com.meldevo.common.bean.login.LoginRequest;
import com.meldevo.common.bean.login.LoginResponse;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.db.DBManager;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.renneza.util.LogHelper;

public class LoginService extends Service {

	/**
	 * Created in onCreate. Every request in this service goes through it, so no request may run
	 * before onCreate.
	 */
	private HttpProxy mHttpProxy;
	/**
	 * getPersonInfo later reads the phone back from this object and copies it onto the user info
	 * it fetched.
	 */
	private LoginRequest mLoginRequest = new LoginRequest();
	private String name;
	private String pwd;

	/**
	 * This service is start-only and cannot be bound. Callers must start it with an Intent, which
	 * reaches onStart and begins the login chain.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHttpProxy = new HttpProxy(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start request begins a new login chain.
		loginTTJ();
	}

	private void loginTTJ(){
		// A missing key falls back to an empty string. With nothing stored, the request goes out
		// with an empty phone and password.
		SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		name = sharedPreferences.getString("userName", "");
		pwd = sharedPreferences.getString("PassWord", "");
		requestLogin();
	}

	private void requestLogin() {
		mLoginRequest.setPhone(name);
		mLoginRequest.setPassword(pwd);
		SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("userName", name);
		editor.putString("PassWord", pwd);
		// commit writes synchronously, so the credentials are on disk before the request is
		// posted.
		editor.commit();

		mHttpProxy.post(mLoginRequest, new HttpProxy.OnResponse<LoginResponse>() {
			@Override
			public void onResponse(LoginResponse result) {
				if ("ok".equals(result.getResult())) {
					// getPersonInfo reads the token from BaseInfo rather than taking it as an
					// argument, so the token must be stored before that call.
					BaseInfo.getInstance().setUserToken(result.getUserToken());
					getPersonInfo();
				} else {
					// Only the first message entry is compared, and any other failure simply stops
					// the service. On an account error, the teardown runs in this order: chat
					// logout, local session, database, then every activity. After that the login
					// screen opens.
					if("账号有误".equals(result.getMessage().get(0))) {
						CustomToast.showToast(TTJApplication.getInstance(), result.getMessageToPrompt());
						DemoHelper.getInstance().logout(true,null);
						BaseInfo.getInstance().ttjLogOut();
						DBManager.getInstance().closeDB();
						AppManager.getInstance().finishAllActivity();
						Intent intent = new Intent(TTJApplication.getInstance(), LoginWithAccountActivity.class);
						// A Service has no task of its own, so starting an activity from here
						// needs FLAG_ACTIVITY_NEW_TASK.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					stopSelf();
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				LogHelper.v("Login", "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
				stopSelf();
			}
		});
	}

	private void getPersonInfo() {
		SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		// The version defaults to "0" when no base data has been saved yet.
		String version = sharedPreferences.getString("version", "0");
		GetUserInfoRequest mGetUserInfoRequest = new GetUserInfoRequest();
		mGetUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mGetUserInfoRequest.setVersion(version);
		mGetUserInfoRequest.setLatitude(""+BLocationUtil.getInstance(this).getLocation().getLat());
		mGetUserInfoRequest.setLongitude(""+ BLocationUtil.getInstance(this).getLocation().getLng());
		mHttpProxy.post(mGetUserInfoRequest, new HttpProxy.OnResponse<GetUseInfoResponse>() {
			@Override
			public void onResponse(GetUseInfoResponse result) {
				if ("ok".equals(result.getResult())) {
					// The response carries no phone, so the phone is copied from the login request
					// before the user info is stored in BaseInfo.
					result.getUserInfoItem().setPhoneNumber(mLoginRequest.getPhone());
					BaseInfo.getInstance().setmUserInfo(result.getUserInfoItem());
					SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Marks the session as logged in and caches the portrait URL that the account
					// login screen shows on its next launch.
					editor.putBoolean("isLoggedIn", true);
					editor.putString("user_head", result.getUserInfoItem().getPortraitUrl());
					editor.commit();
					// Base data is downloaded only when the server flags an update; otherwise the
					// chain ends here.
					if (result.isUpdate()) {
						getBaseInfro();
					} else {
						LogHelper.e("=======PersonInfo=======", "===========LoginService++++");
						stopSelf();
					}
				}else {
					stopSelf();
				}
			}
			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				LogHelper.e("=======PersonInfo=======", "===========LoginService++++");
				stopSelf();
			}
		});
	}

	private void getBaseInfro() {
		final SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
		String version = sharedPreferences.getString("version", "0");
		GetBaseInfroRequest getBaseInfroRequest = new GetBaseInfroRequest();
		getBaseInfroRequest.setVersion(version);
		mHttpProxy.post(getBaseInfroRequest, new HttpProxy.OnResponse<GetBaseInfroResponse>() {
			@Override
			public void onResponse(GetBaseInfroResponse result) {
				// Tables are replaced only when the result is ok and an update is flagged. Each
				// list is cleared and rewritten only when it is non-empty, so an empty or null
				// list keeps the old rows.
				if (result.isResultOk() && result.isUpdate()) {
					if (result.getCodeList() != null && result.getCodeList().size() > 0) {
						BaseDBManager.getInstance().deleteAllBaseInfro();
						BaseDBManager.getInstance().insertBaseInfros(result.getCodeList());
					}
					if (result.getCommonConfigList() != null && result.getCommonConfigList().size() > 0) {
						BaseDBManager.getInstance().deleteAllConfig();
						BaseDBManager.getInstance().insertConfigs(result.getCommonConfigList());
					}
					// The version is saved after the tables are rewritten, so the next request
					// sends back the version that matches the stored rows.
					sharedPreferences.edit().putString("version", result.getVersion()).commit();
				}
				LogHelper.e("=======BaseInfro=======", "===========LoginService++++");
				stopSelf();
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				stopSelf();
			}
		});
	}

}
