/*
 * Shows a company's chat groups as a paged list with pull-to-refresh and load-more. initVar takes
 * the company id from the intent. bindView builds one reusable request (page 1, size 10, user
 * token) and loads it. Every load goes through loadGroupsPage, which appends each page to
 * myGroupInfos, clears the list first when the page number is 1, and steps the page number back
 * after any failure. A tap on a group opens CreateChatRoomScsActivity with that group's id.
 */
package com.meldevo.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.company.GetCompanyGroupListByCompanyIdRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.CompanyGroupInfo;
import com.meldevo.common.bean.message.GetCompanyGroupListResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.CompanyGroupAdapter;
import com.meldevo.message.company.CreateChatRoomScsActivity;

import java.util.ArrayList;

public class ChatRoomOfCompanyActivity extends ToolBarActivity {
    public static final String INTENT_DATA_COMPANY_ID = "company_id";

    // 我的群聊 列表
    private UltimateRecyclerView mygroup_list;
    private CompanyGroupAdapter myGroupAdapter;
    /**
     * Sent as the page size with every request; the page number is the only field that changes
     * between loads.
     */
    private final int pagePerSize = 10;
    /**
     * Holds all loaded pages in order; it is cleared and refilled in place and never reassigned.
     */
    private ArrayList<CompanyGroupInfo> myGroupInfos = new ArrayList<CompanyGroupInfo>();
    private HttpProxy httpProxy;
    private GetCompanyGroupListByCompanyIdRequest getCompanyGroupListByCompanyIdRequest;
    private String mCompanyId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_chat_room_of_company);
        setTitle(R.string.company_chat_group);

        //初始化我的群聊列表
        mygroup_list = (UltimateRecyclerView) findViewById(R.id.recyclerView_company_group);
        mygroup_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built from myGroupInfos, and openGroupDetail indexes that list with the
        // adapter's click position.
        myGroupAdapter = new CompanyGroupAdapter(myGroupInfos, this);
        mygroup_list.setAdapter(myGroupAdapter);
        //监听
        myGroupAdapter.setClickItemMyGroupListenser(new CompanyGroupAdapter.clickItemMyGroupListenser() {
            @Override
            public void clickItem(int position) {
                openGroupDetail(position);
            }

        });
        //底部加载
        mygroup_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The page number advances before the request, and loadGroupsPage steps it back on
                // failure: a failed page 3 leaves it at 2, so the next load-more asks for page 3
                // again.
                getCompanyGroupListByCompanyIdRequest.setPageNum(getCompanyGroupListByCompanyIdRequest.getPageNum() + 1);
                loadGroupsPage();
            }
        });
        //下拉刷新
        mygroup_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying right away empties the list on screen while page 1 loads.
                myGroupInfos.clear();
                myGroupAdapter.notifyDataSetChanged();
                getCompanyGroupListByCompanyIdRequest.setPageNum(1);//刷新从第一页开始
                loadGroupsPage();
                // The spinner is hidden as soon as the request is posted, not when the response
                // arrives.
                mygroup_list.setRefreshing(false);
            }
        });
        //控制下拉刷新和上拉加载开关默认是关
        mygroup_list.enableLoadmore();//打开加载更多
        mygroup_list.enableDefaultSwipeRefresh(true);//打开刷新开关
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        mCompanyId = getIntent().getStringExtra(INTENT_DATA_COMPANY_ID);
    }

    @Override
    public void bindView() {
        // The request is built only on the first call; later calls reuse it and restart from page
        // 1.
        if (httpProxy == null) {
            httpProxy = new HttpProxy(this);
            getCompanyGroupListByCompanyIdRequest = new GetCompanyGroupListByCompanyIdRequest();
            getCompanyGroupListByCompanyIdRequest.setCompanyId(mCompanyId);
            getCompanyGroupListByCompanyIdRequest.setPageNum(1);
            getCompanyGroupListByCompanyIdRequest.setPageSize(pagePerSize);
            getCompanyGroupListByCompanyIdRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            loadGroupsPage();
        } else {
            myGroupInfos.clear();
            getCompanyGroupListByCompanyIdRequest.setPageNum(1);
            loadGroupsPage();
        }
    }

    /**
     * @param position 获取群聊item中的ID准备跳转到群详情界面
     */
    private void openGroupDetail(int position) {
        Intent intent = new Intent(this, CreateChatRoomScsActivity.class);
        intent.putExtra("groud_id", myGroupInfos.get(position).getId());
        startActivity(intent);
    }

    /**
     * 请求我的群聊
     */
    private void loadGroupsPage() {
        httpProxy.post(getCompanyGroupListByCompanyIdRequest, new HttpProxy.OnResponse<GetCompanyGroupListResponse>() {
            @Override
            public void onResponse(GetCompanyGroupListResponse result) {
                if (result.isResultOk()) {
                    // A successful response without a group list changes nothing, and the page
                    // number stays advanced.
                    if (result.getGroupList() != null) {
                        // Page 1 means a first load, a refresh or a bindView restart, so old items
                        // are dropped before appending.
                        if (1 == getCompanyGroupListByCompanyIdRequest.getPageNum()) {//下拉刷新或者第一次刚进入界面
                            myGroupInfos.clear();
                            mygroup_list.setRefreshing(false);
                        }
                        myGroupInfos.addAll(result.getGroupList());
                        myGroupAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a server failure the page number is stepped back so the same page is
                    // asked for again; page 1 is never lowered.
                    if (getCompanyGroupListByCompanyIdRequest.getPageNum() > 1) {
                        getCompanyGroupListByCompanyIdRequest.setPageNum(getCompanyGroupListByCompanyIdRequest.getPageNum() - 1);
                    }
                    CustomToast.showToast(ChatRoomOfCompanyActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(final HttpResponse errorMsg) {
                // Network errors roll the page number back the same way as server failures.
                if (getCompanyGroupListByCompanyIdRequest.getPageNum() > 1) {
                    getCompanyGroupListByCompanyIdRequest.setPageNum(getCompanyGroupListByCompanyIdRequest.getPageNum() - 1);
                }
                CustomToast.showNetworkExceptionToast(ChatRoomOfCompanyActivity.this, null);
            }
        });
    }
}
