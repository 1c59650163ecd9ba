/*
 * Screen for resetting or changing a password with an SMS code: the user enters a phone number,
 * the code and a new password. Text watchers on all three fields recheck on every edit whether the
 * complete button is enabled. The code button checks the phone number, posts a code request, and
 * on success starts a 60-second countdown; a Handler re-posts a Runnable that shares the time
 * field. Submitting posts the phone, the code and the trimmed password; on success it shows a
 * toast and opens the login screen, and on failure it shows the server message in a dialog.
 */
package com.meldevo.login.register;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.register.CodeInfoRequest;
import com.meldevo.common.bean.register.RetrievePasswordRequest;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.LoginActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

/**
 * 忘记密码
 */
public class FindPasswordActivity extends ToolBarActivity implements View.OnClickListener {

    private static final String TAG = FindPasswordActivity.class.getSimpleName();
    /**
     * A single request object is reused for every code request, and its phone and type are
     * overwritten on each call.
     */
    private final CodeInfoRequest mCodeInfoRequest = new CodeInfoRequest();
    private AutoCompleteTextView mPhoneTV;
    private TextView mCodeBTN;
    private AutoCompleteTextView mCodeTV;
    private AutoCompleteTextView mPasswordTV;
    private CheckBox mPasswordCB;
    private TextView mCompleteBTN;
    /**
     * Created in initView, so getCode and findPsw depend on initView having run first.
     */
    private HttpProxy mHttpProxy;
    /**
     * Replaced by the newly built dialog on each showDiaLog call.
     */
    private Dialog mMessageDialog;
    /**
     * Read from the intent extra, defaulting to false; it only picks the title and the success
     * toast text.
     */
    private boolean isEditPsw;

    @Override
    public void initView() {
        setContentView(R.layout.activity_find_password);
        // 是否为修改密码
        isEditPsw = getIntent().getBooleanExtra("isEditPsw", false);
        if (isEditPsw) {
            getMTitleTV().setText("修改密码");
        } else {
            getMTitleTV().setText("忘记密码");
        }
        mPhoneTV = (AutoCompleteTextView) findViewById(R.id.afp_actv_phone);
        mCodeBTN = (TextView) findViewById(R.id.afp_btn_code);
        mCodeBTN.setOnClickListener(this);
        mCodeTV = (AutoCompleteTextView) findViewById(R.id.afp_actv_code);
        mPasswordTV = (AutoCompleteTextView) findViewById(R.id.afp_actv_psw);

        mPasswordCB = (CheckBox) findViewById(R.id.afp_iv_pas);
        mPasswordCB.setOnClickListener(this);
        // The view is cast to Button but stored as a TextView, so only TextView methods are used
        // on it.
        mCompleteBTN = (Button) findViewById(R.id.afp_btn_complete);
        mCompleteBTN.setOnClickListener(this);

        // Tapping the root layout reaches onClick, which hides the soft keyboard.
        findViewById(R.id.traceroute_rootview).setOnClickListener(this); // 点击事件，隐藏键盘
        mHttpProxy = new HttpProxy(this);

        // 读取保存的用户名
        String name = getSharedPreferences("Login20160407", Context.MODE_PRIVATE).getString("userName", "");
        mPhoneTV.setText(name);
        // Runs once before the watchers are attached, so a prefilled phone with an empty code
        // still starts with the button disabled.
        checkClickable();
        mPhoneTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkClickable();
            }
        });
        mCodeTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkClickable();
            }
        });
        mPasswordTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkClickable();
            }
        });
    }

    // 填写完整数据后button可点击
    private void checkClickable() {
        // All three fields must be non-empty; the text is not trimmed, so a field holding only
        // spaces counts as filled.
        if (TextUtils.isEmpty(mPhoneTV.getText().toString())
                || TextUtils.isEmpty(mCodeTV.getText().toString())
                || TextUtils.isEmpty(mPasswordTV.getText().toString())) {
            mCompleteBTN.setClickable(false);
            mCompleteBTN.setBackgroundResource(R.drawable.btn_theme_unclickable);
        } else {
            // Android's setOnClickListener also makes the view clickable; the listener is
            // reattached each time the fields become complete.
            mCompleteBTN.setOnClickListener(this);
            mCompleteBTN.setClickable(true);
            mCompleteBTN.setBackgroundResource(R.drawable.btn_theme);
        }
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.traceroute_rootview: // 点击空白处隐藏软键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.afp_btn_code: // 获取验证码
                // An empty number gets its own toast; otherwise the number must pass both the
                // plain and the strict phone checks before a code is requested.
                if (TextUtils.isEmpty(mPhoneTV.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (CommonUtils.checkPhoneNum(mPhoneTV.getText().toString())
                            && CommonUtils.checkPhoneNumStrict(mPhoneTV.getText().toString())) {
                        getCode(); // 获取验证码
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.afp_iv_pas:
                // The CheckBox has already toggled when onClick fires, so checked means show the
                // password as plain text and unchecked means mask it.
                if (mPasswordCB.isChecked()) {
                    mPasswordTV.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 选中文字可见
                } else {
                    mPasswordTV.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.afp_btn_complete:
                // Bounds are inclusive and measure the untrimmed text: 6 and 20 characters pass,
                // while 5 or 21 show the toast and send nothing.
                if (mPasswordTV.getText().toString().length() > 20 || mPasswordTV.getText().toString().length() < 6) {
                    CustomToast.showToast(FindPasswordActivity.this, "请输入6-20的密码");
                } else {
                    findPsw(); // 提交找回密码请求
                }
                break;
            default:
                break;
        }
    }

    // 验证码重发倒计时
    private int time = 60;
    /**
     * Created during activity construction on the main thread, so delayed posts run where the
     * views may be touched.
     */
    private Handler handler = new Handler();

    public void getCode() {
        mCodeInfoRequest.setPhone(mPhoneTV.getText().toString());
        mCodeInfoRequest.setType("2");
        mHttpProxy.post(mCodeInfoRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                // Only the exact string "ok" counts as success; any other result shows a message.
                if ("ok".equals(result.getResult())) { // 发送成功
                    LogHelper.v(TAG, "---- onResponse " + result);
                    time = 60;
                    // run() shows 60 and leaves time at 59, so the lines below show 59 in light
                    // green until the first delayed tick repaints the text in gray.
                    runnable.run();
                    mCodeBTN.setBackgroundResource(
                            R.drawable.sub_circleaandrect_transparent);
                    mCodeBTN.setText(time + "秒后可以重发");
                    mCodeBTN.setTextColor(getResources().getColor(R.color.light_green));
                    mCodeBTN.setClickable(false);
                } else {// 发送失败
                    // Index 1 of the message list is the text shown, so the list must hold at
                    // least two entries.
                    CustomToast.showToast(FindPasswordActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // A network failure starts no countdown, and the code button stays clickable.
                CustomToast.showNetworkExceptionToast(FindPasswordActivity.this, null);
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    /**
     * Each tick with time above zero shows the remaining seconds, decrements and re-posts itself
     * after 1000 ms. So 60 down to 1 are shown, and the tick that finds 0 re-enables the button as
     * "重新获取" and resets time to 60.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time <= 0) {
                time = 60;
                mCodeBTN.setBackgroundResource(
                        R.drawable.btn_circle_blue);
                mCodeBTN.setClickable(true);
                mCodeBTN.setText("重新获取");
                mCodeBTN.setTextColor(getResources().getColor(R.color.theme_main_color));
                mCodeBTN.setClickable(true);
            } else {
                mCodeBTN.setText(time + "秒后可以重发");
                mCodeBTN.setBackgroundResource(R.drawable.sub_circleaandrect_transparent);
                mCodeBTN.setClickable(false);
                mCodeBTN.setTextColor(getResources().getColor(R.color.txt_gary));
                time--;
                handler.postDelayed(this, 1000);
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Removes pending ticks so the countdown stops touching this activity's views after it is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    // 忘记密码
    private void findPsw() {
        // A fresh request is built on each submit, unlike the shared code request.
        RetrievePasswordRequest retrievePasswordRequest = new RetrievePasswordRequest();
        retrievePasswordRequest.setPhone(mPhoneTV.getText().toString());
        // Only the password is trimmed; the phone and the code are sent as typed.
        retrievePasswordRequest.setPassword(mPasswordTV.getText().toString().trim());
        retrievePasswordRequest.setVerifyCode(mCodeTV.getText().toString());

        mHttpProxy.post(retrievePasswordRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    if (isEditPsw) {
                        CustomToast.showToast(FindPasswordActivity.this, "密码修改成功");
                    } else {
                        CustomToast.showToast(FindPasswordActivity.this, "密码设置成功");
                    }
                    // Finishing after starting the login screen keeps Back from returning to this
                    // form.
                    Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Index 1 of the message list is shown in the dialog, and index 0 is compared
                    // below to detect a wrong code.
                    showDiaLog(result.getMessage().get(1));
                    if ("验证码错误".equals(result.getMessage().get(0))) {
                        // Touch-mode focusability is set first so requestFocus can succeed while
                        // the user is touching the screen.
                        mCodeTV.setFocusableInTouchMode(true);
                        mCodeTV.requestFocus();
                        // Clearing the code fires its watcher, which disables the complete button
                        // until a new code is typed.
                        mCodeTV.setText("");
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showNetworkExceptionToast(FindPasswordActivity.this, null);
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    private void showDiaLog(String message) {
        ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
        // The dialog can be cancelled with Back, and its single button only dismisses it.
        builder.setMessage(message).setCancelable(true).setNegativeButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {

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
}
