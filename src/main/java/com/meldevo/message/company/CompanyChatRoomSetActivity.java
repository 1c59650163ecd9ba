/*
 * Settings screen for a company group chat. It takes the group name and id from the launching
 * intent, loads the group detail from the server, and unlocks editing of the name and description,
 * the save button and the invite entry only when the signed-in user owns the group. initVar builds
 * both requests and the HttpProxy, initView finds the views, and bindView sends the detail
 * request, so bindView depends on both having run first. Saving posts the trimmed name and
 * description, and on success it returns the new name under "chat_room_name" with RESULT_OK and
 * closes the screen.
 */
package com.meldevo.message.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.company.UpdateCompanyGroupRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.CompanyGroupDetail;
import com.meldevo.common.bean.message.GetCompanyGroupDetailRequest;
import com.meldevo.common.bean.message.GetCompanyGroupDetailResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.message.TxtEditActivity;
import com.renneza.view.SetItemTxtView;
import com.renneza.view.SetItemView;

public class CompanyChatRoomSetActivity extends ToolBarActivity implements View.OnClickListener {

    private static final boolean DEBUG = true;
    private static final String TAG = CompanyChatRoomSetActivity.class.getSimpleName();
    /**
     * This is the request code onActivityResult matches for the name editor's result.
     */
    private static final int REQUEST_CODE_GROUP_NAME = 11;

    private SetItemTxtView mGroupNameSetItemTxtView;
    //简介
    private EditText mDescriptionEditText;

    /**
     * The group id comes from the intent and is copied into both requests in initVar.
     */
    private String ttjGroupID;
    /**
     * Starts as the intent's name, then gets replaced by the server's name and later by the
     * editor's result.
     */
    private String groupName;

    private ProgressDialogHelper progressDialogHelper;
    private UpdateCompanyGroupRequest mUpdateCompanyGroupRequest;
    private GetCompanyGroupDetailRequest mGetCompanyGroupDetailRequest;

    private HttpProxy         mHttpProxy;
    private CompanyGroupDetail mCompanyGroupDetail;

    private SetItemView mInviteSetItemView;


    @Override
    public void initView() {
        setContentView(R.layout.activity_company_chat_room_set);
        setTitle(com.easemob.easeui.R.string.set);
        mGroupNameSetItemTxtView = (SetItemTxtView) findViewById(R.id.setItemView_group_name);
        mDescriptionEditText = (EditText) findViewById(R.id.edtTxt_group_description);
        progressDialogHelper=new ProgressDialogHelper(this);
        // The dialog cannot be cancelled, so it stays up during a save until a callback calls
        // stopProgressBar.
        progressDialogHelper.setCancelable(false);
        // The name row and description start locked, and bindView unlocks them only for the owner.
        mGroupNameSetItemTxtView.setEnabled(false);
        mInviteSetItemView= (SetItemView) findViewById(R.id.setItemView_invite);
        mDescriptionEditText.setEnabled(false);
    }

    @Override
    public void bindView() {
        // The intent's name is shown right away so the row is not blank while the detail loads.
        mGroupNameSetItemTxtView.setDescription(groupName);
        mHttpProxy.post(mGetCompanyGroupDetailRequest, new HttpProxy.OnResponse<GetCompanyGroupDetailResponse>() {
            @Override
            public void onResponse(GetCompanyGroupDetailResponse result) {
                // A failed result or a missing group shows the server's prompt and leaves every
                // control locked.
                if(result.isResultOk()&&result.getCompanyGroup()!=null){
                    mCompanyGroupDetail=result.getCompanyGroup();
                    groupName=mCompanyGroupDetail.getGroupName();
                    mGroupNameSetItemTxtView.setDescription(groupName);
                    mDescriptionEditText.setText(mCompanyGroupDetail.getGroupDesc());

                    // The signed-in user's id must equal the group's userId. Only then are
                    // listeners attached, so for any other member, taps on these views do nothing
                    // and the right button is never wired to save.
                    if(BaseInfo.getInstance().getmUserInfo().getUserId().equals(mCompanyGroupDetail.getUserId())){
                        getRightBtn().setText(com.easemob.easeui.R.string.save);
                        getRightBtn().setOnClickListener(CompanyChatRoomSetActivity.this);
                        mDescriptionEditText.setEnabled(true);
                        mDescriptionEditText.setHint("0-500个字符");
                        mGroupNameSetItemTxtView.setEnabled(true);
                        mGroupNameSetItemTxtView.setOnClickListener(CompanyChatRoomSetActivity.this);
                        mInviteSetItemView.setVisibility(View.VISIBLE);
                        mInviteSetItemView.setEnabled(true);
                        mInviteSetItemView.setOnClickListener(CompanyChatRoomSetActivity.this);
                    }
                }else{
                    CustomToast.showToast(CompanyChatRoomSetActivity.this,result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // A network failure leaves the screen locked and showing the intent's name.
                CustomToast.showNetworkExceptionToast(CompanyChatRoomSetActivity.this,null);
            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        groupName = getIntent().getStringExtra("chat_room_name");
        ttjGroupID = getIntent().getStringExtra("chat_room_ttj_group_id");
        mUpdateCompanyGroupRequest=new UpdateCompanyGroupRequest();
        mUpdateCompanyGroupRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mUpdateCompanyGroupRequest.setGroupId(ttjGroupID);

        mGetCompanyGroupDetailRequest=new GetCompanyGroupDetailRequest();
        mGetCompanyGroupDetailRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mGetCompanyGroupDetailRequest.setGroupId(ttjGroupID);
        mHttpProxy=new HttpProxy(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setItemView_group_name:
                // Opens the text editor with the current name, and the edited name comes back in
                // onActivityResult under REQUEST_CODE_GROUP_NAME.
                Intent intent = new Intent(this, TxtEditActivity.class);
                intent.putExtra("intent_data_title", getResources().getString(R.string.edit_group_name));
                intent.putExtra("data", groupName);
                startActivityForResult(intent, REQUEST_CODE_GROUP_NAME);
                break;
            case R.id.toolbar_right:
                // This local variable shadows the field and reads the name from the row, which
                // onActivityResult keeps in step with the editor. A name that is empty after
                // trimming is rejected before any request is sent, but an empty description is
                // allowed.
                final String groupName=mGroupNameSetItemTxtView.getDescription().trim();
                final String des=mDescriptionEditText.getText().toString().trim();
                if(TextUtils.isEmpty(groupName)){
                    CustomToast.showToast(this,"群名称不能为空!");
                    return;
                }
                // The dialog starts before the post, and both callbacks stop it.
                progressDialogHelper.startProgressBar(this,null);
                // The same request object is reused for each save and gets the latest values each
                // time, while the token and group id were set once in initVar.
                mUpdateCompanyGroupRequest.setGroupName(groupName);
                mUpdateCompanyGroupRequest.setGroupDesc(des);
                mHttpProxy.post(mUpdateCompanyGroupRequest, new HttpProxy.OnResponse<RequestReponse>() {
                    @Override
                    public void onResponse(RequestReponse result) {
                        progressDialogHelper.stopProgressBar();
                        if(result.isResultOk()){
                            Intent intent = new Intent();
                            // The saved name is handed back to the launching screen along with
                            // RESULT_OK.
                            intent.putExtra("chat_room_name", groupName);
                            setResult(RESULT_OK, intent);
                            CustomToast.showToast(CompanyChatRoomSetActivity.this,R.string.save_success);
                            finish();
                        }else{
                            CustomToast.showToast(CompanyChatRoomSetActivity.this,result.getMessageToPrompt());
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {
                        progressDialogHelper.stopProgressBar();
                        CustomToast.showNetworkExceptionToast(CompanyChatRoomSetActivity.this,null);
                    }
                });
                break;
            case R.id.setItemView_invite:
                // Opens the invite screen in edit mode for this group, and no result is awaited.
                Intent inviteinent = new Intent(this, ChatRoomInviteActivity.class);
                inviteinent.putExtra("edit_state",ChatRoomInviteActivity.EDIT_STATE_EDIT);
                inviteinent.putExtra("ttj_group_id",ttjGroupID);
                startActivity(inviteinent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_GROUP_NAME:
                if (RESULT_OK == resultCode) {
                    // Only the local name changes here, and nothing reaches the server until save
                    // is tapped.
                    groupName = data.getStringExtra("intent_data_result");
                    mGroupNameSetItemTxtView.setDescription(groupName);
                }
                break;
            default:
                break;
        }
    }
}
