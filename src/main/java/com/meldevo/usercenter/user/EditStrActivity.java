/*
 * Edits one text field whose meaning comes from the "actionType" intent extra: "2" nickname, "3"
 * real name, "5" signature, "8" a remark about another user. initView labels the screen from the
 * "name" extra and prefills it from "str". The toolbar save button runs per-type length checks,
 * then updateDates posts either a remark request or a user-info update. On success the text is
 * copied into the shared BaseInfo user item or handed back to the caller, and the activity
 * finishes; failures show a toast and keep the screen open.
 */
package com.meldevo.usercenter.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.UpdateUserInfoRequest;
import com.meldevo.common.bean.user.UpdateUserInfoResponse;
import com.meldevo.common.bean.user.statistics.SaveUserRemarkRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

/**
 * 修改文字类资料（昵称、姓名、签名、好友备注）
 */
public class EditStrActivity extends ToolBarActivity implements View.OnClickListener {
    static final String TAG = EditStrActivity.class.getSimpleName();
    private EditText mStrTV;
    private UserInfoItem mUserInfo;
    /**
     * Created on the first save and reused for later saves from this screen.
     */
    HttpProxy mHttpProxy;
    /**
     * Compared only as a string, so a missing extra (null) matches none of the type branches.
     */
    private String actionType;

    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_str);
        actionType = getIntent().getStringExtra("actionType");
        String name = getIntent().getStringExtra("name");
        // When the label is "个性签", the toolbar title appends "名" and a trailing space; other
        // labels are shown as given, while the prompt and hint always append "名".
        if ("个性签".equals(name)) {
            getMTitleTV().setText(name + "名 ");
        }else {
            getMTitleTV().setText(name);
        }
        TextView title = (TextView) findViewById(R.id.editstr_title);
        title.setText("设置" + name + "名：");
        getRightBtn().setText("保存");
        getRightBtn().setOnClickListener(this);

        mStrTV = (EditText) findViewById(R.id.aes_et_str);
        mStrTV.setHint("请输入" + name+"名");
        setValues();
    }

    /**
     * Prefills the editor with the "str" extra and puts the cursor after its last character. For
     * nicknames ("2") the input becomes single-line and the prompt label is hidden.
     */
    private void setValues() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("str"))) {
            mStrTV.setText(getIntent().getStringExtra("str"));
            mStrTV.setSelection(getIntent().getStringExtra("str").length());
        }
        if ("2".equals(actionType)) {
            mStrTV.setSingleLine(true);
            findViewById(R.id.editstr_title).setVisibility(View.GONE);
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
            case R.id.toolbar_right:
                // Checks run in order and the first failing one shows its toast. Only remarks
                // ("8") may be empty, and limits use String.length(); for example, actionType "3"
                // with 11 characters fails the name check and nothing is sent.
                if (TextUtils.isEmpty(mStrTV.getText().toString()) && !"8".equals(actionType)){
                    CustomToast.showToast(this, "内容不能为空哦");
                }else if ("5".equals(actionType) && mStrTV.getText().toString().length() > 30){
                    CustomToast.showToast(this, "签名最多30字哦");
                }else if ("2".equals(actionType) && mStrTV.getText().toString().length() > 7){
                    CustomToast.showToast(this, "昵称最多7个字哦");
                }else if ("3".equals(actionType) && mStrTV.getText().toString().length() > 10){
                    CustomToast.showToast(this, "姓名最多10个字哦");
                }else if ("8".equals(actionType) && mStrTV.getText().toString().length() > 7){
                    CustomToast.showToast(this, "备注最多7个字哦");
                }else{
                    updateDates();
                }

                break;
        }
    }

    private void updateDates() {
        // Every callback path below stops this dialog, on success and on error alike.
        ProgressDialogUtil.startProgressBar(this, null);
        if(mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        // Remarks use a separate request keyed by the "otherUserId" extra and never touch the
        // stored user info.
        if ("8".equals(actionType)) {//好友备注
            SaveUserRemarkRequest saveUserRemarkRequest = new SaveUserRemarkRequest();
            saveUserRemarkRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            saveUserRemarkRequest.setFriendUserId(getIntent().getStringExtra("otherUserId"));
            saveUserRemarkRequest.setRemark(mStrTV.getText().toString());
            mHttpProxy.post(saveUserRemarkRequest, new HttpProxy.OnResponse<RequestReponse>() {
                @Override
                public void onResponse(RequestReponse result) {
                    ProgressDialogUtil.stopProgressBar();
                    if ("ok".equals(result.getResult())) {
                        String remark = mStrTV.getText().toString();
                        // From the friend-accept flow, the remark is returned in the result intent
                        // with result code 0. Otherwise it is written to the static
                        // UserInfoActivity.remark and RESULT_OK is set.
                        if (getIntent().getBooleanExtra("isAgreeFriend", false)) {
                            Intent intent = new Intent();
                            intent.putExtra("remark", remark);
                            setResult(0, intent);
                            finish();
                        }else {
                            UserInfoActivity.remark = remark;
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        CustomToast.showToast(EditStrActivity.this, result.getMessageToPrompt());
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorResponse) {
                    ProgressDialogUtil.stopProgressBar();
                    CustomToast.showToast(EditStrActivity.this, "网络异常，请稍后重试");
                }
            });
        }
        else {
            UpdateUserInfoRequest mUpdateUserInfoRequest = new UpdateUserInfoRequest();
            mUpdateUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            mUpdateUserInfoRequest.setActionType(actionType);
            if ("2".equals(actionType)) {
                mUpdateUserInfoRequest.setNickname(mStrTV.getText().toString());
            } else if ("3".equals(actionType)) {
                mUpdateUserInfoRequest.setRealName(mStrTV.getText().toString());
            } else if ("5".equals(actionType)) {
                // A signature that is blank after trimming is sent trimmed, so "   " goes out as
                // ""; any other signature is sent as typed, spaces included.
                if(TextUtils.isEmpty(mStrTV.getText().toString().trim())){
                    mUpdateUserInfoRequest.setSignature(mStrTV.getText().toString().trim());
                }else{
                    mUpdateUserInfoRequest.setSignature(mStrTV.getText().toString());
                }
            }
            // Only the field that matches the action type is set; for other codes the request
            // carries just the token and the type.
            mHttpProxy.post(mUpdateUserInfoRequest, new HttpProxy.OnResponse<UpdateUserInfoResponse>() {
                @Override
                public void onResponse(UpdateUserInfoResponse result) {
                    ProgressDialogUtil.stopProgressBar();
                    LogHelper.v(TAG, "---- onResponse " + result);
                    if ("ok".equals(result.getResult())) {
                        // For signatures, the server-returned signature goes into the signature
                        // field and the text as typed goes into the unfiltered field.
                        mUserInfo = BaseInfo.getInstance().getmUserInfo();
                        if ("2".equals(actionType)) {
                            mUserInfo.setNickname(mStrTV.getText().toString());
                            BaseInfo.getInstance().setmUserInfo(mUserInfo);
                        } else if ("3".equals(actionType)) {//姓名
                            mUserInfo.setRealName(mStrTV.getText().toString());
                            BaseInfo.getInstance().setmUserInfo(mUserInfo);
                        } else if ("5".equals(actionType)) {//签名
                            mUserInfo.setSignature(result.getSignature());
                            mUserInfo.setUnFiltersignature(mStrTV.getText().toString());
                            BaseInfo.getInstance().setmUserInfo(mUserInfo);
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On a non-ok result the toast shows the second entry of the response's
                        // message list.
                        CustomToast.showToast(EditStrActivity.this, result.getMessage().get(1));
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorResponse) {
                    ProgressDialogUtil.stopProgressBar();
                    CustomToast.showToast(EditStrActivity.this, "网络异常，请稍后重试");
                    LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
                }
            });
        }
    }
}
