/*
 * Lists the user's groups page by page, with pull-to-refresh and load-more, in a mode chosen by
 * the INTENT_DATA_IS_TO_PICK extra. In the default mode, tapping a group opens ChatActivity as a
 * group chat. In pick mode, a tap makes that group the only checked one and shows a share
 * confirmation dialog built from the share params in the intent; the activity finishes once every
 * message is sent. The adapter and the responses share myGroupInfos. Every page load reuses one
 * FindMyGroupListRequest, whose page number is moved forward before a load and moved back when the
 * load fails. onStart builds the proxy and request on first start, and on later starts clears the
 * list and reloads from page one.
 */
package com.meldevo.message.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.FindMyGroupListRequest;
import com.meldevo.common.bean.message.FindMyGroupListResponse;
import com.meldevo.common.im.IMExInfoHelper;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.Http.HttpResponseHelper;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.common.widget.Share2IMConfirmDialog;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.ZYShareParams;
import com.meldevo.usercenter.entity.MyGroupInfo;

import java.util.ArrayList;

/**
 * "我的群聊"
 *
 */
public class MyGroupWithPickActivity extends ToolBarActivity implements View.OnClickListener{

    /**
     * 是否为选择群组分享模式 boolean
     */
    public static final String INTENT_DATA_IS_TO_PICK = "intent_data_is_to_pick";

    /**
     * Created in onStart; while it is null, the activity has not started before.
     */
    private HttpProxy httpProxy;
    /**
     * A single request object is reused for every page; between loads only its page number
     * changes.
     */
    private FindMyGroupListRequest findMyGroupListRequest;
    private UltimateRecyclerView mygroup_list;
    private MyGroupAdapter myGroupAdapter;
    private boolean isToPick = false;
    private final int pagePerSize = 10;

    /**
     * The same list instance backs the adapter, so it is cleared or appended in place and never
     * replaced.
     */
    private ArrayList<MyGroupInfo> myGroupInfos = new ArrayList<MyGroupInfo>();

    /**
     * Comes from the intent extra "intent_data_share_params" and is passed to the dialog
     * unchanged; it is null if the extra is absent.
     */
    private ZYShareParams zyShareParams;
    private Share2IMConfirmDialog share2IMConfirmDialog;
    /**
     * The dialog's message positions index into this list, in the same order the dialog's targets
     * were built.
     */
    private ArrayList<MyGroupInfo> checkedGroupList = new ArrayList<MyGroupInfo>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_mygroup);
        setTitle(R.string.group_title);
        zyShareParams = (ZYShareParams) getIntent().getSerializableExtra("intent_data_share_params");
        isToPick = getIntent().getBooleanExtra(INTENT_DATA_IS_TO_PICK, false);
        mygroup_list = (UltimateRecyclerView)findViewById(R.id.mygroup_list);
        mygroup_list.setLayoutManager(new LinearLayoutManager(this));

        if (isToPick) {
            myGroupAdapter = new MyGroupAdapter(myGroupInfos, this, R.layout.em_row_group_2);
        } else {
            myGroupAdapter = new MyGroupAdapter(myGroupInfos, this, R.layout.em_row_group_2);
        }
        mygroup_list.setAdapter(myGroupAdapter);

        if (!isToPick) {
            myGroupAdapter.setOnItemClickListenser(new MyGroupAdapter.OnItemClickListenser() {
                @Override
                public void clickItem(int position, MyGroupInfo groupInfo) {
                    // The position was captured when the row was bound, and the list may have been
                    // cleared since, so it is range-checked before jumbChat reads from it.
                    if (position >= 0 && position < myGroupInfos.size()) {
                        jumbChat(position);
                    }
                }
            });
        } else {
            myGroupAdapter.setOnItemClickListenser(new MyGroupAdapter.OnItemClickListenser() {
                @Override
                public void clickItem(int position, MyGroupInfo groupInfo) {
                    // Picking works on one group at a time: each tap replaces any earlier
                    // selection.
                    checkedGroupList.clear();
                    checkedGroupList.add(groupInfo);
                    share2IMConfirmDialog = null;
                    showShareConfirDialog();
                }
            });
        }

        mygroup_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The page number moves forward before the request is sent; loadGroupsPage moves
                // it back on failure. For example, if page 3 fails the number returns to 2, so the
                // next load-more asks for 3 again.
                findMyGroupListRequest.setPageNum(findMyGroupListRequest.getPageNum() + 1);
                loadGroupsPage();
            }
        });

        mygroup_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are removed and the adapter is told before page 1 is requested, so
                // fresh results are not appended after stale ones.
                myGroupInfos.clear();
                myGroupAdapter.notifyDataSetChanged();
                findMyGroupListRequest.setPageNum(1);
                loadGroupsPage();
                mygroup_list.setRefreshing(false);
            }
        });

        mygroup_list.enableLoadmore();
        mygroup_list.enableDefaultSwipeRefresh(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start builds the proxy and request. Later starts, such as coming back
        // from a chat, take the else branch and reload from page 1.
        if (httpProxy == null) {
            // 初始化为了第一次请求使用
            httpProxy = new HttpProxy(this);

            findMyGroupListRequest = new FindMyGroupListRequest();
            findMyGroupListRequest.setPageNum(1);
            findMyGroupListRequest.setPageSize(pagePerSize);
            // The token is read once here; later reloads keep using this same value.
            findMyGroupListRequest.setUserToken(BaseInfo.getInstance().getUserToken());

            checkedGroupList.clear();
            loadGroupsPage();
        } else {
            myGroupInfos.clear();
            myGroupAdapter.notifyDataSetChanged();
            checkedGroupList.clear();
            findMyGroupListRequest.setPageNum(1);
            loadGroupsPage();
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
            // With no group checked, a toast asks the user to choose instead of opening the
            // dialog.
            case R.id.toolbar_right: {
                if (checkedGroupList.isEmpty()) {
                    CustomToast.showToast(this, R.string.please_choose_people);
                    return;
                } else {
                    showShareConfirDialog();
                }
                break;
            }
        }
    }

    /**
     * Opens ChatActivity with chatType 2 and the ids, name and picture of the entry at position;
     * callers must pass a position within myGroupInfos.
     */
    private void jumbChat(int position) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", myGroupInfos.get(position).getHuanXinGroupId());
        intent.putExtra("ttj_group_name", myGroupInfos.get(position).getGroupName());
        intent.putExtra("ttj_group_id", myGroupInfos.get(position).getGroupId());
        intent.putExtra("ttj_group_logo", myGroupInfos.get(position).getPicPath());
        startActivity(intent);
    }

    /**
     * 发送后台请求
     */
    private void loadGroupsPage() {
        httpProxy.post(findMyGroupListRequest, new HttpProxy.OnResponse<FindMyGroupListResponse>() {
            @Override
            public void onResponse(FindMyGroupListResponse result) {
                if (result.isResultOk()) {
                    // A non-empty page is appended. An empty page shows "暂无群组" only when nothing
                    // has been loaded yet, so an empty page after earlier ones changes nothing.
                    if (result.getMyGroupList() != null && !result.getMyGroupList ().isEmpty ()) {
                        myGroupInfos.addAll(result.getMyGroupList());
                        myGroupAdapter.notifyDataSetChanged();
                    } else if (myGroupInfos.isEmpty()) {
                        CustomToast.showToast(MyGroupWithPickActivity.this, "暂无群组");
                    }
                } else {
                    // The rollback stops at 1, so the page number never drops below the first
                    // page; the server's message is shown in either case.
                    if (findMyGroupListRequest.getPageNum() > 1) {
                        findMyGroupListRequest.setPageNum(findMyGroupListRequest.getPageNum() - 1);
                    }
                    CustomToast.showToast(MyGroupWithPickActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // Network and transport errors take the same rollback as a rejected response
                // before the error prompt is shown.
                if (findMyGroupListRequest.getPageNum() > 1) {
                    findMyGroupListRequest.setPageNum(findMyGroupListRequest.getPageNum() - 1);
                }
                HttpResponseHelper.exceptionPrompt(MyGroupWithPickActivity.this, errorMsg);
            }
        });
    }

    /**
     * The dialog and its target list are built from checkedGroupList when none is kept; a row tap
     * drops the kept one, so each pick builds its own.
     */
    private void showShareConfirDialog() {
        if (share2IMConfirmDialog == null) {
            ArrayList<UserInfoItem> targetGroupList = new ArrayList<UserInfoItem>();
            // Each checked group becomes a UserInfoItem: its group id as user id, its name as
            // nickname, its picture path as portrait, plus its getHuanXinGroupId value. The loop
            // keeps checkedGroupList's order.
            for (MyGroupInfo myGroupInfo : checkedGroupList) {
                UserInfoItem conversationInfo = new UserInfoItem();
                String ttjGroupId = myGroupInfo.getGroupId();
                conversationInfo.setUserId(ttjGroupId);
                String ttjGroupName = myGroupInfo.getGroupName();
                conversationInfo.setNickname(ttjGroupName);
                String groupLogo = myGroupInfo.getPicPath();
                conversationInfo.setPortraitUrl(groupLogo);
                conversationInfo.setHuanxinId(myGroupInfo.getHuanXinGroupId());
                targetGroupList.add(conversationInfo);
            }
            this.share2IMConfirmDialog = new Share2IMConfirmDialog(this, R.style.MessageCreateGroup, targetGroupList, zyShareParams);
            this.share2IMConfirmDialog.setDefMemberAvatarResId(R.mipmap.qunliao);
            this.share2IMConfirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.share2IMConfirmDialog.setOnBeforeEveryMsgSendListener(new Share2IMConfirmDialog.OnBeforeEveryMsgSendListener() {
                @Override
                public void onBeforeEveryMsgSend(EMMessage message, int pos) {
                    // Every outgoing message is marked as a group chat; the extra group attributes
                    // are added only when pos matches an entry in checkedGroupList.
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    if (pos >= 0 && pos < checkedGroupList.size()) {
                        MyGroupInfo groupInfo = checkedGroupList.get(pos);
                        IMExInfoHelper.setGroupChatBaseAttribute(message, groupInfo);
                    }
                }
            });
            this.share2IMConfirmDialog.setOnAllSendOverListener(new Share2IMConfirmDialog.OnAllSendOverListener() {
                @Override
                public void onAllSendOverListener() {
                    // Runs once all messages are sent: it confirms the share and closes the
                    // picker.
                    CustomToast.showToast(MyGroupWithPickActivity.this, R.string.already_shared);
                    MyGroupWithPickActivity.this.finish();
                }
            });
        }

        // A dialog that is already showing, for example when the toolbar button is pressed while
        // it is open, is not shown a second time.
        if (!this.share2IMConfirmDialog.isShowing()) {
            this.share2IMConfirmDialog.show();
        }
    }
}
