/*
 * Shows the user's groups in a paged, pull-to-refresh list with two tabs, personal groups and
 * company groups, and both tabs fill one shared list. Checking a tab, and likewise a refresh,
 * resets that tab's request to page 1, clears the list and loads again. Load-more asks for the
 * next page and appends the result. A failed load rolls the page number back so the same page is
 * requested next time. Tapping an entry opens a chat for a personal group or a detail screen for a
 * company group.
 */
package com.meldevo.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.CompanyGroupInfo;
import com.meldevo.common.bean.message.FindMyGroupListRequest;
import com.meldevo.common.bean.message.FindMyGroupListResponse;
import com.meldevo.common.bean.message.GetCompanyGroupListByUserId;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.MyGroupOrMemberAdapter;
import com.meldevo.message.company.CreateChatRoomScsActivity;
import com.meldevo.usercenter.entity.MyGroupInfo;

import java.util.ArrayList;

public class MyGroupActivity extends ToolBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private MyGroupOrMemberAdapter myGroupAdapter;
    /**
     * The page size for both requests. Each load-more asks for the next page of this many items.
     */
    private final int pagePerSize = 10;
    /**
     * Shared by both tabs. Switching tabs or refreshing clears it, and each successful page is
     * appended to it.
     */
    private ArrayList<CompanyGroupInfo> myGroupInfos = new ArrayList<CompanyGroupInfo>();
    private FindMyGroupListRequest findMyGroupListRequest;
    private RadioButton person_group, company_group;
    private com.marshalchen.ultimaterecyclerview.UltimateRecyclerView mygroup_list;
    private HttpProxy httpProxy;
    private GetCompanyGroupListByUserId findMyCompanyGroupListRequest;
    /**
     * The intent extra that picks the opening tab: 1 or no extra opens personal groups, and any
     * other value opens company groups.
     */
    private static final String INTENT_DATA_TYPE = "INTENT_DATA_TYPE";


    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_mygroup);

        setTitle(R.string.group_title);

        findViewById(R.id.mygroup_radiogroup).setVisibility(View.VISIBLE);
        person_group = (RadioButton) findViewById(R.id.person_group);
        company_group = (RadioButton) findViewById(R.id.company_group);

        person_group.setOnCheckedChangeListener(this);
        company_group.setOnCheckedChangeListener(this);

        mygroup_list = (UltimateRecyclerView) findViewById(R.id.mygroup_list);
        mygroup_list.setLayoutManager(new LinearLayoutManager(this));
        myGroupAdapter = new MyGroupOrMemberAdapter(null, myGroupInfos, this, 0);
        mygroup_list.setAdapter(myGroupAdapter);
        myGroupAdapter.setClickItemMyGroupListenser(new MyGroupOrMemberAdapter.clickItemMyGroupListenser() {
            @Override
            public void clickItem(int position) {
                // Ignores taps on a position that no longer exists, for example after a refresh
                // has cleared the list.
                if (position < 0 || position >= myGroupInfos.size()) {
                    return;
                }
                // The tab checked at tap time decides the action: a personal group opens a chat,
                // and a company group opens its detail screen.
                if (person_group.isChecked()) {
                    jumbChat(position);
                } else {
                    openCompanyGroupDetail(position);
                }
            }
        });
        mygroup_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                loadGroups(true);

            }
        });
        mygroup_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGroups(false);
                // Stops only the swipe spinner. The progress dialog started by loadGroups stays up
                // until the response arrives.
                mygroup_list.setRefreshing(false);
            }
        });
        mygroup_list.enableLoadmore();
        mygroup_list.enableDefaultSwipeRefresh(true);
        // Both requests are built once per activity instance. Each starts at page 1 with the user
        // token taken from BaseInfo.
        if (httpProxy == null) {
            httpProxy = new HttpProxy(this);
            findMyGroupListRequest = new FindMyGroupListRequest();
            findMyGroupListRequest.setPageNum(1);
            findMyGroupListRequest.setPageSize(pagePerSize);
            findMyGroupListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            findMyGroupListRequest.setIdentityType(1);

            findMyCompanyGroupListRequest = new GetCompanyGroupListByUserId();
            findMyCompanyGroupListRequest.setPageNum(1);
            findMyCompanyGroupListRequest.setPageSize(pagePerSize);
            findMyCompanyGroupListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        }
        // checking a tab triggers the first load via onCheckedChanged
        int type = getIntent().getIntExtra(INTENT_DATA_TYPE, 1);
        if (type == 1) {
            person_group.setChecked(true);
        } else {
            company_group.setChecked(true);
        }

    }

    @Override
    public void bindView() {

    }

    private void openCompanyGroupDetail(int position) {
        Intent intent = new Intent(this, CreateChatRoomScsActivity.class);
        intent.putExtra("groud_id", myGroupInfos.get(position).getId());
        startActivity(intent);
    }

    private void jumbChat(int position) {
        // The cast expects personal-tab entries to be MyGroupInfo objects. The chat screen
        // receives HuanXinGroupId as "userId" along with chatType 2 and the group's name, id and
        // logo path.
        MyGroupInfo myGroupInfo = (MyGroupInfo) myGroupInfos.get(position);
        Intent i = new Intent(this, ChatActivity.class);
        i.putExtra("chatType", 2);
        i.putExtra("userId", myGroupInfo.getHuanXinGroupId());
        i.putExtra("ttj_group_name", myGroupInfo.getGroupName());
        i.putExtra("ttj_group_id", myGroupInfo.getGroupId());
        i.putExtra("ttj_group_logo", myGroupInfo.getPicPath());
        startActivity(i);

    }

    @Override
    public void onClick(View v) {

    }

    private void loadGroups(boolean isLoadMore) {
        loadGroups(person_group.isChecked(), isLoadMore);
    }

    /**
     * Load-more raises the page before sending, so page 3 leads to a request for page 4. A fresh
     * load resets the page to 1 and clears the list at once, so rows from the other tab disappear
     * before the new page arrives.
     */
    private void loadGroups(boolean isPersonal, boolean isLoadMore) {
        ProgressDialogUtil.startProgressBar(this, null);
        if (isPersonal) {
            if (isLoadMore) {
                findMyGroupListRequest.setPageNum(findMyGroupListRequest.getPageNum() + 1);
            } else {
                findMyGroupListRequest.setPageNum(1);
                myGroupInfos.clear();
                myGroupAdapter.notifyDataSetChanged();
            }
            loadGroupsPage(findMyGroupListRequest);
        } else {
            if (isLoadMore) {
                findMyCompanyGroupListRequest.setPageNum(findMyCompanyGroupListRequest.getPageNum() + 1);
            } else {
                findMyCompanyGroupListRequest.setPageNum(1);
                myGroupInfos.clear();
                myGroupAdapter.notifyDataSetChanged();
            }
            loadGroupsPage(findMyCompanyGroupListRequest);
        }
    }

    /**
     * Undoes the page bump of a failed load-more, finding the request by object identity. The page
     * never drops below 1. For example, a failed request for page 4 leaves page 3, so the next
     * load-more asks for page 4 again.
     */
    private void restorePageNum(IHttpRequest httprequest) {
        if (httprequest == findMyGroupListRequest && findMyGroupListRequest.getPageNum() > 1) {
            findMyGroupListRequest.setPageNum(findMyGroupListRequest.getPageNum() - 1);
        } else if (httprequest == findMyCompanyGroupListRequest && findMyCompanyGroupListRequest.getPageNum() > 1) {
            findMyCompanyGroupListRequest.setPageNum(findMyCompanyGroupListRequest.getPageNum() - 1);
        }
    }

    /**
     * One callback serves both request types, and either response is read as a
     * FindMyGroupListResponse.
     */
    private void loadGroupsPage(final IHttpRequest httprequest) {
        httpProxy.post(httprequest, new HttpProxy.OnResponse<FindMyGroupListResponse>() {
            @Override
            public void onResponse(FindMyGroupListResponse result) {
                if (result.isResultOk()) {
                    if (myGroupInfos == null) {
                        myGroupInfos = new ArrayList<CompanyGroupInfo>();
                    }
                    // Which list field is read depends on the tab checked when the response
                    // arrives, not on which request was sent.
                    if (person_group.isChecked()) {
                        if (result.getMyGroupList() != null)
                            myGroupInfos.addAll(result.getMyGroupList());
                    } else {
                        if (result.getGroupList() != null)
                            myGroupInfos.addAll(result.getGroupList());
                    }
                    // The toast appears only when the whole accumulated list is empty. A later
                    // page that adds nothing shows no toast.
                    if (myGroupInfos.isEmpty()) {
                        CustomToast.showToast(MyGroupActivity.this, "暂无群组");
                    }
                    myGroupAdapter.notifyDataSetChanged();
                } else {
                    restorePageNum(httprequest);
                    CustomToast.showToast(MyGroupActivity.this, result.getMessageToPrompt());
                }
                // The dialog is closed on the success path, the error-result path and the
                // network-error path alike.
                ProgressDialogUtil.stopProgressBar();
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                restorePageNum(httprequest);
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showNetworkExceptionToast(MyGroupActivity.this, null);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A tab change also fires for the button being unchecked. Only the newly checked button
        // loads, starting again from page 1 with a cleared list.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.person_group:
                    loadGroups(true, false);
                    break;
                case R.id.company_group:
                    loadGroups(false, false);
                    break;
            }
        }
    }
}
