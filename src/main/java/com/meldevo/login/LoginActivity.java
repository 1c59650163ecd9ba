/*
 * Drives a phone-and-password login screen through a chained sign-in: credentials go to the app
 * server, then the user profile is fetched, then reference data is refreshed if the server asks
 * for it, and finally the chat service login runs before MainActivity opens. Each stage starts the
 * next from its own response callback, so the order requestLogin, getPersonInfo, optionally
 * getBaseInfro, then LoginHuanxin is fixed by the callbacks rather than by any caller. A private
 * preferences file holds the last typed username and password, the reference-data version and the
 * logged-in flag, and BaseInfo carries the token and profile between stages. Chat login failures
 * feed back into requestLogin, so the whole chain can run more than once.
 */
package com.meldevo.login;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.login.register.LoginWithPswActivity;
import com.meldevo.login.register.RegisterActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

/**
 * Acts as the click listener for the screen's tappable views; onClick dispatches on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = LoginActivity.class.getSimpleName();
    // UI references.
    private AutoCompleteTextView mPhoneView;
    private EditText mPasswordView;
    private View mProgressView;
    private View mLoginFormView;
    private Button mLoginBTN;
    private TextView mForgetPswTV;
    /**
     * Reused across attempts: requestLogin overwrites phone and password each time, and the
     * chat-account creation flag set to "0" here is switched to "1" after a final chat login
     * failure, so the next server login carries it.
     */
    private LoginRequest mLoginRequest = new LoginRequest();
    private HttpProxy mHttpProxy;
    private TextView mCancelTV;
    private Button mRegisterBTN;
    private ImageView mClearNumIV;
    private ImageView mClearPswIV;
    private CheckBox mPasswordVisiblityCB;
    /**
     * Credentials handed in by the launching Intent; initView nulls both after writing them to
     * preferences so they are applied only once.
     */
    private String userName = null;
    private String passWord = null;
    /**
     * When true, the cancel link is shown, letting the user finish this screen and return to the
     * previous one.
     */
    private boolean isChangeAccout;
    /**
     * Static handle to the live screen, assigned in initView; it keeps pointing at the last
     * created instance until another one replaces it.
     */
    public static LoginActivity instance = null;

    /**
     * Wires views and listeners, then pre-fills the fields from Intent extras. The watchers are
     * attached before the pre-fill, so the setText calls there already update the clear icons and
     * the login button.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_login);

        mHttpProxy = new HttpProxy(this);
        instance = this;
        // Starts every session with the chat-account creation flag at "0".
        mLoginRequest.setIsCreateHuanxin("0");

        passWord = getIntent().getStringExtra("passWord");
        userName = getIntent().getStringExtra("userName");
        isChangeAccout = getIntent().getBooleanExtra("intent_boolean_change_account",false);

        // Set up the login form.
        mPhoneView = (AutoCompleteTextView) findViewById(R.id.al_actv_phone);

        mPasswordView = (EditText) findViewById(R.id.password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The keyboard's login action, or a plain Enter reported as IME_NULL, submits the
                // form the same way as the login button.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        // Turning off long-click handling on the password field stops a long press from starting
        // its long-click behaviour, such as text selection.
        mPasswordView.setLongClickable(false);

        mCancelTV = (TextView) findViewById(R.id.al_tv_cancel);
        mRegisterBTN = (Button) findViewById(R.id.al_btn_more);
        mClearNumIV = (ImageView) findViewById(R.id.al_iv_clear_num);
        mClearPswIV = (ImageView) findViewById(R.id.al_iv_clear_psw);

        mRegisterBTN.setOnClickListener(this);
        mCancelTV.setOnClickListener(this);
        mClearNumIV.setOnClickListener(this);
        mClearPswIV.setOnClickListener(this);

        // The cancel link stays hidden unless the screen was opened to switch accounts.
        if(isChangeAccout)
        {
            mCancelTV.setVisibility(View.VISIBLE);
        }

        mLoginBTN = (Button) findViewById(R.id.al_btn_login);

        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon tracks whether the field has text; deleting the last character
                // gives length 0 and hides it.
                if (s.length() > 0) {
                    mClearPswIV.setVisibility(View.VISIBLE);
                } else {
                    mClearPswIV.setVisibility(View.GONE);
                }
                // Re-evaluated on every edit of either field, so the button always reflects both
                // fields together.
                checkClickable();
            }
        });
        mPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mClearNumIV.setVisibility(View.VISIBLE);
                } else {
                    mClearNumIV.setVisibility(View.GONE);
                }
                checkClickable();
            }
        });

        mForgetPswTV = (TextView) findViewById(R.id.al_tv_forget_psw);
        mForgetPswTV.setOnClickListener(this);

        mLoginFormView = findViewById(R.id.login_form);
        mProgressView = findViewById(R.id.login_progress);
        mPasswordVisiblityCB = (CheckBox) findViewById(R.id.al_iv_visible);
        mPasswordVisiblityCB.setOnClickListener(this);

        // 回填传入的账号和密码并保存
        SharedPreferences preferencesLogin = getSharedPreferences("Login20160407",
                Context.MODE_PRIVATE);

        // Fields are pre-filled only when a username was passed; the pair is persisted only when a
        // password came too, and then both members are nulled.
        if(!TextUtils.isEmpty(userName))
        {
            mPasswordView.setText(passWord.toString());
            mPhoneView.setText(userName.toString());
            if(!TextUtils.isEmpty(passWord))
            {
                SharedPreferences.Editor editor = preferencesLogin.edit();
                editor.putString("userName",userName.toString());
                editor.putString("PassWord",passWord.toString());
                editor.commit();
                passWord = null;
                userName = null;
            }
        }
        // Covers the case with no extras, where no setText ran and so no watcher fired.
        checkClickable();
    }

    /**
     * Enables the login button only when both fields are non-empty; for example, a filled phone
     * field with an empty password leaves it disabled. Re-attaching the same listener on each
     * enable just replaces it with itself.
     */
    private void checkClickable() {
        if (!TextUtils.isEmpty(mPhoneView.getText().toString()) &&
                !TextUtils.isEmpty(mPasswordView.getText().toString())) {
            mLoginBTN.setOnClickListener(this);
            mLoginBTN.setEnabled(true);
        } else {
            mLoginBTN.setEnabled(false);
        }
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    /**
     * Single click handler for every registered view, chosen by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.al_tv_forget_psw:
                Intent intent = new Intent(this,LoginWithPswActivity.class);
                startActivity(intent);
                break;
            case R.id.al_tv_cancel:
                finish();
                break;
            case R.id.al_iv_clear_num:
                mPhoneView.setText("");
                break;
            case R.id.al_iv_clear_psw:
                mPasswordView.setText("");
                break;
            case R.id.al_iv_visible:
                // A CheckBox flips its checked state before the click listener runs, so isChecked
                // already reports the new state the user just selected.
                if (mPasswordVisiblityCB.isChecked()) {
                    mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                } else {
                    mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                }
                break;
            case R.id.al_btn_login:
                attemptLogin();
                break;
            case R.id.al_btn_more:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.toolbar_right: //跳转到注册界面
                startActivity(new Intent(this,RegisterActivity.class));
                break;
        }
    }

    private static final int REQUEST_READ_CONTACTS = 0;

    private Dialog mMessageDialog;
    private String erroInfo;
    /**
     * Clears field errors, shows the blocking progress indicator and starts the network chain; the
     * indicator is stopped by the failure branches and by the chat login success further down, not
     * here.
     */
    private void attemptLogin() {

        // Reset errors.
        mPhoneView.setError(null);
        mPasswordView.setError(null);
        ProgressDialogUtil.startProgressBar(this,"正在登录...");

        requestLogin();
    }
    /**
     * One-button message dialog; each call builds a new dialog and replaces whatever
     * mMessageDialog held.
     */
    private void showDiaLog(String message) {
        ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
        builder.setMessage(message)
                .setCancelable(true)
                .setNegativeButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        mMessageDialog = builder.create();
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }
    /**
     * Like the one-argument version, but type is the server's error category: after dismissal,
     * focus moves to the phone or password field for the two matching categories and the soft
     * keyboard is toggled. Any other category only dismisses the dialog.
     */
    private void showDiaLog(String message,final String type) {
        ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
        builder.setMessage(message)
                .setCancelable(true)
                .setNegativeButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if("账号有误".equals(type))
                        {
                            mPhoneView.requestFocus();
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        else if("密码有误".equals(type))
                        {
                            mPasswordView.requestFocus();
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });
        mMessageDialog = builder.create();
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }


    /**
     * Refreshes the local reference tables, sending the stored version ("0" when none is saved).
     * The chat login continues whether or not the result is ok; only a transport error stops the
     * chain and the progress indicator.
     */
    private void getBaseInfro() {
        final SharedPreferences sharedPreferences = getSharedPreferences("Login20160407",Context.MODE_PRIVATE);
        final String version = sharedPreferences.getString("version","0");
        GetBaseInfroRequest getBaseInfroRequest = new GetBaseInfroRequest();
        getBaseInfroRequest.setVersion(version);
        mHttpProxy.post(getBaseInfroRequest, new HttpProxy.OnResponse<GetBaseInfroResponse>() {
            @Override
            public void onResponse(GetBaseInfroResponse result) {
                if (result.isResultOk()) {
                    // Delete-then-insert replaces a whole table, and a null or empty list leaves
                    // that table as it was.
                    if (result.getCodeList() != null && result.getCodeList().size() > 0) {
                        BaseDBManager.getInstance().deleteAllBaseInfro();
                        BaseDBManager.getInstance().insertBaseInfros(result.getCodeList());
                    }

                    // 基本信息表
                    if (result.getCommonConfigList() != null && result.getCommonConfigList().size() > 0) {
                        BaseDBManager.getInstance().deleteAllConfig();
                        BaseDBManager.getInstance().insertConfigs(result.getCommonConfigList());
                    }

                    // The new version is saved even when both lists were empty, and getPersonInfo
                    // and this method send it on the next request.
                    sharedPreferences.edit().putString("version",result.getVersion()).commit();
                    LoginHuanxin();
                }else{
                    LoginHuanxin();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // Ends the chain here; the chat login is not attempted after a transport error.
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showToast(LoginActivity.this,"无法连接到服务器（1，-10087），请检查你的网络或稍后重试");
            }

            ;
        });
    }

    /**
     * Copies the fields into the shared request and writes them to preferences before posting, so
     * they are stored even when the login fails. On "ok", the token is put into BaseInfo before
     * getPersonInfo reads it.
     */
    private void requestLogin() {
        mLoginRequest.setPhone(mPhoneView.getText().toString());
        mLoginRequest.setPassword(mPasswordView.getText().toString());
        //保存登录的用户名和密码
        SharedPreferences preferencesLogin = getSharedPreferences("Login20160407",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencesLogin.edit();
        editor.putString("userName",mPhoneView.getText().toString());
        editor.putString("PassWord",mPasswordView.getText().toString());
        editor.commit();

        mHttpProxy.post(mLoginRequest, new HttpProxy.OnResponse<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // Any result other than exactly "ok" is handled as a server-side refusal.
                if ("ok".equals(result.getResult())) {
                    BaseInfo.getInstance().setUserToken(result.getUserToken());
                    getPersonInfo();
                } else {
                    // The message list is read as a pair: entry 0 is the error category, compared
                    // against the two known strings, and entry 1 is the text shown to the user.
                    showDiaLog(result.getMessage().get(1),result.getMessage().get(0));
                    // For a matching category, the offending field is cleared and focused;
                    // clearing fires its watcher, which disables the login button until it is
                    // filled again.
                    if("账号有误".equals(result.getMessage().get(0)))
                    {
                        mPhoneView.setFocusableInTouchMode(true);
                        mPhoneView.requestFocus();
                        mPhoneView.setText("");
                    }
                    erroInfo = result.getMessage().get(0);
                    if("密码有误".equals(result.getMessage().get(0)))
                    {
                        mPasswordView.setFocusableInTouchMode(true);
                        mPasswordView.requestFocus();
                        mPasswordView.setText("");
                    }
                    // Stopped here and not in attemptLogin, because in the success case the
                    // indicator must stay up through the following stages.
                    ProgressDialogUtil.stopProgressBar();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showNetworkExceptionToast(LoginActivity.this, null);
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    /**
     * Fetches the profile using the token stored by requestLogin, the saved reference-data version
     * and the current location from BLocationUtil. On "ok", it keeps the chat id, stores the
     * profile and the logged-in flag, and lets the server's isUpdate flag decide whether reference
     * data is refreshed before the chat login.
     */
    private void getPersonInfo() {
        String version = getSharedPreferences("Login20160407", Context.MODE_PRIVATE).getString("version", "0");
        GetUserInfoRequest mGetUserInfoRequest = new GetUserInfoRequest();
        mGetUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mGetUserInfoRequest.setVersion(version);

        mGetUserInfoRequest.setLatitude(BLocationUtil.getInstance(this).getLocation().getLat());
        mGetUserInfoRequest.setLongitude(BLocationUtil.getInstance(this).getLocation().getLng());

        mHttpProxy.post(mGetUserInfoRequest, new HttpProxy.OnResponse<GetUseInfoResponse>() {
            @Override
            public void onResponse(GetUseInfoResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    // LoginHuanxin reads this field, so it has to be set before either
                    // continuation below.
                    huanxinId = result.getUserInfoItem().getHuanxinId();
                    LogHelper.v(TAG,"huanxinId : " + huanxinId);
                    // The phone comes from mLoginRequest rather than the text field, so it matches
                    // what was actually sent even if the field changed since.
                    result.getUserInfoItem().setPhoneNumber(mLoginRequest.getPhone());
                    BaseInfo.getInstance().setmUserInfo(result.getUserInfoItem());

                    SharedPreferences preferences = getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // commit() writes synchronously, so the flag and avatar URL are on disk before
                    // the chain continues.
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("user_head", result.getUserInfoItem().getPortraitUrl());
                    editor.commit();

                    if(result.isUpdate()) {
                        getBaseInfro();
                    }else {
                        LoginHuanxin();
                    }
                } else {
                    // Only entry 1 of the message list is shown here; unlike the login failure, no
                    // field is cleared or focused.
                    showDiaLog(result.getMessage().get(1));
                    ProgressDialogUtil.stopProgressBar();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showToast(LoginActivity.this, "网络异常");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    /**
     * Chat account id taken from the profile response and used by LoginHuanxin as the login name.
     */
    private String huanxinId;
    /**
     * Counts chat login failures; only the final-failure branch resets it to 0.
     */
    private int loginErrorCount = 0;
    /**
     * Logs into the chat service with huanxinId and a fixed password. On success it sets the
     * current chat user, registers listeners, loads local groups and conversations, pushes the
     * nickname, opens MainActivity, finishes LoginWithAccountActivity if one is live, and finishes
     * this screen a second later.
     */
    private void LoginHuanxin(){
        // Bound to the Looper of the thread that calls LoginHuanxin; the delayed finish is posted
        // to it.
        Handler handler = new Handler();
        progressShow = true;
        LogHelper.v(TAG,"huanxinId : " + huanxinId);
        EMChatManager.getInstance().login(huanxinId,"123456",new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                if (progressShow) {
                    // A successful chat login puts the creation flag back to "0" for later server
                    // logins.
                    mLoginRequest.setIsCreateHuanxin("0");
                    DemoHelper.getInstance().setCurrentUserName(huanxinId);
                    DemoHelper.getInstance().registerGroupAndContactListener();
                    // ** 第一次登录或者之前logout后再登录，加载所有本地群和会话
                    // ** manually load all local groups and
                    // conversations in case we are auto login
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();

                    // update current user's display name
                    boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(TTJApplication.currentUserNick.trim());
                    if (!updatenick) {
                        Log.e("LoginActivity", "update current user nick fail");
                    }
                    // get user's info (this should be get from App's server or 3rd party service)
                    DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                    ProgressDialogUtil.stopProgressBar();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    if(LoginWithAccountActivity.instance!=null)
                    {
                        LoginWithAccountActivity.instance.finish();
                    }
                    // This screen stays alive for 1000 ms after MainActivity is started and then
                    // finishes itself.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                if (progressShow) {
                    // Moved to the UI thread because the handling reads the text fields, shows
                    // toasts and starts network requests.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Worked trace: the first failure (count 1) reruns the whole chain
                            // from requestLogin. A second failure saying already logged in logs
                            // out, and logout success reruns requestLogin. Any other later failure
                            // stops the indicator, resets the count and sets the creation flag to
                            // "1".
                            loginErrorCount = loginErrorCount + 1;
                            if (1 == loginErrorCount) {
                                requestLogin();
                            } else if ("Already logged in.".equals(message) || "已经登录.".equals(message)) {
                                logout();
                            } else {
                                ProgressDialogUtil.stopProgressBar();
                                loginErrorCount = 0;
                                // The next server login will therefore ask for the chat account to
                                // be created.
                                mLoginRequest.setIsCreateHuanxin("1");
                                CustomToast.showToast(LoginActivity.this,"登录失败,请重试");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a non-dismissable-by-touch dialog while DemoHelper logs the chat session out. On
     * success the dialog closes and requestLogin restarts the chain; on error the dialog only
     * closes.
     */
    void logout(){
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(com.easemob.easeui.R.string.Are_logged_out));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        DemoHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
                // Both callbacks switch to the UI thread before touching the dialog or starting
                // the request.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        requestLogin();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                    }
                });
            }
        });
    }
    /**
     * Gate checked by both chat login callbacks; LoginHuanxin sets it to true before calling the
     * chat login.
     */
    private boolean progressShow;
}
