/*
 * Lists the members of one group in a paged list with pull-to-refresh and load-more. initVar
 * builds one FindGroupUsersListRequest with page 1, size 10, the user's token and the group id
 * from the "ttj_group_id" extra, then fetches the first page. The refresh and load-more listeners
 * change only that request's page number before calling loadMembersPage again. Results land in
 * groupuserinfos, the same list the adapter was given, so notifyDataSetChanged redraws them.
 * Tapping a row opens UserInfoActivity for that member.
 */
package com.meldevo.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.FindGroupUsersListRequest;
import com.meldevo.common.bean.message.FindGroupUsersListResponse;
import com.meldevo.common.bean.message.GroupUserInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.MyGroupOrMemberAdapter;
import com.meldevo.usercenter.user.UserInfoActivity;

import java.util.ArrayList;

public class GroupMembersActivity extends ToolBarActivity {


    private static final String TAG = GroupMembersActivity.class.getSimpleName();

    private static final boolean DEBUG = true;
    private UltimateRecyclerView groupmember_list;
    private MyGroupOrMemberAdapter GroupmemberAdapter;
    private final int pagePerSize = 10;
    /**
     * The adapter holds this same list, so it is only changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<GroupUserInfo> groupuserinfos = new ArrayList<GroupUserInfo>();
    private HttpProxy httpProxy;
    /**
     * One request object is reused for every page. Its page number is the pagination state and is
     * read again inside the response callbacks to choose between clearing and appending.
     */
    private FindGroupUsersListRequest findGroupUsersListRequest;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mygroup);
        setTitle(R.string.group_member);


        groupmember_list = (UltimateRecyclerView) findViewById(R.id.mygroup_list);
        groupmember_list.setLayoutManager(new LinearLayoutManager(this));
        GroupmemberAdapter = new MyGroupOrMemberAdapter(groupuserinfos, null, this, 1);
        groupmember_list.setAdapter(GroupmemberAdapter);
        GroupmemberAdapter.setClickItemMyGroupListenser(new MyGroupOrMemberAdapter.clickItemMyGroupListenser() {
            @Override
            public void clickItem(int position) {
                openMemberProfile(position);
            }
        });

        groupmember_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

            // With pages 1 and 2 loaded (20 members), reaching the end sets page 3. If that
            // request fails, the number drops back to 2, so the next load-more asks for page 3
            // again.
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // load more
                findGroupUsersListRequest.setPageNum(findGroupUsersListRequest.getPageNum() + 1);
                // The page number is raised before the request is sent. It is lowered again if the
                // request fails.
                loadMembersPage();

            }
        });
        groupmember_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh rewinds to page 1. The old rows stay visible until a successful
                // response, whose page-1 branch clears them.
                findGroupUsersListRequest.setPageNum(1);
                loadMembersPage();
            }
        });
        groupmember_list.enableLoadmore();
        groupmember_list.enableDefaultSwipeRefresh(true);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        httpProxy = new HttpProxy(this);
        findGroupUsersListRequest = new FindGroupUsersListRequest();
        findGroupUsersListRequest.setPageNum(1);
        findGroupUsersListRequest.setPageSize(pagePerSize);
        findGroupUsersListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        findGroupUsersListRequest.setGroupId(getIntent().getStringExtra("ttj_group_id"));
        loadMembersPage();
    }

    private void openMemberProfile(int position) {
        Intent intent = new Intent(GroupMembersActivity.this, UserInfoActivity.class);
        // position indexes groupuserinfos directly, so this relies on the adapter's rows following
        // this list's order.
        intent.putExtra("toUserId", groupuserinfos.get(position).getUserId());
        startActivity(intent);
    }


    private void loadMembersPage() {


        // The callbacks read the page number when the reply arrives, not when the request was
        // sent. A refresh or load-more that fires before the reply therefore changes which branch
        // runs.
        httpProxy.post(findGroupUsersListRequest, new HttpProxy.OnResponse<FindGroupUsersListResponse>() {
            @Override
            public void onResponse(FindGroupUsersListResponse result) {
                if (result.isResultOk()) {
                    // Page 1 clears the list and stops the refresh spinner, and later pages
                    // append. A failed result leaves the list and spinner unchanged; an error
                    // response stops the spinner and shows a network toast.
                    if (findGroupUsersListRequest.getPageNum() == 1) {
                        groupuserinfos.clear();
                        groupmember_list.setRefreshing(false);
                    }
                    groupuserinfos.addAll(result.getGroupUsersList());
                    GroupmemberAdapter.notifyDataSetChanged();
                } else if (findGroupUsersListRequest.getPageNum() > 1) {
                    findGroupUsersListRequest.setPageNum(findGroupUsersListRequest.getPageNum() - 1);
                }

            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                groupmember_list.setRefreshing(false);
                CustomToast.showNetworkExceptionToast(GroupMembersActivity.this, "");
                if (findGroupUsersListRequest.getPageNum() > 1) {
                    findGroupUsersListRequest.setPageNum(findGroupUsersListRequest.getPageNum() - 1);
                }
            }
        });


    }

}
