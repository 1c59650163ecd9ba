/*
 * Hosts a system-message chat screen: it reads the chat partner, group and company details from
 * the Intent extras and passes them to a SysMsgChatFragment as its arguments. The activity also
 * serves as that fragment's listener. Bubble clicks are routed by the message's "mark" attribute
 * and its JSON "dataMap" attribute to the matching detail screen. Agree, refuse and command
 * buttons on custom ChatRowSysMsg rows either post requests through HttpProxy or open a screen;
 * the agree and refuse paths write the resulting state back into the message with SysMsgHelper and
 * refresh the list. Outgoing messages get recipient and sender extension attributes. A receiver
 * registered in initView and unregistered in onDestroy marks the last command-clicked message as
 * processed.
 */
package com.meldevo.message.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.meldevo.activity.ActiveDetailActivity;
import com.meldevo.activity.ManageActiveActivity;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.active.CheckOutlineActiveReportRequest;
import com.meldevo.common.bean.active.DeleteOutlineActiveReportUserRequest;
import com.meldevo.common.bean.company.UpdateComapnyAdminAuthRequest;
import com.meldevo.common.bean.company.UpdateUserAuthRequest;
import com.meldevo.common.bean.company.UpdateUserAuthResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.DataMap;
import com.meldevo.common.bean.message.FriendAgreeOutlineAcitveRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.im.chatrow.ChatRowSysMsg;
import com.meldevo.common.view.im.chatrow.EaseChatRow;
import com.meldevo.common.view.im.chatrow.EaseCustomChatRowProvider;
import com.meldevo.dynamic.AdWebContentActivity;
import com.meldevo.job.ResumeRecordActivity;
import com.meldevo.job.WatchJobActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.AgreeCadreBuildActivity;
import com.meldevo.message.GroupDetailActivity;
import com.meldevo.message.SysMsgHelper;
import com.meldevo.usercenter.company.AddCompanyActivity;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.company.CompanyMemberActivity;
import com.meldevo.usercenter.user.PerfectSelfInfoActivity;
import com.meldevo.usercenter.user.UpgradeActivity;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.meldevo.youngvoice.AllAnswerActivity;
import com.renneza.util.LogHelper;

public class SysMsgChatActivity extends BaseActivity implements SysMsgChatFragment.EaseChatFragmentListener {

    /**
     * Log tag passed to every LogHelper call in this class.
     */
    private static final String TAG = SysMsgChatActivity.class.getSimpleName();
    private static final boolean DEBUG = true;
    /**
     * Extra key for the partner's chat ID; it is read into toChatUsername and is also the key the
     * fragment arguments carry.
     */
    public static final String INTENT_DATA_USERID = "userId";
    public static final String INTENT_DATA_TITLE = "title";
    /**
     * Extra key for a serialized UserInfoItem describing the chat partner; it may be absent,
     * leaving conversationInfo null.
     */
    public static final String INTENT_DATA_EX_INFO = "ex_info";


    /**
     * Request code used when opening GroupDetailActivity; onActivityResult only forwards to super,
     * so its result is not acted on here.
     */
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;

    /**
     * Partner profile from the Intent. When non-null it fills the recipient attributes on outgoing
     * messages and supplies the userId and title fallbacks in initView.
     */
    private UserInfoItem conversationInfo;
    private SysMsgChatFragment chatFragment;
    String toChatUsername;

    /**
     * Static handle to the live instance: set in initView and cleared in onDestroy, so it is
     * non-null only between those two calls.
     */
    public static SysMsgChatActivity activityInstance;
    private HttpProxy mHttpProxy;
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Last message whose command button was clicked; the refresh receiver marks this message as
     * processed when a broadcast arrives.
     */
    private EMMessage toManipulateMsg;
    private SdcardStateChanageReceiver refreshReceiver;
    /**
     * 1 for single chat, 2 for group chat; only the value 2 adds the group attributes in
     * setEMMessageAttributeSend.
     */
    private int chatType;
    //群组相关id信息
    public static final String INTENT_DATA_TTJ_GROUP_NAME = "ttj_group_name";
    /**
     * Group name sent with group-chat messages and passed on to the group detail screen.
     */
    private String ttjGroupName;
    public static final String INTENT_DATA_TTJ_GROUP_ID = "ttj_group_id";
    private String ttjGroupId;
    public static final String INTENT_DATA_TTJ_GROUP_LOGO = "ttj_group_logo";
    /**
     * Group logo, attached only to group-chat messages.
     */
    private String ttjGroupLogo;
    public static final String INTENT_DATA_COMPANY_NAME = "intent_data_company_name";
    /**
     * Cooperation company name; it is sent only together with a non-empty company id.
     */
    private String targetCooperationCompanyName;
    public static final String INTENT_DATA_COMPANY_ID = "intent_data_company_id";
    /**
     * Cooperation company id; when empty, neither company attribute is added to outgoing messages.
     */
    private String targetCooperationCompanyId;


    @Override
    public void initView() {
        // 注意 intent 取得的好友列表 的userId与环信使用 环信ID
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        // Chat ID of the partner. It may be empty when the screen is opened from the friend list;
        // the block below then fills it from conversationInfo.
        toChatUsername = getIntent().getExtras().getString(INTENT_DATA_USERID);
        conversationInfo = (UserInfoItem) getIntent().getSerializableExtra(INTENT_DATA_EX_INFO);
        // 1--单聊 2--群聊
        chatType = getIntent().getExtras().getInt("chatType", 1);
        ttjGroupName = getIntent().getStringExtra(INTENT_DATA_TTJ_GROUP_NAME);
        ttjGroupId = getIntent().getStringExtra(INTENT_DATA_TTJ_GROUP_ID);
        ttjGroupLogo = getIntent().getStringExtra(INTENT_DATA_TTJ_GROUP_LOGO);

        targetCooperationCompanyName = getIntent().getStringExtra(INTENT_DATA_COMPANY_NAME);
        targetCooperationCompanyId = getIntent().getStringExtra(INTENT_DATA_COMPANY_ID);

        //防止在好友列表跳转进来时，未传递userId参数
        if (conversationInfo != null) {
            if (TextUtils.isEmpty(toChatUsername)) {
                toChatUsername = conversationInfo.getHuanxinId();
            }
            // The resolved ID and nickname are written into a bundle and merged back with
            // putExtras. This way the arguments taken from getIntent().getExtras() on the fragment
            // line below carry them.
            getIntent().getExtras().putString(INTENT_DATA_USERID, toChatUsername);
            Bundle bundle = getIntent().getExtras();
            bundle.putString(INTENT_DATA_USERID, toChatUsername);
            bundle.putString(INTENT_DATA_TITLE, conversationInfo.getNickname());
            getIntent().putExtras(bundle);
        }

        // The fragment receives the Intent extras as arguments and this activity as its listener
        // before it is added to R.id.container. The listener methods below only run once this step
        // is done.
        chatFragment = new SysMsgChatFragment();
        //set arguments
        chatFragment.setArguments(getIntent().getExtras());
        chatFragment.setChatFragmentListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

        progressDialogHelper = new ProgressDialogHelper(this);

        // The receiver listens for "intent_action_refresh" broadcasts to mark the command-clicked
        // message as processed; it must be unregistered in onDestroy.
        refreshReceiver = new SdcardStateChanageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //运行状态修改
        intentFilter.addAction("intent_action_refresh");
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        // The single HttpProxy that every agree, refuse and join request in this class posts
        // through.
        mHttpProxy = new HttpProxy(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it does not point at a destroyed activity.
        activityInstance = null;
        // The null check and reset keep unregisterReceiver from running twice for the same
        // receiver.
        if(refreshReceiver != null){
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 点击notification bar进入聊天页面，保证只有一个聊天页面
        String username = intent.getStringExtra(INTENT_DATA_USERID);
        // Keeps a single chat page open. If the new Intent targets the same partner, this page
        // stays; otherwise it finishes and restarts with the new Intent. Example: chatting with A
        // and tapping a notification for B closes A's page and opens B's.
        if (toChatUsername.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling goes entirely to the fragment, which decides whether and how to close the
        // screen.
        chatFragment.onBackPressed();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * 设置发送消息的扩展属性
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        LogHelper.v(TAG, "--- onSetMessageAttributes ");
        // Every outgoing message gets the recipient, sender, company and group attributes from
        // setEMMessageAttributeSend before it is sent.
        setEMMessageAttributeSend(message);

    }

    /**
     * 单聊详情，群聊详情
     */
    @Override
    public void onEnterToChatDetails() {
        // 单聊和群聊相同
        Intent intent = new Intent(SysMsgChatActivity.this, GroupDetailActivity.class);
        // The same detail screen serves single and group chats; the partner's chat ID is passed as
        // "groupId" together with the group name and id.
        intent.putExtra("groupId", toChatUsername);
        intent.putExtra("ttj_group_name", ttjGroupName);
        intent.putExtra("ttj_group_id", ttjGroupId);
        startActivityForResult(intent, REQUEST_CODE_GROUP_DETAIL);
    }

    /**
     * 头像点击
     */
    @Override
    public void onAvatarClick(String username) {
    }

    /**
     * 消息图标点击
     *
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Any EaseMobException from reading attributes skips to the catch, and the method then
        // returns false.
        try {
            DataMap dataMap = null;
            // "mark" identifies the notification kind and selects the branch below; "dataMap" is
            // an optional JSON payload parsed with Gson.
            String mark = message.getStringAttribute("mark");
            String dataMapStr = message.getStringAttribute("dataMap");
            if (!TextUtils.isEmpty(dataMapStr)) {
                Gson gson = new Gson();
                dataMap = gson.fromJson(dataMapStr, DataMap.class);
            }
            // Without a payload, only the two resume notices go on, since their branch needs no
            // dataMap; every other mark returns true at once and opens nothing.
            if (dataMap == null && !"xy_job_resume_stay_contact_notice".equals(mark)
                    && !"xy_job_resume_nofit_notice".equals(mark)) {
                return true;
            }
            // Accepted admin request: opens the company detail for the company named in the
            // payload.
            if ("xy_member_admin_request_yes".equals(mark)) {
                // 进入到单位详情界面
                Intent intent = new Intent(SysMsgChatActivity.this, CompanyDetailActivity.class);
                intent.putExtra("companyId", dataMap.getCompanyId());
                startActivity(intent);
            } else if ("xy_member_assistant".equals(mark)
                    || "xy_member_active_manager".equals(mark)
                    || "xy_member_admin_appoint_m".equals(mark)
                    || "xy_member_admin_appoint_a".equals(mark)
                    || "xy_company_checked".equals(mark))
            {
                Intent intent = new Intent(SysMsgChatActivity.this, CompanyDetailActivity.class);
                intent.putExtra("companyId", dataMap.getCompanyId());
                startActivity(intent);
            } else if ("xy_member_system_notice".equals(mark)) // 系统通知
            {
                // A system notice opens the rich web page only when the payload has a richUrl;
                // otherwise the click does nothing.
                if (!TextUtils.isEmpty(dataMap.getRichUrl())) {
                    Intent intent = new Intent(SysMsgChatActivity.this, AdWebContentActivity.class);
                    intent.putExtra("title", "通知详情");
                    intent.putExtra("URL", dataMap.getRichUrl());
                    startActivity(intent);
                }
            } else if ("xy_member_apply_company_auth".equals(mark)) // 申请单位成员
            {
                Intent intent = new Intent(SysMsgChatActivity.this, CompanyMemberActivity.class);
                intent.putExtra("companyId", dataMap.getCompanyId());
                intent.putExtra("editable", true);
                startActivity(intent);
            } else if ("xy_member_apply_company_admin".equals(mark)) // 申请成为单位负责人
            {
                Intent intent = new Intent(SysMsgChatActivity.this, CompanyMemberActivity.class);
                intent.putExtra("companyId", dataMap.getCompanyId());
                intent.putExtra("editable", true);
                startActivity(intent);
            } else if ("xy_outlineactive_invite_friend".equals(mark))//邀请参加活动
            {
                Intent intent = new Intent(SysMsgChatActivity.this, ActiveDetailActivity.class);
                intent.putExtra("outLineActiveId", dataMap.getOutlineActiveId());
                startActivity(intent);
            } else if ("olc_outlineactive_invite_company".equals(mark)
                    || "xy_outlineactive_invite_company".equals(mark))
            {
                Intent intent = new Intent(SysMsgChatActivity.this, ActiveDetailActivity.class);
                intent.putExtra("outLineActiveId", dataMap.getOutlineActiveId());
                startActivity(intent);
            } else if ("xy_outlineactive_company_invite_user".equals(mark)) // 以单位身份邀请参加活动
            {
                Intent intent = new Intent(SysMsgChatActivity.this, ActiveDetailActivity.class);
                intent.putExtra("outLineActiveId", dataMap.getOutlineActiveId());
                startActivity(intent);
            } else if ("xy_outlineactive_user_report".equals(mark)) // 申请参加线下活动
            {
                Intent intent = new Intent(SysMsgChatActivity.this, ActiveDetailActivity.class);
                intent.putExtra("outLineActiveId", dataMap.getOutlineActiveId());
                startActivity(intent);
            } else if ("xy_outlineactive_user_check".equals(mark))  // 用户的线下活动请求通知
            {
                Intent intent = new Intent(SysMsgChatActivity.this, ActiveDetailActivity.class);
                intent.putExtra("outLineActiveId", dataMap.getOutlineActiveId());
                startActivity(intent);
            } else if ("xy_outlineactive_delete_report_user".equals(mark))  // 用户取消参加线下活动
            {
                Intent intent = new Intent(SysMsgChatActivity.this, ActiveDetailActivity.class);
                intent.putExtra("outLineActiveId", dataMap.getOutlineActiveId());
                startActivity(intent);
            } else if ("xy_outlineactive_system_check".equals(mark))  // 发布的线下活动审核通知
            {
                // Review result of a published offline activity. Status "1" means approved and
                // opens the activity detail; any other status opens the user's own created
                // activities (isMyCreate).
                if (dataMap.getStatus().equals("1")) {
                    // 审核通过，跳转到活动详情
                    Intent intent = new Intent(SysMsgChatActivity.this, ActiveDetailActivity.class);
                    intent.putExtra("outLineActiveId", dataMap.getOutlineActiveId());
                    startActivity(intent);
                } else {
                    // 审核不通过，进入我的创建发布界面
                    Intent intent = new Intent(SysMsgChatActivity.this, ManageActiveActivity.class);
                    intent.putExtra("isMyCreate", true);
                    startActivity(intent);
                }
            } else if ("xy_cadre_apply_company_contact".equals(mark)) {
                //'审核干部建设申请'
                Intent intent = new Intent(SysMsgChatActivity.this, AgreeCadreBuildActivity.class);
                // The whole parsed DataMap is handed to the cadre-build review screen rather than
                // single ids.
                intent.putExtra("build_cadre_info", dataMap);
                startActivity(intent);
            } else if ("xy_member_bow_out_company_admin".equals(mark)) {
                //单位管理员辞职，跳转到单位详情
                Intent intent = new Intent(SysMsgChatActivity.this, CompanyDetailActivity.class);
                intent.putExtra("companyId", dataMap.getCompanyId());
                startActivity(intent);
            } else if ("xy_job_resume_stay_contact_notice".equals(mark)
                    || "xy_job_resume_nofit_notice".equals(mark)//简历不适合
                    ) {
                //跳转到简历管理
                Intent intent = new Intent(SysMsgChatActivity.this, ResumeRecordActivity.class);
                startActivity(intent);
            } else if ("xy_job_send_resume_notice".equals(mark)) //		简历投递通知
            {
                //跳转到职位详情
                Intent intent = new Intent(SysMsgChatActivity.this, WatchJobActivity.class);
                // Resume delivery notice opens the job position named by the payload's
                // jobPositionId.
                intent.putExtra("POSITION_ID", dataMap.getJobPositionId());
                startActivity(intent);
            } else if ("xy_voice_youth_for_question_answer".equals(mark))
            {
                //青年之声详情
                Intent intent = new Intent(SysMsgChatActivity.this, AllAnswerActivity.class);
                // Youth-voice question, notice and praise marks all open the answer list for the
                // payload's questionId.
                intent.putExtra("QUESTIONID", dataMap.getQuestionId());
                startActivity(intent);
            } else if("xy_voice_youth_for_question_notice".equals(mark))
            {
                //青年之声详情
                Intent intent = new Intent(SysMsgChatActivity.this, AllAnswerActivity.class);
                intent.putExtra("QUESTIONID", dataMap.getQuestionId());
                startActivity(intent);
            } else if("xy_voice_youth_for_answer_praise".equals(mark))
            {
                //青年之声详情
                Intent intent = new Intent(SysMsgChatActivity.this, AllAnswerActivity.class);
                intent.putExtra("QUESTIONID", dataMap.getQuestionId());
                startActivity(intent);
            }

            // Returns true for every mark that got this far, including marks with no matching
            // branch; false is returned only after an EaseMobException.
            return true;
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // No extend menu items are handled here; false is returned for every itemId.
        return false;
    }

    /**
     * 自定义View
     */
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {

        // Declares one custom row type and gives every message type 1; the row itself is built
        // only for qualifying messages.
        return new EaseCustomChatRowProvider() {

            @Override
            public int getCustomChatRowTypeCount() {
                return 1;
            }

            @Override
            public int getCustomChatRowType(EMMessage message) {
                return 1;
            }

            @Override
            public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
                // 对消息类型进行判断
                if (message.getType() == EMMessage.Type.TXT && (SysMsgHelper.getInstance().isXiaoYuanMsg(message)
                        || SysMsgHelper.getInstance().isOutlineActiveMsg(message))) {
                    ChatRowSysMsg chatRowSysMsg = new ChatRowSysMsg(SysMsgChatActivity.this, message, position, adapter);

                    // Agree and disagree both go to handleAgreeRefuse and differ only in the
                    // isAgree flag; the command button goes to handleCommandClick.
                    chatRowSysMsg.setOnElementClick(new ChatRowSysMsg.OnElementClick() {
                        @Override
                        public void onAggreeClick(DataMap dataMap, EMMessage message) {
                            handleAgreeRefuse(dataMap, message, true);
                        }

                        @Override
                        public void onDisAggreeClick(DataMap dataMap, EMMessage message) {
                            handleAgreeRefuse(dataMap, message, false);
                        }

                        @Override
                        public void onCommandClick(DataMap dataMap, EMMessage message) {
                            handleCommandClick(dataMap, message);
                        }
                    });
                    return chatRowSysMsg;
                }

                return null;

            }

        };
    }

    /**
     * @param message 设置 扩展属性-- 用于发送时
     */
    private void setEMMessageAttributeSend(EMMessage message) {
        // Sender details come from the logged-in user held by BaseInfo; the "from" attributes
        // below are taken from this object.
        UserInfoItem userInfo = BaseInfo.getInstance().getmUserInfo();

        if (conversationInfo != null) {

            // Cached user looked up by chat ID; it is used only when the profile itself has no
            // userId.
            EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
            if (conversationInfo.getUserId() != null) {
                message.setAttribute("userId", conversationInfo.getUserId());
            } else if (user != null) {
                message.setAttribute("userId", user.getUserId());
            }
            if (conversationInfo.getMemberNo() != null) {
                message.setAttribute("memberNo", conversationInfo.getMemberNo());
            }

            // Stored as text through concatenation, so a sex value of 1 is sent as "1".
            message.setAttribute("sex", "" + conversationInfo.getSex());

            if (conversationInfo.getPortraitUrl() != null) {
                message.setAttribute("headFilePath", conversationInfo.getPortraitUrl());
            }
            if (conversationInfo.getNickname() != null) {
                message.setAttribute("nickName", conversationInfo.getNickname());
            }
            // Sent as the text form of the boolean ("true" or "false"). The sender flag further
            // down uses "1" or "0" instead.
            message.setAttribute("isCompanyAuth", "" + conversationInfo.getIsCompanyAuth());

        } else {
            LogHelper.w(TAG, "---- conversationInfo is NULL! ---");
        }

        // 自己的信息
        message.setAttribute("fromUserId", userInfo.getUserId());
        message.setAttribute("fromMemberNo", userInfo.getMemberNo());
        message.setAttribute("fromSex", "" + userInfo.getSex());
        message.setAttribute("fromHeadFilePath", userInfo.getPortraitUrl());
        // The nickname falls back to the member number, so fromNickName is filled whenever either
        // of them is set.
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            message.setAttribute("fromNickName", userInfo.getNickname());
        } else {
            message.setAttribute("fromNickName", userInfo.getMemberNo());
        }
        // 发消息者是否已认证
        if (userInfo.getIsCompanyAuth()) {
            message.setAttribute("fromIsCompanyAuth", "1");
        } else {
            message.setAttribute("fromIsCompanyAuth", "0");
        }

        // The company name is attached only when a company id is present; a name alone is dropped.
        if (!TextUtils.isEmpty(targetCooperationCompanyId)) {
            message.setAttribute("cooperation_company_id", targetCooperationCompanyId);
            if (!TextUtils.isEmpty(targetCooperationCompanyName)) {
                message.setAttribute("cooperation_company_name", targetCooperationCompanyName);
            }
        }

        // Group attributes are added only for chatType 2, and each one is added only when it is
        // non-null.
        if (2 == chatType) {
            if (ttjGroupId != null) {
                message.setAttribute("groupId", ttjGroupId);
            }
            if (ttjGroupName != null) {
                message.setAttribute("groupName", ttjGroupName);
            }
            if (ttjGroupLogo != null) {
                message.setAttribute("groupLogo", ttjGroupLogo);
            }
        }
    }

    /**
     * Opens the partner's user page. The userId comes from conversationInfo, or else from the
     * cached EaseUser for the chat ID. If neither yields an id, it logs an error and shows a
     * toast. It expects conversationInfo to be non-null.
     */
    protected void toUserInfo() {
        String toUserId = null;
        if (conversationInfo.getUserId() != null) {
            toUserId = conversationInfo.getUserId();
        } else {
            EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
            if (user != null) {
                toUserId = user.getUserId();
            }
        }
        if (toUserId != null) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("toUserId", toUserId);
            startActivity(intent);
        } else {
            LogHelper.e(TAG, "user id is null !");
            Toast.makeText(this, "user id is null !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles an agree or refuse button by the message's mark. Each branch decides whether to post
     * a request and how the agree/refuse state in dataMap is stored back into the message. Marks
     * that match no branch do nothing.
     */
    private void handleAgreeRefuse(final DataMap dataMap, final EMMessage message, final boolean isAgree) {
        try {
            String mark = message.getStringAttribute("mark");
            if ("xy_member_apply_company_admin".equals(mark)) // 申请管理员
            {
                // The admin-application branch writes the payload back and refreshes the list
                // before the request starts, so the row is redrawn right away.
                SysMsgHelper.getInstance().updateDataMapToMsg(dataMap, message);
                chatFragment.refreshMsgList();

                progressDialogHelper.startProgressBar(SysMsgChatActivity.this, null);
                UpdateComapnyAdminAuthRequest mUpdateComapnyAdminAuthRequest = new UpdateComapnyAdminAuthRequest();
                mUpdateComapnyAdminAuthRequest.setCompanyId(dataMap.getCompanyId());
                mUpdateComapnyAdminAuthRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                // The server expects authStatus "1" for agree and "2" for refuse; the member-auth
                // branch below uses the same codes.
                if (isAgree) {
                    mUpdateComapnyAdminAuthRequest.setAuthStatus("1");
                } else {
                    mUpdateComapnyAdminAuthRequest.setAuthStatus("2");
                }
                mUpdateComapnyAdminAuthRequest.setManagerName(BaseInfo.getInstance().getmUserInfo().getRealName());
                mUpdateComapnyAdminAuthRequest.setAuthUserId(dataMap.getFromUserId());

                // On an OK result with an empty status, the local agreed or refused state is
                // stored and a success toast shown. A status of "1" or "2" is stored as-is with
                // the server's prompt. The message is then written back and the list refreshed.
                mHttpProxy.post(mUpdateComapnyAdminAuthRequest, new HttpProxy.OnResponse<UpdateUserAuthResponse>() {
                    @Override
                    public void onResponse(UpdateUserAuthResponse result) {
                        progressDialogHelper.stopProgressBar();
                        if (result.isResultOk()) {
                            if (TextUtils.isEmpty(result.getStatus())) {
                                if (isAgree) {
                                    dataMap.setRichMsgAskPermission("permission_agreed");
                                } else {
                                    dataMap.setRichMsgAskPermission("permission_refused");
                                }
                                CustomToast.showToast(SysMsgChatActivity.this, "操作成功");
                            } else {
                                if ("1".equals(result.getStatus())) {
                                    dataMap.setRichMsgAskPermission("1");
                                    CustomToast.showToast(SysMsgChatActivity.this, result.getMessageToPrompt());
                                } else if ("2".equals(result.getStatus())) {
                                    dataMap.setRichMsgAskPermission("2");
                                    CustomToast.showToast(SysMsgChatActivity.this, result.getMessageToPrompt());
                                }
                            }
                        } else {
                            if ("1".equals(result.getStatus())) {
                                dataMap.setRichMsgAskPermission("1");
                            } else if ("2".equals(result.getStatus())) {
                                dataMap.setRichMsgAskPermission("2");
                            }
                            CustomToast.showToast(SysMsgChatActivity.this, result.getMessageToPrompt());
                        }
                        SysMsgHelper.getInstance().updateDataMapToMsg(dataMap, message);
                        chatFragment.refreshMsgList();
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {
                        progressDialogHelper.stopProgressBar();
                    }
                });

            } else if ("xy_member_apply_company_auth".equals(mark)) // 申请单位成员
            {
                // The member-auth branch changes nothing before the request; the row changes only
                // after the server answers.
                progressDialogHelper.startProgressBar(SysMsgChatActivity.this, null);
                UpdateUserAuthRequest mUpdateUserAuthRequest = new UpdateUserAuthRequest();
                mUpdateUserAuthRequest.setCompanyId(dataMap.getCompanyId());
                mUpdateUserAuthRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                if (isAgree) {
                    mUpdateUserAuthRequest.setAuthStatus("1");
                } else {
                    mUpdateUserAuthRequest.setAuthStatus("2");
                }
                mUpdateUserAuthRequest.setManagerName(BaseInfo.getInstance().getmUserInfo().getRealName());
                mUpdateUserAuthRequest.setAuthUserId(dataMap.getFromUserId());

                mHttpProxy.post(mUpdateUserAuthRequest, new HttpProxy.OnResponse<UpdateUserAuthResponse>() {
                    @Override
                    public void onResponse(UpdateUserAuthResponse result) {
                        progressDialogHelper.stopProgressBar();
                        if (result.isResultOk()) {
                            if (TextUtils.isEmpty(result.getStatus())) {
                                if (isAgree) {
                                    dataMap.setRichMsgAskPermission("permission_agreed");
                                } else {
                                    dataMap.setRichMsgAskPermission("permission_refused");
                                }
                                CustomToast.showToast(SysMsgChatActivity.this, "操作成功");
                            } else {
                                // On an OK result with a status, "1" or "2" is stored without a
                                // toast, unlike the admin branch above.
                                if ("1".equals(result.getStatus())) {
                                    dataMap.setRichMsgAskPermission("1");
                                } else if ("2".equals(result.getStatus())) {
                                    dataMap.setRichMsgAskPermission("2");
                                }
                            }
                            SysMsgHelper.getInstance().updateDataMapToMsg(dataMap, message);
                            chatFragment.refreshMsgList();
                        } else {
                            // A failed result shows a toast only for status "1" or "2"; any other
                            // status changes nothing and shows nothing.
                            if ("1".equals(result.getStatus())) {
                                dataMap.setRichMsgAskPermission("1");
                                CustomToast.showToast(SysMsgChatActivity.this, result.getMessageToPrompt());
                            } else if ("2".equals(result.getStatus())) {
                                dataMap.setRichMsgAskPermission("2");
                                CustomToast.showToast(SysMsgChatActivity.this, result.getMessageToPrompt());
                            }
                        }
                        // 更新消息Ext状态
                        SysMsgHelper.getInstance().updateDataMapToMsg(dataMap, message);
                        chatFragment.refreshMsgList();
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {
                        progressDialogHelper.stopProgressBar();
                        // Unlike the admin branch, a network error here also shows the
                        // network-exception toast.
                        CustomToast.showNetworkExceptionToast(SysMsgChatActivity.this, null);
                    }
                });
            } else if ("xy_outlineactive_user_report".equals(mark))//单位同意或者拒绝申请参加线下活动
            {
                // For an application to join an offline activity, the agreed or refused state is
                // set before the request. The message is updated right after the asynchronous call
                // starts, so the row shows the choice even if the request later fails.
                if (isAgree) {
                    dataMap.setRichMsgAskPermission("permission_agreed");
                } else {
                    dataMap.setRichMsgAskPermission("permission_refused");
                }
                progressDialogHelper.startProgressBar(SysMsgChatActivity.this, null);
                // agreeJoin or refuseJoin stops the progress bar started on the line above once
                // the server responds.
                if (isAgree) {
                    agreeJoin(dataMap.getOutlineActiveId(), dataMap.getFromUserId());
                } else {
                    refuseJoin(dataMap.getOutlineActiveId(), dataMap.getFromUserId());
                }
                SysMsgHelper.getInstance().updateDataMapToMsg(dataMap, message);
                chatFragment.refreshMsgList();
            } else if ("olc_outlineactive_invite_company".equals(mark)) //  单位邀请参加线下活动 同意或拒绝
            {
                // For a company invitation, the message is updated first so the row stops showing
                // the buttons. Only an agree posts a request; a refusal is purely local.
                if (isAgree) {
                    dataMap.setRichMsgAskPermission("permission_agreed");
                } else {
                    dataMap.setRichMsgAskPermission("permission_refused");
                }
                // 更新消息状态，改成同意拒绝状态，不显示同意拒绝按钮
                SysMsgHelper.getInstance().updateDataMapToMsg(dataMap, message);
                chatFragment.refreshMsgList();
                if (isAgree) {
                    progressDialogHelper.startProgressBar(SysMsgChatActivity.this, null);
                    handleActivityAgree(dataMap.getOutlineActiveId(), dataMap.getCompanyId());
                }
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }


    private void handleCommandClick(DataMap dataMap, EMMessage message) {
        // Remembered so the refresh receiver can later mark this message as processed once the
        // opened screen broadcasts "intent_action_refresh".
        toManipulateMsg = message;
        try {
            String mark = message.getStringAttribute("mark");
            switch (mark){
                case "xy_member_refuse"://'申请成为认证用户失败'
                {
                    // Failed certification: reopens the self-info form with authType "1" and the
                    // company from the payload, passing the message along as "em_msg".
                    String authType = "1";
                    Intent intent = new Intent(SysMsgChatActivity.this, PerfectSelfInfoActivity.class);
                    intent.putExtra("authType", authType);
                    intent.putExtra("companyId", dataMap.getCompanyId());
                    intent.putExtra("companyName", dataMap.getCompanyName());
                    intent.putExtra("em_msg", message);
                    startActivity(intent);
                }break;
                case "xy_company_refuse"://'创建单位失败'
                {
                    // 单位未通过以前的信息通过"dataMap"传递
                    if (dataMap.getCompanyVo() != null) {
                        Intent intent = new Intent(SysMsgChatActivity.this, AddCompanyActivity.class);
                        intent.putExtra("authType", "1");
                        intent.putExtra("intent_is_company_be_refused", true);
                        intent.putExtra("intent_data_company_info", dataMap.getCompanyVo());
                        intent.putExtra("em_msg", message);
                        startActivity(intent);
                    } else {
                        CustomToast.showToast(SysMsgChatActivity.this, "未获取到单位信息");
                    }
                }break;
                case "xy_member_admin_request_no":
                {
                    // Refused admin request: opens the upgrade screen with the message attached.
                    Intent intent = new Intent(SysMsgChatActivity.this, UpgradeActivity.class);
                    intent.putExtra("em_msg", message);
                    startActivity(intent);
                }break;
                // Any other mark does nothing, though the message is still stored in
                // toManipulateMsg above.
                default:break;
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // -----------------------同意或者拒绝加入某个线下活动-------------------------
    private void agreeJoin(final String outLineActiveId, final String authUserId) {
        // Approves one user's application to an offline activity, identified by outLineActiveId
        // and checkUserId. Success is silent. A failed result shows the server prompt, and a
        // network error shows the network toast. Either way the caller's progress bar is stopped.
        final CheckOutlineActiveReportRequest mCheckOutlineActiveReportRequest = new CheckOutlineActiveReportRequest();
        mCheckOutlineActiveReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mCheckOutlineActiveReportRequest.setOutlineActiveId(outLineActiveId);
        mCheckOutlineActiveReportRequest.setCheckUserId(authUserId);
        mHttpProxy.post(mCheckOutlineActiveReportRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                progressDialogHelper.stopProgressBar();
                if (!result.isResultOk()) {
                    // 失败
                    CustomToast.showToast(SysMsgChatActivity.this, result.getMessageToPrompt());
                }

            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                progressDialogHelper.stopProgressBar();
                CustomToast.showNetworkExceptionToast(SysMsgChatActivity.this, null);
            }

        });

    }

    private void refuseJoin(final String outLineActiveId, final String authUserId) {

        // Rejects an application by removing the reporting user from the activity. Success is
        // silent, and failures show a toast as in agreeJoin.
        final DeleteOutlineActiveReportUserRequest mDeleteOutlineActiveReportUserRequest = new DeleteOutlineActiveReportUserRequest();
        mDeleteOutlineActiveReportUserRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mDeleteOutlineActiveReportUserRequest.setOutlineActiveId(outLineActiveId);
        mDeleteOutlineActiveReportUserRequest.setReportUserId(authUserId);
        mHttpProxy.post(mDeleteOutlineActiveReportUserRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                progressDialogHelper.stopProgressBar();
                if (!result.isResultOk()) {
                    // 失败
                    CustomToast.showToast(SysMsgChatActivity.this, result.getMessageToPrompt());

                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                progressDialogHelper.stopProgressBar();
                CustomToast.showNetworkExceptionToast(SysMsgChatActivity.this, null);
            }
        });
    }

    /**
     * ------------------------单位邀请加入线下活动，同意后自动提交单位加入信息
     * -------------------------------------
     */
    private void handleActivityAgree(final String outLineActiveId, final String companyId) {
        // isCancel is fixed at false, so the request is always built with the token, activity id
        // and company id before it is posted.
        boolean isCancel = false;
        FriendAgreeOutlineAcitveRequest mRequest = null;
        if (!isCancel) {

            mRequest = new FriendAgreeOutlineAcitveRequest();
            mRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            mRequest.setOutlineActiveId(outLineActiveId);
            mRequest.setCompanyId(companyId);
        }
        mHttpProxy.post(mRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                // Stops the progress bar started in handleAgreeRefuse. A success shows the
                // action_success string; a failure shows the server's prompt.
                progressDialogHelper.stopProgressBar();
                if (result.isResultOk()) {

                    CustomToast.showToast(SysMsgChatActivity.this, R.string.action_success);

                } else {
                    CustomToast.showToast(SysMsgChatActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                progressDialogHelper.stopProgressBar();
                CustomToast.showNetworkExceptionToast(SysMsgChatActivity.this, null);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * On every broadcast that passes the filter, it rebuilds the DataMap of the remembered command
     * message and sets its command to "processed". It then saves the map back into the message and
     * refreshes the list so the row shows the handled state. Nothing happens when no command has
     * been clicked yet.
     */
    class SdcardStateChanageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(toManipulateMsg !=null){
                // The map is regenerated from the stored message rather than reused from the
                // click, so it reflects the message's current extension data.
                DataMap dataMap = SysMsgHelper.getInstance().generateDataMap(toManipulateMsg);
                dataMap.setCommand("processed");
                SysMsgHelper.getInstance().updateDataMapToMsg(dataMap, toManipulateMsg);
                chatFragment.refreshMsgList();
            }
        }
    }


}
