/*
 * Shows and edits the settings of one group chat by combining two sources: the chat SDK's EMGroup,
 * found by the "groupId" extra, and the app server's group record, fetched with a
 * GetGroupInfoRequest keyed by the "ttj_group_id" extra. initVar builds the request and the
 * HttpProxy. initView binds the views, registers a group-change listener and starts a background
 * SDK refresh. bindView then posts the server request, and its response fills
 * mGetGroupInfoResponse, which most later handlers read, sets which buttons show, and rebuilds the
 * member grid. Removing members, editing the name and nickname, exiting and dismissing go through
 * server requests, while blacklisting, muting and clearing history call the SDK directly. Edited
 * names are passed back to the caller in a result intent.
 */
package com.meldevo.message;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.EditActivity;
import com.easemob.chatuidemo.ui.GroupBlacklistActivity;
import com.easemob.chatuidemo.ui.GroupPickContactsActivity;
import com.easemob.easeui.ui.EaseGroupRemoveListener;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.EaseExpandGridView;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.AddMembersToGroupRequest;
import com.meldevo.common.bean.message.DeleteOrExitUserGroupRequest;
import com.meldevo.common.bean.message.DeleteUsersFromGroupRequest;
import com.meldevo.common.bean.message.GetGroupInfoRequest;
import com.meldevo.common.bean.message.GetGroupInfoResponse;
import com.meldevo.common.bean.message.GroupInfo;
import com.meldevo.common.bean.message.GroupUserInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomProgressDialog;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.ReportActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.util.LogHelper;
import com.renneza.view.SetItemToggleView;
import com.renneza.view.SetItemTxtView;
import com.renneza.view.SetItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组详情页面
 */
public class GroupDetailActivity extends ToolBarActivity implements View.OnClickListener
{

    private static final String TAG = GroupDetailActivity.class.getSimpleName();
    /**
     * Flag kept alongside TAG; logging in this class goes through LogHelper and EMLog directly.
     */
    private static final boolean DEBUG = true;

    /**
     * Keys under which an edited group name and an edited group nickname are put into the result
     * intent returned to the caller.
     */
    public static final String        INTENT_DATA_GROUP_NAME      = "group_name";
    public static final String        INTENT_DATA_GROUP_NICK_NAME = "group_nick_name";
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on the add-user,
     * group-name and group-nickname codes.
     */
    private static final int          REQUEST_CODE_ADD_USER    = 0;
    private static final int          REQUEST_CODE_EXIT        = 1;
    private static final int          REQUEST_CODE_EXIT_DELETE = 2;
    private static final int          REQUEST_CODE_EDIT_GROUPNAME = 5;
    private static final int          REQUEST_CODE_EDIT_GROUPNICKNAME = 7;
    /**
     * Result code passed to setResult after a name or nickname edit. Its value 1 differs from
     * Activity.RESULT_OK, which is -1, so a caller can tell an edit apart from the RESULT_OK set
     * after exit or dismissal.
     */
    private static final int          RESULT_CODE_GROUP_NAME      = 1;
    /**
     * Static handle to the open page, set in initView only after the group lookup succeeds and
     * cleared in onDestroy, so it is null whenever no page is open.
     */
    public static        GroupDetailActivity instance;
    String peopleSuffix = "";

    /**
     * Adapter for the member grid; refreshMembers fills it with member cells followed by optional
     * "+" and "-" cells.
     */
    private GridAdapter adapter;

    /**
     * Chat SDK group id taken from the "groupId" extra; it is used for SDK calls, the mute list
     * and the blacklist screen.
     */
    private String groupId;
    /**
     * Local SDK group object; its owner decides owner-only actions such as the "-" cell,
     * long-press blacklisting and the dismiss button.
     */
    private EMGroup group;
    /**
     * App server group id from the "ttj_group_id" extra, used in every server request and passed
     * to the edit, report and member screens.
     */
    private String ttjGroupId;
    private GetGroupInfoRequest getGroupInfoRequest;
    /**
     * Last successful server response; it stays null until the first good reply, and handlers that
     * dereference it without a check rely on it being loaded by then.
     */
    private GetGroupInfoResponse mGetGroupInfoResponse;

    private EaseExpandGridView userGridview;
    private Button             exitBtn;
    private Button             deleteBtn;

    /**
     * Shared progress dialog, created lazily by whichever action needs it first; each user sets
     * its own message before showing it.
     */
    private CustomProgressDialog           progressDialog;
    private GroupRemoveListener            groupRemoveListener;
    private RelativeLayout                 rl_switch_block_groupmsg;

    /**
     * Created once and reused, so a name edit followed by a nickname edit returns both extras in
     * the same result.
     */
    private Intent   resultIntent;

    /**
     * Confirmation dialogs built on first use and kept for reuse, so their message and buttons are
     * fixed by the state at first creation.
     */
    private Dialog mClearChatHistoryDialog;
    private Dialog mExitGroupDialog;
    private Dialog mExitAndDismissGroupDialog;
    private Dialog mCannotDeleteDialog;
    /**
     * Full-screen loading indicator shown from initView until the first group-info request
     * succeeds or fails.
     */
    private ProgressDialogHelper progressDialogHelper;

    /**
     * Settings rows: group name, member count, own group nickname, mute toggle, clear history and
     * report.
     */
    private SetItemTxtView             mGroupNameSetItemView;
    private SetItemTxtView             mMemberNumberSetItemTxtView;
    private SetItemTxtView             mGroupNickNameSetItemTxtView;
    private SetItemToggleView          mMsgBlockSetItemToggleView;
    private SetItemView                mClearHistorySetItemView;
    private SetItemView                mInfromSetItemView;//举报
    /**
     * Group name shown in and sent to the name editor; it starts from the "ttj_group_name" extra
     * and is replaced by the server's name once loaded.
     */
    private String                     ttjGroupName;
    private HttpProxy                  mHttpProxy;
    private List<UserInfoItem>         data;
    /**
     * One request object shared by exit and dismiss; each caller sets the URL and the user-group
     * id before posting.
     */
    DeleteOrExitUserGroupRequest deleteOrExitUserGroupRequest;
    /**
     * True only while the nickname editor is being opened; the name editor resets it to false.
     */
    private boolean isGroupNick = false;
    /**
     * Built lazily with the fixed group ids and token; only the friend list changes between calls.
     */
    private AddMembersToGroupRequest addMembersToGroupRequest;

    /**
     * 加载主体布局
     */
    @Override
    public void initView() {
        // Builds the views and the parts of the shared exit/dismiss request that never change.
        setContentView(R.layout.activity_group_detail);
        setTitle(com.easemob.easeui.R.string.setting);
        deleteOrExitUserGroupRequest = new DeleteOrExitUserGroupRequest();
        deleteOrExitUserGroupRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        // Reads ttjGroupId, which initVar sets, so this line depends on initVar having run before
        // initView.
        deleteOrExitUserGroupRequest.setGroupId(ttjGroupId);

        groupId = getIntent().getStringExtra("groupId");

        // Finds the group in the SDK's local cache. If it is absent, the page closes before the
        // listener is registered or instance is set, which is why onDestroy checks
        // groupRemoveListener for null.
        group = EMGroupManager.getInstance().getGroup(groupId);
        LogHelper.v(TAG, "--- groupId :" + groupId);
        if(group == null){
            finish();
            return;
        }

        instance = this;

        peopleSuffix = getResources().getString(com.easemob.easeui.R.string.people);
        // 获取设置GridView组件
        userGridview = (EaseExpandGridView) findViewById(R.id.gridview);
        exitBtn = (Button) findViewById(R.id.btn_exit_grp);
        deleteBtn = (Button) findViewById(R.id.btn_exitdel_grp);
        mMemberNumberSetItemTxtView = (SetItemTxtView) findViewById(R.id.setItemView_all_members);
        mGroupNameSetItemView = (SetItemTxtView) findViewById(R.id.setItemView_group_name);
        mMsgBlockSetItemToggleView = (SetItemToggleView) findViewById(R.id.setItemView_msg_block);
        mGroupNickNameSetItemTxtView = (SetItemTxtView) findViewById(R.id.setItemView_group_nick_name);
        mClearHistorySetItemView = (SetItemView) findViewById(R.id.setItemView_clear_history);
        mInfromSetItemView = (SetItemView) findViewById(R.id.setItemView_inform);

        // The group-name row is not wired here; initdata attaches or removes its click listener
        // once the caller's identity type is known.
        mMemberNumberSetItemTxtView.setOnClickListener(this);
        mMsgBlockSetItemToggleView.setOnClickListener(this);
        mGroupNickNameSetItemTxtView.setOnClickListener(this);
        mClearHistorySetItemView.setOnClickListener(this);
        mInfromSetItemView.setOnClickListener(this);
        findViewById(R.id.rl_blacklist).setOnClickListener(this);

        groupRemoveListener = new GroupRemoveListener();

        // Registered for every SDK group change; GroupRemoveListener filters events by groupId,
        // and onDestroy unregisters it.
        EMGroupManager.getInstance().addGroupChangeListener(groupRemoveListener);

        // The grid starts empty and stays that way until refreshMembers has server data to copy
        // in.
        List<GroupUserInfo> members = new ArrayList<>();
        adapter = new GridAdapter(this, R.layout.em_grid, members);
        userGridview.setAdapter(adapter);
        // Starts the background SDK refresh, which also sets the mute toggle from the SDK's
        // no-notify list.
        updateGroup();
        userGridview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that starts while the grid is in delete mode only leaves delete mode and
                // is consumed. For example, after tapping "-", the next tap anywhere on the grid
                // hides the badges instead of opening a profile. Outside delete mode the touch is
                // passed on.
                boolean ret = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (adapter.isInDeleteMode) {
                            adapter.isInDeleteMode = false;
                            adapter.notifyDataSetChanged();
                            ret = true;
                        }
                        break;
                }
                return ret;
            }
        });
        // Not cancellable, so the page cannot be used until initdata's callback stops the
        // indicator on success or error.
        progressDialogHelper = new ProgressDialogHelper(this);
        progressDialogHelper.setCancelable(false);
        progressDialogHelper.startProgressBar(this, null);
    }

    /**
     * 加载数据并配置界面
     */
    @Override
    public void bindView() {
        // A null group means initView has already called finish, so no server request is sent.
        if (group == null) {
            return;
        }
        initdata();
    }

    private void initdata() {
        // Loads the server's group record. It also runs again after contacts are picked for the
        // group, which reloads everything rather than patching the cached list.
        mHttpProxy.post(getGroupInfoRequest, new HttpProxy.OnResponse<GetGroupInfoResponse>() {
            @Override
            public void onResponse(GetGroupInfoResponse result) {
                // Stopped before the result is checked, so the indicator clears on both good and
                // bad replies.
                progressDialogHelper.stopProgressBar();
                if (result.isResultOk()) {
                    mGetGroupInfoResponse = result;
                    // The server's member count is turned into text by concatenation, so a count
                    // of 12 shows as "12".
                    mMemberNumberSetItemTxtView.setDescription("" + mGetGroupInfoResponse.getGroupUserCount());
                    if (mGetGroupInfoResponse.getUserGroupVo() != null) {
                        mGroupNickNameSetItemTxtView.setDescription(mGetGroupInfoResponse.getUserGroupVo().getGroupNickName());
                    }
                    // Reads the group record once and uses it for the name and for choosing
                    // whether the name row can be edited.
                    GroupInfo groupInfo = mGetGroupInfoResponse.getGroupInfo();
                    if (groupInfo != null) {
                        mGroupNameSetItemView.setDescription(mGetGroupInfoResponse.getGroupInfo().getGroupName());
                        ttjGroupName = mGetGroupInfoResponse.getGroupInfo().getGroupName();

                        //设置群名称是否可编辑
                        if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser()) && null != groupInfo && (1 == groupInfo.getIdentityType() || 4 == groupInfo.getIdentityType())) {
                            mGroupNameSetItemView.setOnClickListener(GroupDetailActivity.this);
                        } else if (2 == groupInfo.getIdentityType() || 3 == groupInfo.getIdentityType() || 5 == groupInfo.getIdentityType()) {
                            mGroupNameSetItemView.setOnClickListener(null);
                        } else {
                            mGroupNameSetItemView.setOnClickListener(GroupDetailActivity.this);
                        }
                    }

                    if (mGetGroupInfoResponse.getUserGroupVo() != null && mGetGroupInfoResponse.getUserGroupVo().getGroupNickName() != null) {
                        mGroupNickNameSetItemTxtView.setDescription(mGetGroupInfoResponse.getUserGroupVo().getGroupNickName());
                    }
                    // Button visibility and the member grid both read mGetGroupInfoResponse, so
                    // they run only after it is stored.
                    handleExitAndDelBtn();
                    refreshMembers();

                } else {
                    // The server's own prompt text is shown when it rejects the request.
                    CustomToast.showToast(GroupDetailActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                progressDialogHelper.stopProgressBar();
                // Network failures leave mGetGroupInfoResponse null, so the grid stays empty and
                // server-dependent actions have no data.
                CustomToast.showNetworkExceptionToast(GroupDetailActivity.this, null);
            }
        });
    }


    @Override
    public void initVar(Bundle savedInstanceState) {
        // Reads both server-side extras and prepares the group-info request before initView and
        // bindView use them.
        ttjGroupName = getIntent().getStringExtra("ttj_group_name");
        ttjGroupId = getIntent().getStringExtra("ttj_group_id");

        getGroupInfoRequest = new GetGroupInfoRequest();
        getGroupInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        getGroupInfoRequest.setGroupId(ttjGroupId);
        // One HttpProxy serves all server requests on this page.
        mHttpProxy = new HttpProxy(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with RESULT_OK are handled; cancelled editors and pickers change
        // nothing.
        final String beingAddedText = getResources().getString(com.easemob.easeui.R.string.being_added);
        if (resultCode == RESULT_OK) {
            // Ensures the shared progress dialog exists for later actions; none of the cases below
            // show it.
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(GroupDetailActivity.this);
                progressDialog.setMessage(beingAddedText);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            switch (requestCode) {
                case REQUEST_CODE_ADD_USER: // 添加群成员
                    // Contacts were picked for the group, so the whole server record is reloaded
                    // and the grid is rebuilt from it.
                    initdata();
                    break;

                case REQUEST_CODE_EDIT_GROUPNAME:
                    // The editor returns the new name under "data".
                    String returnData = data.getStringExtra("data");
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    // The name is written to the result even when empty; only the screen and the
                    // conversation update below are skipped for an empty name.
                    resultIntent.putExtra(INTENT_DATA_GROUP_NAME, returnData);
                    setResult(RESULT_CODE_GROUP_NAME, resultIntent);
                    if (!TextUtils.isEmpty(returnData)) {
                        mGroupNameSetItemView.setDescription(returnData);
                        // Stores the new name as the "groupName" attribute of the conversation's
                        // last message and saves it with updateMessageBody. Nothing is written if
                        // there is no conversation or no message yet.
                        EMConversation emConversation = EMChatManager.getInstance().getConversation(group.getGroupId());
                        if (emConversation != null) {
                            EMMessage lastMessage = emConversation.getLastMessage();
                            if (lastMessage != null) {
                                lastMessage.setAttribute("groupName", returnData);
                                EMChatManager.getInstance().updateMessageBody(lastMessage);
                            }
                        }
                    }
                    break;

                case REQUEST_CODE_EDIT_GROUPNICKNAME:
                    String nickname = data.getStringExtra("data");
                    // Writes the nickname into the cached server record so the next edit opens
                    // with it. The record's user-group object is non-null here because onClick
                    // only opens this editor after checking for it.
                    mGetGroupInfoResponse.getUserGroupVo().setGroupNickName(nickname);
                    mGroupNickNameSetItemTxtView.setDescription(nickname);
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    // Joins any name already placed in resultIntent, so the caller receives both
                    // edits.
                    resultIntent.putExtra(INTENT_DATA_GROUP_NICK_NAME, nickname);
                    setResult(RESULT_CODE_GROUP_NAME, resultIntent);

                default:
                    break;
            }

        }
    }

    /**
     * Blocks a member through the SDK on a worker thread while a modal dialog blocks the page. The
     * dialog is dismissed on the UI thread on both success and failure.
     */
    protected void addUserToBlackList(final String username) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(com.easemob.easeui.R.string.Are_moving_to_blacklist));
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A blocking call, which is why it runs off the UI thread. An EaseMobException
                    // sends control to the failure toast.
                    EMGroupManager.getInstance().blockUser(groupId, username);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Redraws the grid from the cached server list.
                            refreshMembers();
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (EaseMobException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), com.easemob.easeui.R.string.failed_to_move_into, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }


    /**
     * 刷新UI
     */
    private void refreshMembers() {
        // Does nothing until server data exists, so updateGroup's early call before the reply is
        // harmless and the grid fills when initdata calls this method again.
        if (mGetGroupInfoResponse == null || mGetGroupInfoResponse.getListArr() == null) {
            return;
        }
        // ArrayAdapter clear and addAll change the list given to the adapter, which is the same
        // list GridAdapter keeps in objects, so getItem and objects.get agree by position.
        adapter.clear();
        adapter.addAll(mGetGroupInfoResponse.getListArr());
        GroupInfo groupInfo = null;
        if (mGetGroupInfoResponse != null) {
            groupInfo = mGetGroupInfoResponse.getGroupInfo();
        }
        // Adds a "+" cell for identity type 1 or 4. For example, 3 members with type 1 give 4
        // cells: members first, then "+".
        if (groupInfo != null && (1 == groupInfo.getIdentityType() || 4 == groupInfo.getIdentityType())) {
            GroupUserInfo userInfo = new GroupUserInfo();
            userInfo.setType("+");
            adapter.add(userInfo);
        }
        // 按照群主规则进行处理
        if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())
                && null != groupInfo && (1 == groupInfo.getIdentityType() || 4 == groupInfo.getIdentityType())) {
            // 显示"-"按钮
            GroupUserInfo userInfo = new GroupUserInfo();
            userInfo.setType("-");
            adapter.add(userInfo);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 退群
     *
     * @param view
     */
    public void exitGroup(View view) {
        // Builds the confirmation once, choosing its text from the server flag at that moment; it
        // needs mGetGroupInfoResponse loaded.
        if (mExitGroupDialog == null) {
            final ConfirmDialogHelper helper = new ConfirmDialogHelper(this);
            helper.setPositiveButton(com.easemob.easeui.R.string.exit_group, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startExitGroup();
                }
            })
                    .setNegativeButton(com.easemob.easeui.R.string.cancel, null);
            String prompt;
            // A value of 1 selects the prompt saying that leaving the group also leaves the linked
            // event; any other value gets the plain exit prompt.
            if (1 == mGetGroupInfoResponse.getIsOutlAGroupExit()) {
                prompt = "退出此群将同时退出此活动，\n您确定退出吗？";
                helper.setMessage(prompt);
            } else {
                prompt = "您确定退出此群吗？";
                helper.setMessage(prompt);
            }
            mExitGroupDialog = helper.create();

        }
        // Avoids stacking a second show of a dialog that is already visible.
        if (!mExitGroupDialog.isShowing()) {
            mExitGroupDialog.show();
        }
    }

    /**
     * 解散群
     *
     * @param view
     */
    public void exitDeleteGroup(View view) {
        // Dismissal is allowed only when the server flag is not 1; this needs
        // mGetGroupInfoResponse loaded.
        boolean isCanDismiss = true;
        if (1 == mGetGroupInfoResponse.getIsOutlAGroupExit())//是否关联过活动 1：关联过  0：没有关联过
        {
            isCanDismiss = false;
        }
        if (isCanDismiss) {
            if (mExitAndDismissGroupDialog == null) {
                final ConfirmDialogHelper helper = new ConfirmDialogHelper(this);
                helper.setMessage(com.easemob.easeui.R.string.dissolution_group_hint)
                        .setPositiveButton(com.easemob.easeui.R.string.exit_group, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button starts the server-side dismissal.
                                startDismissGroup();
                            }
                        })
                        .setNegativeButton(com.easemob.easeui.R.string.cancel, null);
                mExitAndDismissGroupDialog = helper.create();
            }
            if (!mExitAndDismissGroupDialog.isShowing()) {
                mExitAndDismissGroupDialog.show();
            }
        } else {
            // With a linked event the owner only gets an information dialog, and its OK button
            // just closes it.
            if (mCannotDeleteDialog == null) {
                final ConfirmDialogHelper helper = new ConfirmDialogHelper(this);
                helper.setMessage("抱歉，活动还未结束，无法解散此群！")
                        .setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                mCannotDeleteDialog = helper.create();
            }
            // Shown without the isShowing check the other dialogs use.
            mCannotDeleteDialog.show();
        }
    }

    /**
     * 清空群聊天记录
     */
    private void clearGroupHistory() {
        // Clears the local SDK conversation for this group, then confirms with a toast.
        EMChatManager.getInstance().clearConversation(group.getGroupId());
        Toast.makeText(this, R.string.messages_are_empty, Toast.LENGTH_SHORT).show();
    }

    private void exitGrop() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupManager.getInstance().exitFromGroup(groupId);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                            if (ChatActivity.activityInstance != null)
                                ChatActivity.activityInstance.finish();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(com.easemob.easeui.R.string.Exit_the_group_chat_failure) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void deleteGrop() {
        final String dismissFailedPrefix = getResources().getString(com.easemob.easeui.R.string.Dissolve_group_chat_tofail);
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                            if (ChatActivity.activityInstance != null)
                                ChatActivity.activityInstance.finish();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), dismissFailedPrefix + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        }).start();

    }

    private void addMembersToGroup(final String[] newmembers) {
        if (addMembersToGroupRequest == null) {
            addMembersToGroupRequest = new AddMembersToGroupRequest();
            addMembersToGroupRequest.setGroupId(ttjGroupId);
            addMembersToGroupRequest.setHuanxinIds(groupId);
            addMembersToGroupRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        }
        StringBuilder friends = new StringBuilder();
        for (String id : newmembers) {
            friends.append(id + ",");
        }
        addMembersToGroupRequest.setFriendIds(friends.toString());
        mHttpProxy.post(addMembersToGroupRequest, new HttpProxy.OnResponse<GetGroupInfoResponse>() {
            @Override
            public void onResponse(GetGroupInfoResponse result) {
                if (result.isResultOk()) {
                    mGetGroupInfoResponse.setListArr(result.getListArr());
                    mGetGroupInfoResponse.setGroupInfo(result.getGroupInfo());
                    initHuanxinAddmember(newmembers);
                } else {
                    Toast.makeText(GroupDetailActivity.this, result.getMessage().get(0), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {

            }
        });
    }

    private void initHuanxinAddmember(final String[] newmembers) {
        final String addMembersFailedPrefix = getResources().getString(com.easemob.easeui.R.string.Add_group_members_fail);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 创建者调用add方法
                    if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
                        EMGroupManager.getInstance().addUsersToGroup(groupId, newmembers);
                    } else {
                        // 一般成员调用invite方法
                        EMGroupManager.getInstance().inviteUser(groupId, newmembers, null);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            refreshMembers();
                            mGroupNameSetItemView.setDescription(group.getGroupName());
                            progressDialog.dismiss();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), addMembersFailedPrefix + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Routes the settings rows; several cases also cover layout ids that initView does not
        // wire.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.setItemView_group_name:
            case R.id.rl_change_group_name:// 修改群名称
                // Marks this as a name edit, then opens the editor with the current name and the
                // server group id; the result comes back under REQUEST_CODE_EDIT_GROUPNAME.
                isGroupNick = false;
                startActivityForResult(
                        (new Intent(GroupDetailActivity.this, EditActivity.class).putExtra("data", ttjGroupName).putExtra("ttjGroupId", ttjGroupId)), REQUEST_CODE_EDIT_GROUPNAME);
                break;
            case R.id.setItemView_all_members://显示全部群成员
                // The full member list screen receives only the server group id.
                intent = new Intent(GroupDetailActivity.this, GroupMembersActivity.class);
                intent.putExtra("ttj_group_id", ttjGroupId);
                startActivity(intent);
                break;
            case R.id.setItemView_msg_block:
            case R.id.rl_switch_block_groupmsg:
                // Both ids lead to the same mute toggle, whose current checked state decides the
                // direction.
                toggleBlockGroup();
                break;
            case R.id.setItemView_group_nick_name:// 修改群昵称
                // Before the server record with its user-group object arrives, tapping the
                // nickname row does nothing.
                if (mGetGroupInfoResponse == null || mGetGroupInfoResponse.getUserGroupVo() == null) {
                    break;
                }
                isGroupNick = true;
                intent = new Intent(GroupDetailActivity.this, EditActivity.class);
                intent.putExtra("data", mGetGroupInfoResponse.getUserGroupVo().getGroupNickName());
                // Sends the user-group record id under the same "ttjGroupId" key the name edit
                // uses, with isGroupNick true so the editor can tell the two cases apart.
                intent.putExtra("ttjGroupId", mGetGroupInfoResponse.getUserGroupVo().getId());
                intent.putExtra("isGroupNick", isGroupNick);
                startActivityForResult(intent, REQUEST_CODE_EDIT_GROUPNICKNAME);
                break;
            case R.id.setItemView_clear_history:
            case R.id.clear_all_history:// 清空聊天记录对话框
                // The dialog is built once with this text and reused on later taps.
                final String confirmClearHistoryText = getResources().getString(com.easemob.easeui.R.string.sure_to_empty_this);
                if (mClearChatHistoryDialog == null) {
                    final ConfirmDialogHelper helper = new ConfirmDialogHelper(this);
                    helper.setMessage(confirmClearHistoryText)
                            .setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clearGroupHistory();
                                }
                            })
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, null);
                    mClearChatHistoryDialog = helper.create();
                }
                if (!mClearChatHistoryDialog.isShowing()) {
                    mClearChatHistoryDialog.show();
                }
                break;
            case R.id.setItemView_inform://举报
                // Opens the report screen with the server group id and the entity type passed as a
                // string.
                intent = new Intent(GroupDetailActivity.this, ReportActivity.class);
                intent.putExtra("entityType", "1");
                intent.putExtra("entityId", ttjGroupId);
                startActivity(intent);
                break;
            case R.id.rl_blacklist: // 进入群黑名单页面
                // The blacklist screen works with the SDK group id, not the server one.
                startActivity(new Intent(GroupDetailActivity.this, GroupBlacklistActivity.class).putExtra("groupId", groupId));
                break;
            default:
                break;
        }

    }

    /**
     * 屏蔽或取消屏蔽群组
     */
    private void toggleBlockGroup() {
        // A checked toggle means the group is in the SDK no-notify list, so this branch removes it
        // and the other branch adds it.
        if (mMsgBlockSetItemToggleView.isChecked()) {
            EMLog.d(TAG, "change to unblock group msg");
            // Lazily creates the shared dialog; the message is set each time because other actions
            // may have changed it.
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(GroupDetailActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(getString(com.easemob.easeui.R.string.Is_unblock));
            progressDialog.show();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Reads the SDK's no-notify group list, replaces null with an empty list,
                        // removes this group and writes the list back. This runs on a worker
                        // thread, and any exception goes to the failure toast.
                        List<String> groups = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup();
                        if (groups == null) {
                            groups = new ArrayList<String>();
                        }
                        groups.remove(groupId);
                        EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(groups);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The toggle changes only after the write succeeds, so on failure
                                // it still shows the old state.
                                mMsgBlockSetItemToggleView.setChecked(false);
                                progressDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), com.easemob.easeui.R.string.remove_group_of, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }
            }).start();

        } else {
            // Strings are read on the UI thread before the worker starts, so the callbacks only
            // use final locals.
            final String blockingText = getResources().getString(com.easemob.easeui.R.string.group_is_blocked);
            final String blockFailedText = getResources().getString(com.easemob.easeui.R.string.group_of_shielding);
            EMLog.d(TAG, "change to block group msg");
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(GroupDetailActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(blockingText);
            progressDialog.show();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        List<String> groups = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup();
                        if (groups == null) {
                            groups = new ArrayList<String>();
                        }
                        // Adds the group to the no-notify list; the toggle was unchecked, so the
                        // list should not already contain it.
                        groups.add(groupId);
                        EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(groups);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Marks the toggle as muted only once the updated list has been
                                // stored.
                                mMsgBlockSetItemToggleView.setChecked(true);
                                progressDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), blockFailedText, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }
            }).start();

        }
    }

    /**
     * 环信查找群信息
     */
    protected void updateGroup() {
        // Refreshes the SDK group on a worker thread. Both outcomes set the mute toggle on the UI
        // thread from the SDK no-notify list.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Fetch the group from the chat server and store it locally. On failure the
                    // toggle is still set from the local no-notify list.
                    final EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
                    // 更新本地数据
                    EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Usually a no-op at this point because the server reply tends to
                            // arrive later; refreshMembers returns early without server data.
                            refreshMembers();
                            EMLog.d(TAG, "group msg is blocked:" + group.getMsgBlocked());
                            // The toggle follows the no-notify list; the group's getMsgBlocked
                            // value is only logged. For example, a list of [groupId] checks the
                            // toggle, and null or a list without it leaves the toggle unchecked.
                            boolean isNotNotifyMsg = false;
                            List<String> groups = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup();
                            if (groups == null) {
                                groups = new ArrayList<>();
                            }
                            if (groups.contains(groupId)) {
                                isNotNotifyMsg = true;
                            }
                            if (isNotNotifyMsg) {
                                mMsgBlockSetItemToggleView.setChecked(true);
                            } else {
                                mMsgBlockSetItemToggleView.setChecked(false);
                            }
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            List<String> groups = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup();
                            mMsgBlockSetItemToggleView.setChecked(groups != null && groups.contains(groupId));
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * 返回键
     *
     * @param view
     */
    public void back(View view) {
        // Closes the page; any result set earlier by a name or nickname edit is still delivered.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, with the same effect as back.
        finish();
    }

    /**
     * Draws member cells plus the "+" and "-" action cells, and holds the delete-mode flag that
     * both the cells and the grid's touch listener change.
     */
    private class GridAdapter extends ArrayAdapter<GroupUserInfo> {

        /**
         * Layout inflated for every cell.
         */
        private int res;
        /**
         * Set by tapping the "-" cell and cleared by the next touch on the grid. While it is true,
         * member cells show a delete badge and action cells hide.
         */
        public boolean isInDeleteMode;
        /**
         * The same list passed to super, so it changes with clear, addAll and remove and can be
         * indexed with getView's position.
         */
        private List<GroupUserInfo> objects;

        public GridAdapter(Context context, int textViewResourceId, List<GroupUserInfo> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            res = textViewResourceId;
            isInDeleteMode = false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Standard holder pattern: new views are inflated and tagged, and recycled views reuse
            // their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(res, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LinearLayout button = (LinearLayout) convertView.findViewById(R.id.button_avatar);
            // Recycled views may carry a member cell's long-click handler, so it is cleared before
            // each bind; only member cells set a new one.
            button.setOnLongClickListener(null);
            GroupInfo groupInfo = null;
            // Permission checks read the server record each time a cell is drawn, so they follow
            // the latest response.
            if (mGetGroupInfoResponse != null) {
                groupInfo = mGetGroupInfoResponse.getGroupInfo();
            }
            final GroupUserInfo userInfo = getItem(position);
            // The "-" cell shows only for the SDK owner with identity type 1 or 4; otherwise it is
            // GONE.
            if ("-".equals(userInfo.getType())) {
                // 设置成删除按钮
                holder.textView.setText("");
                holder.imageView.setImageResource(R.drawable.em_smiley_minus_btn);
                // 如果不是创建者或者删除模式都不显示删除按钮
                if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser()) && null != groupInfo && (1 == groupInfo.getIdentityType() || 4 == groupInfo.getIdentityType())) {
                    // In delete mode the cell turns INVISIBLE rather than GONE, so the grid keeps
                    // its slot and the layout does not shift.
                    if (isInDeleteMode) {
                        // 正处于删除模式下，隐藏删除按钮
                        convertView.setVisibility(View.INVISIBLE);
                    } else {
                        // 正常模式
                        convertView.setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                    }
                    final String deleteClickedLog = getResources().getString(com.easemob.easeui.R.string.The_delete_button_is_clicked);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EMLog.d(TAG, deleteClickedLog);
                            // Entering delete mode redraws every cell, so badges appear on members
                            // and the action cells hide.
                            isInDeleteMode = true;
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    convertView.setVisibility(View.GONE);
                }
            } else if ("+".equals(userInfo.getType())) {
                // 设置成添加按钮
                holder.textView.setText("");
                holder.imageView.setImageResource(R.drawable.em_smiley_add_btn);
                // 非群模式不显示添加按钮
                if (null != groupInfo && (1 == groupInfo.getIdentityType() || 4 == groupInfo.getIdentityType())) {
                    if (isInDeleteMode) {
                        // 正处于删除模式下，隐藏添加按钮
                        convertView.setVisibility(View.INVISIBLE);
                    } else {
                        // 正常模式
                        convertView.setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                    }
                    final String addClickedLog = getResources().getString(com.easemob.easeui.R.string.Add_a_button_was_clicked);
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EMLog.d(TAG, addClickedLog);
                            // 进入选人页面
                            Intent intent = new Intent(GroupDetailActivity.this, GroupPickContactsActivity.class);
                            // The picker receives both group ids and the current member list; its
                            // RESULT_OK reply reloads the group in onActivityResult.
                            intent.putExtra("ttj_group_id", ttjGroupId);
                            intent.putExtra("hx_group_id", groupId);
                            intent.putExtra("group_member", mGetGroupInfoResponse.getListArr());
                            startActivityForResult(intent, REQUEST_CODE_ADD_USER);

                        }
                    });
                } else {
                    // 只有群主权限以上显示添加：删除按钮
                    convertView.setVisibility(View.GONE);
                }
            } else {
                // Member cells reset visibility because a recycled view may have been hidden while
                // drawn as a "+" or "-" cell.
                convertView.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                final String username = userInfo.getHuanxinId();
                holder.textView.setText(userInfo.getGroupNickName());

                String headUrl = userInfo.getPortraitUrl();
                // The default head is set first so a recycled cell never shows a previous member's
                // face. Only a non-empty portrait URL starts a load, turned into a circle image
                // URL of size 100.
                holder.imageView.setImageResource(R.mipmap.head_t);
                if (!TextUtils.isEmpty(headUrl)) {
                    displayImage(WebAddressAdapter.toCirclePicUrl(headUrl, 100), holder.imageView, R.mipmap.head_t);
                }

                // 删除模式下，除自己外的成员显示删除标记
                if (isInDeleteMode && !BaseInfo.getInstance().getmUserInfo().getUserId().equals(objects.get(position).getUserId())) {
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
                } else {
                    // 否则隐藏“-”按钮
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }
                final String cannotDeleteSelfText = getResources().getString(com.easemob.easeui.R.string.not_delete_myself);
                final String confirmBlacklistText = getResources().getString(com.easemob.easeui.R.string.confirm_the_members);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // In delete mode a tap removes the member; the user's own cell only shows
                        // an alert.
                        if (isInDeleteMode) {
                            // 如果是删除自己，return
                            if (BaseInfo.getInstance().getmUserInfo().getUserId().equals(objects.get(position).getUserId())) {
                                new EaseAlertDialog(GroupDetailActivity.this, cannotDeleteSelfText).show();
                            } else {// 删除他人
                                // Without a network the request is never sent and delete mode
                                // stays on.
                                if (!NetUtils.hasNetwork(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), getString(com.easemob.easeui.R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                EMLog.d("group", "remove user from group:" + username);
                                // Built from the cached server list at the same position, which
                                // matches because the adapter list was copied from it in order.
                                DeleteUsersFromGroupRequest deleteUsersFromGroupRequest = new DeleteUsersFromGroupRequest();
                                deleteUsersFromGroupRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                                deleteUsersFromGroupRequest.setGroupId(ttjGroupId);
                                deleteUsersFromGroupRequest.setGroupUserId(mGetGroupInfoResponse.getListArr().get(position).getUserGroupJoinId());//户群对应数据库id
                                deleteUsersFromGroupRequest.setToHuanxinId(mGetGroupInfoResponse.getListArr().get(position).getHuanXinId());
                                mHttpProxy.post(deleteUsersFromGroupRequest, new HttpProxy.OnResponse<RequestReponse>() {
                                    @Override
                                    public void onResponse(RequestReponse result) {
                                        if (result.isResultOk()) {
                                            // On success the entry is removed at the same position
                                            // from both the adapter list and the cached server
                                            // list, keeping them aligned. Position is the one
                                            // captured when the cell was drawn.
                                            objects.remove(position);
                                            notifyDataSetChanged();
                                            mGetGroupInfoResponse.getListArr().remove(position);
                                        } else {
                                            Toast.makeText(GroupDetailActivity.this, result.getMessage().get(0), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(HttpResponse errorMsg) {
                                    }
                                });
                            }
                        } else {
                            // Outside delete mode, tapping another member opens that user's
                            // profile; tapping your own cell does nothing.
                            if (!BaseInfo.getInstance().getmUserInfo().getUserId().equals(objects.get(position).getUserId())) {
                                Intent intent = new Intent(GroupDetailActivity.this, UserInfoActivity.class);
                                intent.putExtra("toUserId", userInfo.getUserId());
                                startActivity(intent);
                            }
                        }
                    }
                });

                button.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Long-pressing your own cell is consumed and does nothing. For others,
                        // only the SDK owner gets the blacklist confirmation, and false is
                        // returned so the long press is not consumed.
                        if (EMChatManager.getInstance().getCurrentUser().equals(username))
                            return true;
                        if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
                            new EaseAlertDialog(GroupDetailActivity.this, null, confirmBlacklistText, null, new EaseAlertDialog.AlertDialogUser() {

                                @Override
                                public void onResult(boolean confirmed, Bundle bundle) {
                                    if (confirmed) {
                                        // Runs only if the dialog is confirmed.
                                        addUserToBlackList(username);
                                    }
                                }
                            }, true).show();
                        }
                        return false;
                    }
                });

            }

            return convertView;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

    }

    /**
     * Cached child views of a cell, stored as the view tag.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView  textView;
        ImageView badgeDeleteView;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener that initView added and clears the static handle.
        super.onDestroy();
        if (groupRemoveListener != null) {
            EMGroupManager.getInstance().removeGroupChangeListener(groupRemoveListener);
        }
        instance = null;
    }

    /**
     * 群成员变化监听
     */
    private class GroupRemoveListener extends EaseGroupRemoveListener {
        /**
         * The SDK reports changes for all groups, so only events for this page's groupId close it.
         */
        @Override
        public void onUserRemoved(String groupId, String groupName) {
            // 被移出群，关闭页面
            if (groupId.equals(GroupDetailActivity.this.groupId)) {
                finish();
            }
        }

        /**
         * A dissolved group closes the page in the same way.
         */
        @Override
        public void onGroupDestroy(String groupId, String groupName) {
            // 群被解散，关闭页面
            if (groupId.equals(GroupDetailActivity.this.groupId)) {
                finish();
            }
        }
    }

    private void handleExitAndDelBtn() {
        // Sets exit, dismiss and report visibility from the server identity type and the SDK
        // owner; it needs mGetGroupInfoResponse non-null.
        GroupInfo groupInfo = mGetGroupInfoResponse.getGroupInfo();
        if (null != groupInfo) {
            // Identity types 2, 3 and 5 hide both exit and dismiss.
            if (2 == groupInfo.getIdentityType() || 3 == groupInfo.getIdentityType() || 5 == groupInfo.getIdentityType()) {
                // 隐藏退出群组button
                exitBtn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
            } else {
                // 本人是普通成员
                if (null == group.getOwner() || "".equals(group.getOwner()) || !group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
                    exitBtn.setVisibility(View.VISIBLE);
                    deleteBtn.setVisibility(View.GONE);
                    mInfromSetItemView.setVisibility(View.VISIBLE);
                }
                // 自己是群主，可以退出和删除群
                if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
                    // 退出群
                    exitBtn.setVisibility(View.GONE);
                    // 删除群
                    deleteBtn.setVisibility(View.VISIBLE);
                    // 群举报
                    mInfromSetItemView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads a URL into the view, using resId as the placeholder while loading and for empty or
     * failed URLs, with memory and disk caching on.
     */
    public void displayImage(String url, ImageView image, int resId) {
        ImageLoader.getInstance().displayImage(url, image, new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .showImageOnFail(resId)
                .showImageForEmptyUri(resId)
                .showImageOnLoading(resId)
                .build());
    }

    /**
     * 退出群
     */
    private void startExitGroup() {
        // Ensures the shared dialog exists, then replaces its message with the exiting text before
        // showing it.
        final String beingAddedText = getResources().getString(com.easemob.easeui.R.string.being_added);
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(GroupDetailActivity.this);
            progressDialog.setMessage(beingAddedText);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        final String exitingText = getResources().getString(com.easemob.easeui.R.string.is_quit_the_group_chat);
        progressDialog.setMessage(exitingText);
        progressDialog.show();
        // Points the shared request at the exit path and adds the caller's user-group id. This
        // needs mGetGroupInfoResponse with its user-group object loaded.
        deleteOrExitUserGroupRequest.setUrl(Constant.WEB_BASE_ADDRESS + "4_10_3/exitUserGroup.do");
        deleteOrExitUserGroupRequest.setUserGroupId(mGetGroupInfoResponse.getUserGroupVo().getId());
        mHttpProxy.post(deleteOrExitUserGroupRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                // On success close this page and any open chat page. On a server error the
                // progress dialog closes and a toast is shown.
                if (result.isResultOk()) {
                    // setResult with RESULT_OK runs before finish so the caller receives it; a
                    // chat page that is still open is also closed.
                    setResult(RESULT_OK);
                    finish();
                    if (ChatActivity.activityInstance != null)
                        ChatActivity.activityInstance.finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(GroupDetailActivity.this, result.getMessage().get(0), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // On a network error only the dialog is closed, with no message shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 解散群
     */
    private void startDismissGroup() {
        // Same lazy dialog setup as exit, followed by the dismissing text.
        final String beingAddedText = getResources().getString(com.easemob.easeui.R.string.being_added);
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(GroupDetailActivity.this);
            progressDialog.setMessage(beingAddedText);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        final String dismissingText = getResources().getString(com.easemob.easeui.R.string.chatting_is_dissolution);
        System.out.println("jieshanqun");
        progressDialog.setMessage(dismissingText);
        progressDialog.show();
        // Points the shared request at the delete path and clears the user-group id, which an
        // earlier exit attempt on this page may have set.
        deleteOrExitUserGroupRequest.setUrl(Constant.WEB_BASE_ADDRESS + "4_10_3/deleteUserGroup.do");
        deleteOrExitUserGroupRequest.setUserGroupId(null);
        mHttpProxy.post(deleteOrExitUserGroupRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                if (result.isResultOk()) {
                    // Same success path as exit: return RESULT_OK, close this page, and close the
                    // chat page if it is open.
                    setResult(RESULT_OK);
                    finish();
                    if (ChatActivity.activityInstance != null)
                        ChatActivity.activityInstance.finish();
                } else {
                    // The server's first message is shown when it refuses the dismissal.
                    progressDialog.dismiss();
                    Toast.makeText(GroupDetailActivity.this, result.getMessage().get(0), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // As with exit, a network error only closes the dialog.
                progressDialog.dismiss();
            }

        });

    }
}
