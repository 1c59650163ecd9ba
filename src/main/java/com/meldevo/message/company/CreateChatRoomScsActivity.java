/*
 * Shows one company group's details and a paged list of its members, and lets a member of the
 * group open its chat room. initVar builds the detail request and the member-list request from the
 * intent's group id. initView builds the member list, its header and a blocking progress dialog,
 * and bindView sends both requests. The detail response fills the header and decides whether the
 * chat button shows. Member pages share one request object whose page number is moved by load-more
 * and refresh, and stepped back when a later page fails.
 */
package com.meldevo.message.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.CompanyGroupDetail;
import com.meldevo.common.bean.message.GetCompanyGroupRequest;
import com.meldevo.common.bean.message.GetCompanyGroupResponse;
import com.meldevo.common.bean.message.GetCompanyGroupUserListRequest;
import com.meldevo.common.bean.message.GetCompanyGroupUserListResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.NoScrollRecyclerView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.Search.FullyLinearLayoutManager;
import com.meldevo.message.Search.SimpleProfileAdapter;
import com.meldevo.usercenter.item.CompanyContent;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

public class CreateChatRoomScsActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Gates only the header-height log in getHeaderView.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = CreateChatRoomScsActivity.class.getSimpleName();
    /**
     * Boolean extra: true gives the "create success" title, otherwise the group-detail title is
     * used.
     */
    public static final String INTENT_DATA_IS_FROM_CREATE = "is_from_create";

    /**
     * 成员列表的每页显示行数
     */
    private static final int pagePerSize = 10;
    /**
     * Lets onActivityResult recognise the result coming back from the chat screen.
     */
    private static final int REQUEST_CODE_TO_CHAT = 21;

    /**
     * Kept so that bindView can re-measure the header once the company names have arrived.
     */
    private View header;
    private NoScrollRecyclerView mCompanyRecyclerView;
    private CompanyNameAdapter mCompanyNameAdapter;

    /**
     * Backing list of mCompanyNameAdapter, rebuilt from each successful detail response.
     */
    private ArrayList<CompanyContent.CompanyItem> mAllCompanyList = new ArrayList<>();

    private TextView mGroupNameTextView;
    private TextView mCreatorTextView;

    private Button mToCharRoomButton;
    private HttpProxy httpProxy;
    private ProgressDialogHelper progressDialogHelper;

    private String groupId;

    /**
     * Backing list shared with groupmemberAdapter; member clicks index straight into it.
     */
    private ArrayList<UserInfoItem> groupuserinfos = new ArrayList<>();
    private SimpleProfileAdapter groupmemberAdapter;

    /**
     * Stays null until a successful detail response; jumbChat and onActivityResult read it.
     */
    private CompanyGroupDetail mCompanyGroupDetail;
    private GetCompanyGroupRequest getCompanyGroupRequest;


    private UltimateRecyclerView groupmember_list;


    @Override
    public void initView() {
        setContentView(R.layout.activity_create_chat_room_scs);
        boolean isFromCreate = getIntent().getBooleanExtra(INTENT_DATA_IS_FROM_CREATE, false);
        if (isFromCreate) {
            setTitle(R.string.create_success);
        } else {
            setTitle(R.string.company_group_detail);
        }
        mToCharRoomButton = (Button) findViewById(R.id.btn_to_chat_room);

        groupmember_list = (UltimateRecyclerView) findViewById(R.id.list_member);
        groupmember_list.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is given groupuserinfos itself, so pages appear by changing that list and
        // calling notifyDataSetChanged.
        groupmemberAdapter = new SimpleProfileAdapter(this, groupuserinfos, R.layout.item_simple_profile_compact);
        groupmember_list.setAdapter(groupmemberAdapter);
        groupmemberAdapter.setIsShowId(false);

        groupmemberAdapter.setIsHasHeader(true);
        // The callback's position is used directly as an index into groupuserinfos.
        groupmemberAdapter.setOnItemClick(new SimpleProfileAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position, UserInfoItem infoitem) {
                LogHelper.v(TAG, "--- clickItem " + position);
                String userId = groupuserinfos.get(position).getUserId();

                // Tapping your own entry only shows a toast instead of opening a profile.
                if (BaseInfo.getInstance().getmUserInfo().getUserId().equals(userId)) {
                    CustomToast.showToast(CreateChatRoomScsActivity.this, R.string.u_click_yourself);
                } else {
                    Intent intent = new Intent(CreateChatRoomScsActivity.this, UserInfoActivity.class);
                    intent.putExtra("toUserId", userId);
                    startActivity(intent);
                }
            }
        });

        // Moves the shared request to the next page before loading, for example from "2" to "3";
        // loadMembersPage steps it back if that page fails.
        groupmember_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                int pageNum = Integer.parseInt(findGroupUsersListRequest.getPageNum());
                findGroupUsersListRequest.setPageNum("" + (pageNum + 1));
                loadMembersPage();
            }
        });
        // Resetting to page "1" makes the next successful response replace the list rather than
        // append to it.
        groupmember_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                findGroupUsersListRequest.setPageNum("1");
                loadMembersPage();
            }
        });
        groupmember_list.enableDefaultSwipeRefresh(true);
        groupmember_list.setNormalHeader(getHeaderView());
        mToCharRoomButton.setOnClickListener(this);

        progressDialogHelper = new ProgressDialogHelper(this);
        // The dialog cannot be dismissed by the user; only the detail response, its error, or
        // onBackPressed stops it.
        progressDialogHelper.setCancelable(false);
        progressDialogHelper.startProgressBar(this, null);

    }


    @Override
    public void bindView() {
        httpProxy.post(getCompanyGroupRequest, new HttpProxy.OnResponse<GetCompanyGroupResponse>() {
            @Override
            public void onResponse(GetCompanyGroupResponse result) {
                progressDialogHelper.stopProgressBar();
                if (result.isResultOk()) {
                    mCompanyGroupDetail = result.getCompanyGroup();
                    mGroupNameTextView.setText(result.getCompanyGroup().getGroupName());
                    mCreatorTextView.setText(result.getCompanyGroup().getCompanyName());
                    // The chat button is shown only when the current user has joined the group.
                    if (mCompanyGroupDetail.isJoin()) {
                        mToCharRoomButton.setVisibility(View.VISIBLE);
                    } else {
                        mToCharRoomButton.setVisibility(View.GONE);
                    }
                    mAllCompanyList.clear();
                    // A null company-name list leaves the header list empty after the clear.
                    if (result.getCompanyGroup().getJoinCompanyNameList() != null) {
                        for (String companyName : result.getCompanyGroup().getJoinCompanyNameList()) {
                            CompanyContent.CompanyItem companyItem = new CompanyContent.CompanyItem();
                            companyItem.setCompanyName(companyName);
                            mAllCompanyList.add(companyItem);
                        }
                    }
                    mCompanyNameAdapter.notifyDataSetChanged();
                    // getHeaderView fixed the header height while the company list was still
                    // empty. Re-measuring with unspecified specs (0, 0) and storing the new height
                    // lets the header grow to fit the names; otherwise they would be clipped.
                    header.measure(0, 0);
                    header.getLayoutParams().height = header.getMeasuredHeight();
                    header.requestLayout();
                } else {
                    CustomToast.showToast(CreateChatRoomScsActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                progressDialogHelper.stopProgressBar();
                CustomToast.showNetworkExceptionToast(CreateChatRoomScsActivity.this, null);
                // A network failure on the detail request closes the screen.
                finish();

            }
        });


        // The first member page is sent straight away, without waiting for the detail response.
        loadMembersPage();


    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        httpProxy = new HttpProxy(this);
        groupId = getIntent().getStringExtra(INTENT_DATA_GROUD_ID);
        getCompanyGroupRequest = new GetCompanyGroupRequest();
        getCompanyGroupRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        getCompanyGroupRequest.setGroupId(groupId);


        // One request object serves every member page; its page number is the current paging
        // state.
        findGroupUsersListRequest = new GetCompanyGroupUserListRequest();
        findGroupUsersListRequest.setPageNum("1");
        findGroupUsersListRequest.setPageSize("10");
        findGroupUsersListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        findGroupUsersListRequest.setGroupId(groupId);
    }

    public static final String INTENT_DATA_GROUD_ID = "groud_id";

    /**
     * Needs mCompanyGroupDetail to be set. Opens the chat as chatType 3 for a result, so a room
     * renamed there can update the header.
     */
    private void jumbChat() {
        EMChatManager.getInstance().getChatRoom(groupId);
        Intent intent = new Intent(CreateChatRoomScsActivity.this, ChatActivity.class);
        intent.putExtra("userId", mCompanyGroupDetail.getHuanxinId());
        intent.putExtra("title", mCompanyGroupDetail.getGroupName());
        intent.putExtra("chat_room_ttj_group_id", groupId);
        intent.putExtra("chatType", 3);
        startActivityForResult(intent, REQUEST_CODE_TO_CHAT);
    }

    private GetCompanyGroupUserListRequest findGroupUsersListRequest;

    private void loadMembersPage() {
        // Snapshot of the page this call asks for, because load-more or refresh can change the
        // shared request before the response arrives.
        final String requestPageNum = findGroupUsersListRequest.getPageNum();
        httpProxy.post(findGroupUsersListRequest, new HttpProxy.OnResponse<GetCompanyGroupUserListResponse>() {

            @Override
            public void onResponse(GetCompanyGroupUserListResponse result) {

                // A page-1 response, good or bad, ends the pull-to-refresh spinner.
                if (requestPageNum.equals("1")) {
                    groupmember_list.setRefreshing(false);
                }
                if (result.isResultOk()) {
                    // Only a page-1 response clears the list.
                    if (requestPageNum.equals("1")) {
                        groupuserinfos.clear();
                    }
                    if (result.getUserList() != null) {
                        groupuserinfos.addAll(result.getUserList());
                        groupmemberAdapter.notifyDataSetChanged();

                        // For example, 7 rows disables load-more, while exactly 10 keeps it on. A
                        // later empty page then disables it, and a null user list leaves it
                        // unchanged.
                        if (result.getUserList().size() < pagePerSize) {
                            groupmember_list.disableLoadmore();
                        } else {
                            groupmember_list.enableLoadmore();
                        }
                    }
                } else if (!requestPageNum.equals("1") && requestPageNum.equals(findGroupUsersListRequest.getPageNum())) {
                    findGroupUsersListRequest.setPageNum("" + (Integer.parseInt(requestPageNum) - 1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // A failed page 1 only stops the spinner and keeps the current list; a later page
                // gets the same rollback as above.
                if (requestPageNum.equals("1")) {
                    groupmember_list.setRefreshing(false);
                } else if (requestPageNum.equals(findGroupUsersListRequest.getPageNum())) {
                    findGroupUsersListRequest.setPageNum("" + (Integer.parseInt(requestPageNum) - 1));
                }
                CustomToast.showNetworkExceptionToast(CreateChatRoomScsActivity.this, null);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_to_chat_room:
                jumbChat();
                break;

            // The toolbar's right button just closes the screen.
            case R.id.toolbar_right:
                finish();
                break;
            default:
                break;
        }
    }

    private View getHeaderView() {
        // Inflated without a parent, so its layout params can be null and are created below.
        header = LayoutInflater.from(this).inflate(R.layout.layout_company_group_detail_header, null);
        mGroupNameTextView = (TextView) header.findViewById(R.id.txtView_group_name);
        mCreatorTextView = (TextView) header.findViewById(R.id.txtView_creator);
        mCompanyRecyclerView = (NoScrollRecyclerView) header.findViewById(R.id.list_company);
        mCompanyRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mCompanyNameAdapter = new CompanyNameAdapter(this);
        // The adapter is bound to mAllCompanyList, which bindView later refills in place.
        mCompanyNameAdapter.setData(mAllCompanyList);
        mCompanyRecyclerView.setAdapter(mCompanyNameAdapter);
        // Measured while the company list is still empty; bindView measures again after the data
        // arrives.
        header.measure(0, 0);
        int height = header.getMeasuredHeight();
        if(DEBUG){
            LogHelper.v(TAG, "--- height" + height);
        }
        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = height;
        header.setLayoutParams(layoutParams);
        return header;
    }

    @Override
    public void onBackPressed() {
        // If the loading dialog is still up, back stops it and finishes; super.onBackPressed then
        // runs in both cases.
        if (progressDialogHelper.isShowing()) {
            progressDialogHelper.stopProgressBar();
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TO_CHAT:
                // A RESULT_OK from the chat carries the room's new name, which is stored in the
                // group detail and shown in the header.
                if (RESULT_OK == resultCode) {
                    String groupName = data.getStringExtra("chat_room_name");
                    mCompanyGroupDetail.setGroupName(groupName);
                    mGroupNameTextView.setText(groupName);
                }
                break;
            default:
                break;
        }
    }
}
