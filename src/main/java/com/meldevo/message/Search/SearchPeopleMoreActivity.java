/*
 * Shows a paged list of users matching a keyword and search type passed in the launching intent,
 * fetched ten rows at a time through HttpProxy. initVar builds one shared SearchUserListRequest
 * and posts page 1. The list's refresh and load-more listeners change that request's page number
 * and post it again. mRefreshResponse handles page 1 and pull-to-refresh: it clears the list,
 * builds the adapter on the first non-empty page and swaps in a load-more listener that routes
 * later pages to mLoadMoreResponse, which appends. Every failed request moves the page number back
 * by one, so a retry asks for the same page.
 */
package com.meldevo.message.Search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.search.SearchUserListRequest;
import com.meldevo.common.bean.search.SearchUserListResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchPeopleMoreActivity extends ToolBarActivity {
    private static final String TAG = SearchPeopleMoreActivity.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Intent keys read in initView and initVar; a type of "1" picks the title saying the users are
     * called the keyword, and any other value picks the title saying they come from it.
     */
    public static final String INTENT_DATA_KEYWORD = "intent_data_keyword";
    public static final String INTENT_DATA_TYPE = "intent_data_type";

    /**
     * Sent as rowsPerPage, and also used to decide when a page was full enough to keep load-more
     * on.
     */
    private static final int PER_PAGE_SIZE = 10;

    private UltimateRecyclerView mPeopleRecylerView;

    private HttpProxy mHttpProxy;

    private String mSearchKey;

    private List<UserInfoItem> mPeopleList = new ArrayList<UserInfoItem>();
    private SimpleProfileAdapter mPeopleAdapter;
    private int pageNum = 1;
    /**
     * Set only by pull-to-refresh, so that the next mRefreshResponse clears the list; both refresh
     * callbacks reset it.
     */
    private boolean mRefreshPending;
    /**
     * The single request object shared by every post; its page number is a string, parsed and
     * rewritten in place on each step.
     */
    private SearchUserListRequest mSearchUserListRequest;
    private String type;

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_people_more);

        mPeopleRecylerView = (UltimateRecyclerView) findViewById(R.id.list_people);
        mPeopleRecylerView.setLayoutManager(new LinearLayoutManager(this));

        // This first listener sends the next page to mRefreshResponse, which appends because the
        // page is no longer "1". It stays in place only until a full first page installs the
        // mLoadMoreResponse listener.
        mPeopleRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Parses the page string, adds one and stores it back, e.g. "2" becomes "3".
                mSearchUserListRequest.setPageNum((Integer.valueOf(mSearchUserListRequest.getPageNum()) + 1) + "");
                mHttpProxy.post(mSearchUserListRequest, mRefreshResponse);
            }
        });

        mPeopleRecylerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                LogHelper.v(TAG, "--- onRefresh");

                // Going back to page 1 makes the response replace the list rather than append to
                // it.
                mSearchUserListRequest.setPageNum("1");
                mRefreshPending = true;
                mHttpProxy.post(mSearchUserListRequest, mRefreshResponse);
            }

        });
        mPeopleRecylerView.enableLoadmore();
        mPeopleRecylerView.enableDefaultSwipeRefresh(true);

        if (getIntent().getStringExtra(INTENT_DATA_TYPE).equals("1")) {
            setStringTitle("他们都叫“" + getIntent().getStringExtra(INTENT_DATA_KEYWORD) + "”");
        }else{
            setStringTitle("他们都来自“" + getIntent().getStringExtra(INTENT_DATA_KEYWORD) + "”");
        }
    }

    @Override
    public void bindView() {
        // Shows the spinner for the request already posted in initVar; mRefreshResponse or its
        // error path hides it.
        mPeopleRecylerView.setRefreshing(true);
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        Intent inIntent = getIntent();
        mSearchKey = inIntent.getStringExtra(INTENT_DATA_KEYWORD);
        type = inIntent.getStringExtra(INTENT_DATA_TYPE);

        mSearchUserListRequest = new SearchUserListRequest();
        mSearchUserListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mSearchUserListRequest.setKeyword(mSearchKey);
        mSearchUserListRequest.setSearchType(type);
        // mPeopleList is still empty here, so this works out to 0 / 10 + 1 = 1 and the first
        // request asks for page "1".
        mSearchUserListRequest.setPageNum((mPeopleList.size() / PER_PAGE_SIZE + 1) + "");
        mSearchUserListRequest.setRowsPerPage(PER_PAGE_SIZE + "");

        mHttpProxy = new HttpProxy(this);
        mHttpProxy.post(mSearchUserListRequest, mRefreshResponse);
    }

    /**
     * Footer inflated only when the first page comes back full.
     */
    private View moreView;
    private HttpProxy.OnResponse<SearchUserListResponse> mRefreshResponse = new HttpProxy.OnResponse<SearchUserListResponse>() {
        @Override
        public void onResponse(SearchUserListResponse result) {
            if (DEBUG) {
                LogHelper.v(TAG, "--- onResponse(refresh) :" + result);
            }

            // Only a page-1 or pull-to-refresh response clears the list and stops the spinner.
            // Later pages append.
            if (mRefreshPending || mSearchUserListRequest.getPageNum().equals("1")) {
                mRefreshPending = false;
                mPeopleList.clear();
                if (mPeopleAdapter != null) {
                    mPeopleAdapter.notifyDataSetChanged();
                }
                mPeopleRecylerView.setRefreshing(false);
            }

            if (!result.isResultOk()) {
                // Moves the page back by one without going below 1: "3" becomes "2", and "1" stays
                // "1". On a refresh the list was already cleared above.
                mSearchUserListRequest.setPageNum(Math.max(1, Integer.valueOf(mSearchUserListRequest.getPageNum()) - 1) + "");
                String prompt = "";
                // Shows the first server message, or an empty prompt when there is none.
                if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                    prompt = result.getMessage().get(0);
                }
                CustomToast.showToast(SearchPeopleMoreActivity.this, prompt, Toast.LENGTH_LONG);
            } else {
                if (result.getListArr() != null && !result.getListArr().isEmpty()) {
                    mPeopleList.addAll(result.getListArr());
                    // The adapter is built once and holds mPeopleList itself, so later addAll and
                    // notifyDataSetChanged calls are enough to show new rows.
                    if (mPeopleAdapter == null) {
                        mPeopleAdapter = new SimpleProfileAdapter(SearchPeopleMoreActivity.this);
                        // A full first page (10 or more rows) suggests more exist, so only then
                        // does the list get the footer and the load-more listener.
                        if (result.getListArr().size() >= PER_PAGE_SIZE) {
                            moreView = LayoutInflater.from(SearchPeopleMoreActivity.this).inflate(R.layout.item_load_more_progressbar, null);
                            mPeopleAdapter.setCustomLoadMoreView(moreView);
                        }
                        mPeopleAdapter.setData(mPeopleList);
                        mPeopleAdapter.setOnItemClick(new SimpleProfileAdapter.OnItemClick() {
                            @Override
                            public void onItemClick(int postion, UserInfoItem infoitem) {
                                Intent intent = new Intent(SearchPeopleMoreActivity.this, UserInfoActivity.class);
                                intent.putExtra("toUserId", infoitem.getUserId());
                                startActivity(intent);
                            }
                        });
                        mPeopleRecylerView.setAdapter(mPeopleAdapter);
                        if (result.getListArr().size() >= PER_PAGE_SIZE) {
                            // Replaces the initView listener, so from now on each extra page is
                            // handled by mLoadMoreResponse.
                            mPeopleRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                                @Override
                                public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                                    LogHelper.v(TAG, "--- loadMore");
                                    mSearchUserListRequest.setPageNum((Integer.valueOf(mSearchUserListRequest.getPageNum()) + 1) + "");
                                    mHttpProxy.post(mSearchUserListRequest, mLoadMoreResponse);
                                }
                            });
                        }
                    } else {
                        // The adapter already exists, for example after a pull-to-refresh;
                        // mPeopleList was refilled above, so only a redraw is needed.
                        mPeopleAdapter.notifyDataSetChanged();
                        if (result.getListArr().size() >= PER_PAGE_SIZE) {
                            enableLoadMore(true);
                        }
                    }
                } else {
                    // An empty successful page means no more results, so the list stops asking for
                    // more.
                    enableLoadMore(false);
                }
            }

        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // Undoes the page step so a retry repeats the same page, then clears the refresh flag
            // and the spinner.
            mSearchUserListRequest.setPageNum(Math.max(1, Integer.valueOf(mSearchUserListRequest.getPageNum()) - 1) + "");
            if (DEBUG) {
                LogHelper.v(TAG, "--- onErrorResponse(refresh) :" + errorMsg);
            }
            mRefreshPending = false;
            mPeopleRecylerView.setRefreshing(false);
            CustomToast.showNetworkExceptionToast(SearchPeopleMoreActivity.this, null);
        }

    };

    /**
     * Handles pages after the first and appends them. mPeopleAdapter is not null here because this
     * handler is only set by the listener created after the adapter.
     */
    private HttpProxy.OnResponse<SearchUserListResponse> mLoadMoreResponse = new HttpProxy.OnResponse<SearchUserListResponse>() {
        @Override
        public void onResponse(SearchUserListResponse result) {
            if (DEBUG) {
                LogHelper.v(TAG, "--- onResponse(load more) :" + result);
            }

            if (!result.isResultOk()) {
                mSearchUserListRequest.setPageNum(Math.max(1, Integer.valueOf(mSearchUserListRequest.getPageNum()) - 1) + "");
                String prompt = "";
                if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                    prompt = result.getMessage().get(0);
                }
                CustomToast.showToast(SearchPeopleMoreActivity.this, prompt, Toast.LENGTH_LONG);
            } else {
                if (result.getListArr() != null && !result.getListArr().isEmpty()) {
                    mPeopleList.addAll(result.getListArr());
                    mPeopleAdapter.notifyDataSetChanged();

                    // A row count that is an exact multiple of 10 means the last page was full and
                    // more may exist. For example, 20 rows keep load-more on, while 23 turn it
                    // off. If the results end exactly on a page boundary, the next request comes
                    // back empty and the empty-page branch below turns load-more off.
                    if (mPeopleList.size() % PER_PAGE_SIZE == 0) {
                        enableLoadMore(true);
                    } else {
                        enableLoadMore(false);
                    }
                } else {
                    enableLoadMore(false);
                }
            }

        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            if (DEBUG) {
                LogHelper.v(TAG, "--- onErrorResponse(load more) :" + errorMsg);
            }
            mPeopleRecylerView.setRefreshing(false);
            // Moves the page back by one (not below 1), so the next scroll asks for the page that
            // failed.
            mSearchUserListRequest.setPageNum(Math.max(1, Integer.valueOf(mSearchUserListRequest.getPageNum()) - 1) + "");
            CustomToast.showNetworkExceptionToast(SearchPeopleMoreActivity.this, null);
        }
    };

    /**
     * Toggles the list's load-more trigger; both response handlers use it to keep paging going or
     * stop it.
     */
    private void enableLoadMore(boolean enableLoadmore) {
        if (enableLoadmore) {
            mPeopleRecylerView.enableLoadmore();
        } else {
            mPeopleRecylerView.disableLoadmore();
        }
    }
}
