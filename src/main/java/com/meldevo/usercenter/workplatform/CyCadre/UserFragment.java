/*
 * Shows a paged list of users in an UltimateRecyclerView with pull-to-refresh and load-more, and
 * tapping a row opens UserInfoActivity for that user. initView builds the list and its listeners.
 * refreshView, given a QueryUserStatisticsListRequest, stores it, posts it through HttpProxy and
 * merges the reply into mPeopleList, which the SimpleProfileAdapter shares. Refresh and load-more
 * reuse the stored request and change only its page number, so refreshView must have received a
 * request before either fires. The isNotloadMore flag decides whether a reply replaces the list or
 * is appended to it.
 */
package com.meldevo.usercenter.workplatform.CyCadre;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.user.QueryUserStatisticsListRequest;
import com.meldevo.common.bean.user.QueryUserStatisticsListResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.Search.SimpleProfileAdapter;
import com.meldevo.usercenter.user.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment {
    private static final String TAG = UserFragment.class.getSimpleName();
    private static final boolean DEBUG = true;
    HttpProxy mHttpProxy;
    /**
     * The adapter holds this same list, so clear and addAll change what it shows in place and a
     * notifyDataSetChanged call is enough; assigning a new list here would not reach the adapter.
     */
    private List<UserInfoItem> mPeopleList = new ArrayList<>();
    private SimpleProfileAdapter mUserAdapter;
    /**
     * The last request sent. Paging changes its page-number string in place and sends it again.
     */
    QueryUserStatisticsListRequest queryUserStatisticsListRequest;
    private UltimateRecyclerView muserRecylerView;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_statistics_data, container, false);
        mHttpProxy = new HttpProxy(getActivity());

        muserRecylerView = (UltimateRecyclerView) mRootView.findViewById(R.id.list_data);
        muserRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUserAdapter = new SimpleProfileAdapter(getActivity());
        // Hides user ids in the rows.
        mUserAdapter.setIsShowId(false);
        mUserAdapter.setOnItemClick(new SimpleProfileAdapter.OnItemClick() {
            @Override
            public void onItemClick(int postion, UserInfoItem infoitem) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // The tapped user's id goes to UserInfoActivity under the key "toUserId".
                intent.putExtra("toUserId", infoitem.getId());
                startActivity(intent);
            }
        });
        mUserAdapter.setData(mPeopleList);
        muserRecylerView.setAdapter(mUserAdapter);


        //开启加载更多
        muserRecylerView.enableLoadmore();
        muserRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Waits 1000 ms on the UI thread before asking for the next page.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared so that the next successful reply is appended instead of
                        // replacing the list.
                        isNotloadMore = false;
                        // The page is kept as a decimal string, so "2" becomes "3"; a non-numeric
                        // value makes Integer.valueOf throw NumberFormatException.
                        queryUserStatisticsListRequest.setPageNum((Integer.valueOf(queryUserStatisticsListRequest.getPageNum()) + 1) + "");
                        refreshView(queryUserStatisticsListRequest);
                    }
                }, 1000);
            }
        });

        muserRecylerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Goes back to page 1 and leaves the flag unchanged, so while it is set
                        // the reply replaces the whole list.
                        queryUserStatisticsListRequest.setPageNum("1");
                        refreshView(queryUserStatisticsListRequest);
                        muserRecylerView.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        muserRecylerView.enableDefaultSwipeRefresh(true);
        return mRootView;
    }

    @Override
    public void bindView() {
        // Only redraws the rows from the current contents of mPeopleList.
        mUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void initVar() {

    }

    @Override
    public void refreshView(Object object) {
        // Arguments of any other type are ignored and nothing is sent.
        if (object instanceof QueryUserStatisticsListRequest) {
            queryUserStatisticsListRequest = (QueryUserStatisticsListRequest) object;
            mHttpProxy.post(queryUserStatisticsListRequest, new HttpProxy.OnResponse<QueryUserStatisticsListResponse>() {
                @Override
                public void onResponse(QueryUserStatisticsListResponse result) {
                    if (result.isResultOk()) {
                        // When isNotloadMore is set, the page replaces the list. Otherwise it is
                        // appended and the flag is set again, so the next reply replaces. A failed
                        // or not-ok reply leaves the list unchanged and sets the flag again.
                        if (mPeopleList != null && isNotloadMore) {
                            mPeopleList.clear();
                        } else {
                            isNotloadMore = true;
                        }
                        if (result.getUserList() != null) {
                            mPeopleList.addAll(result.getUserList());
                        }
                        mUserAdapter.notifyDataSetChanged();
                    } else {
                        // Takes back the page number that load-more added, so the next try asks
                        // for the same page; for example "4" returns to "3", while "1" is left
                        // alone.
                        if (!"1".equals(queryUserStatisticsListRequest.getPageNum())) {
                            queryUserStatisticsListRequest.setPageNum((Integer.valueOf(queryUserStatisticsListRequest.getPageNum()) - 1) + "");
                        }
                        // Set again so that the next reply, even from a later load-more, replaces
                        // rather than appends unless the flag is cleared first.
                        isNotloadMore = true;
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                    // A network or HTTP error rolls the page back the same way as a reply that is
                    // not ok.
                    if (!"1".equals(queryUserStatisticsListRequest.getPageNum())) {
                        queryUserStatisticsListRequest.setPageNum((Integer.valueOf(queryUserStatisticsListRequest.getPageNum()) - 1) + "");
                    }
                    isNotloadMore = true;
                }
            });
        }
    }


}
