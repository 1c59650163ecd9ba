/*
 * Lists the user's company groups page by page and, when opened in pick mode, lets the user choose
 * one group as the target for sharing the incoming share parameters to its chat room. bindView and
 * the refresh and load-more listeners all go through loadGroupsPage, which posts the shared
 * request object after its page number has been adjusted. In pick mode a tap joins the chosen
 * group's chat room, builds a confirm dialog for it and shows it. The dialog's send callbacks mark
 * each message as a chat-room message, and the room is left once every message has gone out,
 * another group is tapped, or the screen is destroyed.
 */
package com.meldevo.message.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.CompanyGroupInfo;
import com.meldevo.common.bean.message.GetCompanyGroupListByUserId;
import com.meldevo.common.bean.message.GetCompanyGroupListResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.common.widget.Share2IMConfirmDialog;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.ZYShareParams;

import java.util.ArrayList;

/**
 * 选择企业群组，用于分享
 * 
 */
@Deprecated
public class MyCompanyGroupActivity extends ToolBarActivity implements View.OnClickListener {

	/**
	 * Intent extra key; true switches a tap on a row from opening the group's detail screen to
	 * choosing it as the share target.
	 */
	public static final String INTENT_DATA_IS_TO_PICK = "intent_data_is_to_pick";
	private UltimateRecyclerView mygroup_list;
	private CompanyGroupAdapter myGroupAdapter;
	private HttpProxy httpProxy;// 网络请求的代理
	private GetCompanyGroupListByUserId findMyGroupListRequest;
	private boolean isToPick = false;

	/**
	 * Sent with every request; pages are numbered from 1, so page 3 covers groups 21 to 30.
	 */
	private final int pagePerSize = 10;
	private ZYShareParams zyShareParams;

	private Share2IMConfirmDialog share2IMConfirmDialog;
	
	/**
	 * Backing list shared with the adapter, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<CompanyGroupInfo> myGroupInfos = new ArrayList<CompanyGroupInfo>();

	/**
	 * Groups whose chat rooms are joined for the pending share; a tap in pick mode clears it and
	 * adds one group, so it holds at most one after a tap.
	 */
	private ArrayList<CompanyGroupInfo> checkedGroupList = new ArrayList<CompanyGroupInfo>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_mygroup);
		setTitle(R.string.company_chat_group);
		// Passed unchanged into the confirm dialog as the content to share.
		zyShareParams = (ZYShareParams) getIntent().getSerializableExtra("intent_data_share_params");

		isToPick = getIntent().getBooleanExtra(INTENT_DATA_IS_TO_PICK, false);

		mygroup_list = (UltimateRecyclerView) findViewById(R.id.mygroup_list);
		mygroup_list.setLayoutManager(new LinearLayoutManager(this));

		if (!isToPick) {
			myGroupAdapter = new CompanyGroupAdapter(myGroupInfos, this);
		} else {
			myGroupAdapter = new CompanyGroupAdapter(myGroupInfos, this);
		}
		mygroup_list.setAdapter(myGroupAdapter);

		if (!isToPick) {
			myGroupAdapter.setClickItemMyGroupListenser(new CompanyGroupAdapter.clickItemMyGroupListenser() {

				@Override
				public void clickItem(CompanyGroupInfo groupInfo, int position) {
					openGroupDetail(position);
				}
			});
		} else {
			myGroupAdapter.setClickItemMyGroupListenser(new CompanyGroupAdapter.clickItemMyGroupListenser() {

				@Override
				public void clickItem(CompanyGroupInfo groupInfo, int position) {
					// Leave the room joined for an earlier pick, so that only the newly tapped
					// group's room stays joined.
					for (CompanyGroupInfo checkedGroup : checkedGroupList) {
						EMChatManager.getInstance().leaveChatRoom(checkedGroup.getChatRoomId());
					}
					checkedGroupList.clear();
					checkedGroupList.add(groupInfo);
					// Dropping the old dialog forces showConfirmShareDialog to rebuild it for the
					// new group and join that group's room; otherwise the dialog built for the
					// previous pick would be shown again.
					share2IMConfirmDialog = null;
					showConfirmShareDialog();
				}
			});
		}

		mygroup_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				// The page number is raised before the request; if the request fails,
				// loadGroupsPage lowers it again, so the next load-more asks for the same page.
				findMyGroupListRequest.setPageNum(findMyGroupListRequest.getPageNum() + 1);
				loadGroupsPage();
			}
		});

		mygroup_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh clears the list at once and restarts from page 1, so the response
				// replaces the list rather than appending to it.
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
    }

	@Override
	protected void onDestroy() {
		for (CompanyGroupInfo checkedGroup : checkedGroupList) {
			EMChatManager.getInstance().leaveChatRoom(checkedGroup.getChatRoomId());
		}
		super.onDestroy();
	}

	@Override
	public void bindView() {
		// On the first call this creates the proxy and the one request object that every later
		// load reuses; on later calls it only resets to page 1 and reloads.
		if (httpProxy == null) {
			httpProxy = new HttpProxy(this);
			findMyGroupListRequest = new GetCompanyGroupListByUserId();
			findMyGroupListRequest.setPageNum(1);
			findMyGroupListRequest.setPageSize(pagePerSize);
			findMyGroupListRequest.setUserToken(BaseInfo.getInstance().getUserToken());

			loadGroupsPage();
		} else {
			myGroupInfos.clear();
			findMyGroupListRequest.setPageNum(1);
			loadGroupsPage();
		}
	}

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_right:
			if (checkedGroupList.isEmpty()) {
				CustomToast.showToast(this, R.string.please_choose_people);
				return;
			}
			showConfirmShareDialog();
			break;
		default:
			break;
		}
	}

	private void openGroupDetail(int position) {
		Intent intent = new Intent(this, CreateChatRoomScsActivity.class);
		// The position indexes myGroupInfos, the same list the adapter displays.
		intent.putExtra("groud_id", myGroupInfos.get(position).getId());
		startActivity(intent);
	}

	private void loadGroupsPage() {
		httpProxy.post(findMyGroupListRequest, new HttpProxy.OnResponse<GetCompanyGroupListResponse>() {

			@Override
			public void onResponse(GetCompanyGroupListResponse result) {

				if (result.isResultOk()) {
					if (null != result.getGroupList()) {
						// A page-1 response replaces the list and a later page appends to it; for
						// example page 2 adds up to 10 groups after the first 10.
						if (1 == findMyGroupListRequest.getPageNum()) {
							myGroupInfos.clear();
							mygroup_list.setRefreshing(false);
						}
						myGroupInfos.addAll(result.getGroupList());
						myGroupAdapter.notifyDataSetChanged();
					} else {
						// A null group list shows the empty notice only when nothing has been
						// loaded at all; on later pages it is ignored.
						if(myGroupInfos.isEmpty()){
							CustomToast.showToast(MyCompanyGroupActivity.this, "暂无群组");
						}
					}
				} else {
					// Rolls back a failed load-more so the next one retries that page; for example
					// a failed page 3 resets the number to 2, and the next load-more asks for 3
					// again. Page 1 is never lowered.
					if (findMyGroupListRequest.getPageNum() > 1) {
						findMyGroupListRequest.setPageNum(findMyGroupListRequest.getPageNum() - 1);
					}
					CustomToast.showToast(MyCompanyGroupActivity.this, result.getMessageToPrompt());
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				// Same rollback as for a failed result, applied when the request itself errors.
				if (findMyGroupListRequest.getPageNum() > 1) {
					findMyGroupListRequest.setPageNum(findMyGroupListRequest.getPageNum() - 1);
				}
				CustomToast.showNetworkExceptionToast(MyCompanyGroupActivity.this, null);
			}
		});
	}

	private void showConfirmShareDialog() {
		// The dialog and its target list are built from the groups checked at that moment.
		if (null == share2IMConfirmDialog) {
			ArrayList<UserInfoItem> targetGroupList = new ArrayList<UserInfoItem>();
			for (CompanyGroupInfo myGroupInfo : checkedGroupList) {

				UserInfoItem conversationInfo = new UserInfoItem();

				String ttjGroupId = myGroupInfo.getId();
				conversationInfo.setUserId(ttjGroupId);
				String ttjGroupName = myGroupInfo.getGroupName();
				conversationInfo.setNickname(ttjGroupName);

				conversationInfo.setPortraitUrl(myGroupInfo.getPicUrl());
				conversationInfo.setHuanxinId(myGroupInfo.getChatRoomId());

				targetGroupList.add(conversationInfo);

				// Each group's chat room is joined before sending, because every message goes out
				// as a chat-room message; the same rooms are left once all messages have been
				// sent, when another group is picked, or when the screen is destroyed.
				EMChatManager.getInstance().joinChatRoom(myGroupInfo.getChatRoomId(), null);
				
				
			}

			// The dialog is created only while share2IMConfirmDialog is null, so a new tap, which
			// nulls it, is what makes it pick up a new target.
			share2IMConfirmDialog = new Share2IMConfirmDialog(this, R.style.MessageCreateGroup, targetGroupList,
					zyShareParams);
			share2IMConfirmDialog.setDefMemberAvatarResId(R.drawable.group);
			share2IMConfirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			share2IMConfirmDialog.setOnBeforeEveryMsgSendListener(new Share2IMConfirmDialog.OnBeforeEveryMsgSendListener() {
				@Override
				public void onBeforeEveryMsgSend(EMMessage message, int pos) {
					// pos indexes checkedGroupList, which the target list was built from in the
					// same order, so each message gets the group id of the room it goes to.
					message.setChatType(EMMessage.ChatType.ChatRoom);
					// The room's own group id, as messages typed in the room carry it, for its 会话 row.
					message.setAttribute("groupId", checkedGroupList.get(pos).getId());
				}
			});

			share2IMConfirmDialog.setOnAllSendOverListener(new Share2IMConfirmDialog.OnAllSendOverListener() {
				@Override
				public void onAllSendOverListener() {
					
					// Leave every joined room once sending finishes, then clear the list so
					// onDestroy finds nothing left to leave.
					for (CompanyGroupInfo myGroupInfo : checkedGroupList) {
						EMChatManager.getInstance().leaveChatRoom(myGroupInfo.getChatRoomId());
					}
					checkedGroupList.clear();
					
					CustomToast.showToast(MyCompanyGroupActivity.this, R.string.already_shared);
					finish();
				}
			});
		}
		// Guards against showing the dialog twice when the toolbar button and a tap both reach
		// this method.
		if (!share2IMConfirmDialog.isShowing()) {
			share2IMConfirmDialog.show();
		}
	}
}
