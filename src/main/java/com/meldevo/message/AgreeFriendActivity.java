/*
 * Shows one incoming friend request and lets the user accept it, optionally with a remark. initVar
 * reads the other user's id and the invite message from the intent and prepares the profile
 * request that bindView posts. The response fills the avatar, name, badges and company line, and
 * only then wires the accept button and the avatar. A remark comes back from TxtEditActivity
 * through onActivityResult and is kept both in a field and on the invite message. Accepting first
 * posts an agree request to the server, and only on success runs acceptInvitation, which accepts
 * in the chat SDK and saves the invite's new status and remark to the local database.
 */
package com.meldevo.message;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.AgreeAddUserFriendRequest;
import com.meldevo.common.bean.message.GetOtherUserBriefInfoRequest;
import com.meldevo.common.bean.message.GetOtherUserBriefInfoResponse;
import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.common.db.DBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.usercenter.user.UserInfoActivity;

/**
 * 显示一个好友添加的申请
 * Show a acceptance content for friend.
 */
public class AgreeFriendActivity extends ToolBarActivity implements View.OnClickListener {

    public static final String INTENT_DATA_INVITE_MSG = "invite_msg";
    public static final String INTENT_DATA_TO_USER_ID = "toUserId";
    public static final String INTENT_DATA_TO_REMARKS = "remarks";

    public ImageView mAvatarImageView;
    public TextView mNameTextView, mTuanTextView, mAdminTextView, mCompanyTextView;
    private TextView mEditNameTextView;
    private Button mAcceptBtn;

    private GetOtherUserBriefInfoRequest mGetOtherUserBriefInfoRequest;
    private HttpProxy mHttpProxy;
    /**
     * Profile returned by the brief-info request; it is set only on a successful response that
     * carries a user, and onClick reads it for both the avatar and accept actions.
     */
    private UserInfoItem userInfoItem;

    /**
     * Created with the user token in bindView; onClick fills the friend ids and remark on each
     * accept tap and reuses this same object.
     */
    private AgreeAddUserFriendRequest agreeAddUserFriendRequest;
    /**
     * Request code 0x11 (17) for the remark editor, matched again in onActivityResult.
     */
    private final int GETREMARK = 0x11;
    /**
     * Remark chosen in the editor; it stays null until a non-empty result arrives and is sent as
     * it is with the agree request.
     */
    private String remark;
    private String otherUserId;
    private TTJInviteMessage inviteMessage;

    @Override
    public void initView() {
        setContentView(R.layout.agreefriend);
        setTitle(R.string.friend_auth);
        mAvatarImageView = (ImageView) findViewById(R.id.img_avatar);
        mNameTextView = (TextView) findViewById(R.id.txtView_name);
        mTuanTextView = (TextView) findViewById(R.id.txtView_tuan);
        mAdminTextView = (TextView) findViewById(R.id.txtView_admin);
        mCompanyTextView = (TextView) findViewById(R.id.txtView_company);
        mEditNameTextView = (TextView) findViewById(R.id.txt_set_remark);
        mAcceptBtn = (Button) findViewById(R.id.btn_accept);
        // The remark entry is visible only while no remark is set; onActivityResult hides it once
        // one is chosen.
        if (TextUtils.isEmpty(remark)) {
            mEditNameTextView.setVisibility(View.VISIBLE);
        } else {
            mEditNameTextView.setVisibility(View.GONE);
        }
        findViewById(R.id.txt_set_remark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AgreeFriendActivity.this, TxtEditActivity.class);
                intent.putExtra("intent_data_title", "备注");
                intent.putExtra("intent_data_prompt", "请输入备注(1-7个字符)");
                // A limit of 7 matches the 1-7 character prompt passed above.
                intent.putExtra("max_length", 7);
                intent.putExtra("actionType", "8");
                intent.putExtra("name", "备注");
                intent.putExtra("str", "");
                intent.putExtra("isAgreeFriend", true);
                intent.putExtra("otherUserId", otherUserId);
                // The editor's answer comes back in onActivityResult under GETREMARK.
                startActivityForResult(intent, GETREMARK);
            }
        });
    }

    @Override
    public void bindView() {
        mHttpProxy = new HttpProxy(this);
        // Relies on initVar having already built mGetOtherUserBriefInfoRequest with the token and
        // the target user id.
        mHttpProxy.post(mGetOtherUserBriefInfoRequest, new HttpProxy.OnResponse<GetOtherUserBriefInfoResponse>() {
            @Override
            public void onResponse(GetOtherUserBriefInfoResponse result) {
                if (result.isResultOk()) {
                    userInfoItem = result.getUserVo();
                    if (userInfoItem != null) {
                        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(userInfoItem.getPortraitUrl(), 100), mAvatarImageView, R.mipmap.head_t);

                        mNameTextView.setText(userInfoItem.getNickname());
                        if (userInfoItem.isCadre()) {
                            mTuanTextView.setVisibility(View.VISIBLE);
                        } else {
                            mTuanTextView.setVisibility(View.GONE);
                        }
                        if (userInfoItem.isCompanyAdmin()) {
                            mAdminTextView.setVisibility(View.VISIBLE);
                        } else {
                            mAdminTextView.setVisibility(View.GONE);
                        }

                        if (!userInfoItem.getIsCompanyAuth()) {
                            // 未认证
                            Drawable drawable = getResources().getDrawable(R.drawable.auth_not);
                            // setCompoundDrawables draws with the drawable's own bounds, so they
                            // are set to its minimum size first; without this the icon would have
                            // zero size and not appear. The verified branch below does the same.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            // Unverified users get no company name, only the not-verified icon.
                            mCompanyTextView.setText("");
                            mCompanyTextView.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            // 已认证
                            Drawable drawable = getResources().getDrawable(R.drawable.auth);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mCompanyTextView.setText(userInfoItem.getCompanyName());
                            mCompanyTextView.setCompoundDrawables(null, null, drawable, null);
                        }
                        // Click handling is attached only after a user was loaded, because onClick
                        // reads userInfoItem.
                        mAcceptBtn.setOnClickListener(AgreeFriendActivity.this);
                        mAvatarImageView.setOnClickListener(AgreeFriendActivity.this);
                    } else {
                        // A missing user leaves the screen open, with the accept button and avatar
                        // not wired.
                        CustomToast.showToast(AgreeFriendActivity.this, "用户不存在!");
                    }

                } else {
                    CustomToast.showToast(AgreeFriendActivity.this, result.getMessageToPrompt());
                    // A rejected profile request closes the screen after showing the server's
                    // prompt; a network error below closes it the same way.
                    finish();
                }
            }

            @Override
            public void onErrorResponse(final HttpResponse errorMsg) {
                CustomToast.showNetworkExceptionToast(AgreeFriendActivity.this, null);
                finish();
            }
        });

        agreeAddUserFriendRequest = new AgreeAddUserFriendRequest();
        // Only the token is set here; the friend fields are filled on each tap in onClick.
        agreeAddUserFriendRequest.setUserToken(BaseInfo.getInstance().getUserToken());
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        Intent intent = getIntent();
        otherUserId = intent.getStringExtra(INTENT_DATA_TO_USER_ID);
        // This invite message later receives the remark and is written to the database by
        // acceptInvitation.
        inviteMessage = (TTJInviteMessage) intent.getSerializableExtra(INTENT_DATA_INVITE_MSG);
        mGetOtherUserBriefInfoRequest = new GetOtherUserBriefInfoRequest();
        mGetOtherUserBriefInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mGetOtherUserBriefInfoRequest.setToUserId(otherUserId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data, such as a cancelled editor, is ignored.
        if (requestCode == GETREMARK && data != null) {
            if (resultCode == RESULT_OK) {
                remark = data.getStringExtra("intent_data_result");
                // An empty remark keeps the previous remark and leaves the visible entry
                // unchanged.
                if (!TextUtils.isEmpty(remark)) {
                    // The remark is stored on the invite message too, so acceptInvitation writes
                    // it to the database.
                    inviteMessage.setRemarks(remark);
                    // The remark replaces the nickname shown in the name field.
                    mNameTextView.setText(remark);
                    mEditNameTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
                Intent intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra("toUserId", userInfoItem.getUserId());
                startActivity(intent);
                break;
            case R.id.btn_accept:
                agreeAddUserFriendRequest.setFriendHuanxinId(userInfoItem.getHuanxinId());
                agreeAddUserFriendRequest.setFriendUserId(userInfoItem.getUserId());
                // remark is still null here when none was chosen.
                agreeAddUserFriendRequest.setRemark(remark);
                mHttpProxy.post(agreeAddUserFriendRequest, new HttpProxy.OnResponse<RequestReponse>() {
                    @Override
                    public void onResponse(RequestReponse result) {
                        if (result.isResultOk()) {
                            // The chat SDK acceptance and the database update run only after the
                            // server has agreed.
                            acceptInvitation(mAcceptBtn, inviteMessage);
                            // The button is greyed at once; acceptInvitation later also changes
                            // its text and disables it.
                            mAcceptBtn.setBackgroundDrawable(null);
                            mAcceptBtn.setTextColor(getResources().getColor(R.color.txt_hint));
                        } else {
                            // A prompt is shown only when the message list has at least two
                            // entries, and it uses the second one; a list of size 0 or 1 makes the
                            // failure silent.
                            if (!(result.getMessage() == null || result.getMessage().size() <= 1)) {
                                String prompt = result.getMessage().get(1);
                                CustomToast.showToast(AgreeFriendActivity.this, prompt);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(final HttpResponse errorMsg) {
                        CustomToast.showNetworkExceptionToast(AgreeFriendActivity.this, null);
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * 同意好友请求
     *
     * @param button    点击的按钮
     * @param inviteMsg invite of add friends
     */
    private void acceptInvitation(final Button button, final TTJInviteMessage inviteMsg) {
        // The dialog can't be dismissed by touching outside it and is closed on both the success
        // and the failure path.
        final ProgressDialog pd = new ProgressDialog(this);
        String agreeingText = getResources().getString(com.easemob.easeui.R.string.Are_agree_with);
        final String agreedText = getResources().getString(com.easemob.easeui.R.string.Has_agreed_to);
        final String agreeFailedPrefix = getResources().getString(com.easemob.easeui.R.string.Agree_with_failure);
        pd.setMessage(agreeingText);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // The SDK call and the database write run on a new thread; every UI change is posted back
        // with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk的同意方法
                    EMChatManager.getInstance().acceptInvitation(inviteMsg.getFromHuanXinId());
                    // Status is set in memory before the write, so if the database update throws,
                    // the object stays AGREED while the row is unchanged.
                    inviteMsg.setStatus(TTJInviteMessage.InviteMesageStatus.AGREED);
                    // 更新db
                    ContentValues values = new ContentValues();
                    // The status is stored as its enum ordinal, so reordering the
                    // InviteMesageStatus constants would change how existing rows read.
                    values.put("statusInt", inviteMsg.getStatus().ordinal());
                    values.put("remarks", inviteMsg.getRemarks());
                    // The table is named after the class's simple name, and the row is picked by
                    // the invite's id.
                    DBManager.getInstance().update(TTJInviteMessage.class.getSimpleName(), values, "id = ?", new String[]{"" + inviteMsg.getId()});
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            button.setText(agreedText);
                            button.setBackgroundDrawable(null);
                            button.setEnabled(false);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(AgreeFriendActivity.this, agreeFailedPrefix + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        }).start();
    }


}
