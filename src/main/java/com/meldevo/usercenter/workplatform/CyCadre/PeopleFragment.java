/*
 * Shows cadre statistics as a paged list, and tapping a row opens UserInfoActivity for that
 * cadre's user id. The list stays empty until a QueryCadreStatisticsListRequest reaches
 * refreshView, which stores and posts it. Refresh then sets the stored request's page to "1" and
 * load more raises it by one. isNotloadMore, read when each reply arrives, chooses between
 * replacing data and appending to it. Any failure steps a page above "1" back by one and resets
 * the flag. data is the adapter's list and is changed in place.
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
import com.meldevo.common.bean.user.QueryCadreStatisticsListRequest;
import com.meldevo.common.bean.user.QueryCadreStatisticsListResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CadreItem;
import com.meldevo.usercenter.user.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 干部统计列表
 */
public class PeopleFragment extends BaseFragment {


    private static final boolean DEBUG = true;
    private static final String TAG = PeopleFragment.class.getSimpleName();
    HttpProxy mHttpProxy;
    QueryCadreStatisticsListRequest queryCadreStatisticsListRequest;
    private StatisticsPeopleAdapter statisticsPeopleAdapter;
    private UltimateRecyclerView mpeopleRecylerView;

    /**
     * The adapter and the click handler both read this list, so a tap's position indexes the rows
     * shown.
     */
    private List<CadreItem> data = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHttpProxy = new HttpProxy(getActivity());
        mRootView = inflater.inflate(R.layout.fragment_statistics_data, container, false);
        mpeopleRecylerView = (UltimateRecyclerView) mRootView.findViewById(R.id.list_data);
        mpeopleRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticsPeopleAdapter = new StatisticsPeopleAdapter(getActivity(), data);
        statisticsPeopleAdapter.setClickStatisticsItemListenser(new StatisticsPeopleAdapter.ClickStatisticsItemListenser() {
            @Override
            public void clickItem(int position) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // The row's user id goes to the profile screen under the key "toUserId".
                intent.putExtra("toUserId", data.get(position).getUserId());
                startActivity(intent);
            }
        });
        mpeopleRecylerView.setAdapter(statisticsPeopleAdapter);
        mpeopleRecylerView.enableLoadmore();
        // A plain empty View takes the place of the load-more footer, so no loading row is drawn.
        statisticsPeopleAdapter.setCustomLoadMoreView(new View(getActivity()));
        mpeopleRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the next response as an append. A failed response resets the flag
                        // to true and steps the page number back.
                        isNotloadMore = false;
                        queryCadreStatisticsListRequest.setPageNum(
                                Integer.valueOf(queryCadreStatisticsListRequest.getPageNum()) + 1 + "");
                        refreshView(queryCadreStatisticsListRequest);
                    }
                }, 1000);
            }
        });
        mpeopleRecylerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is left as it is. It is true unless a load-more is waiting, so
                        // the reply normally replaces the list.
                        queryCadreStatisticsListRequest.setPageNum("1");
                        refreshView(queryCadreStatisticsListRequest);
                        // The spinner stops right after posting, before the reply comes back.
                        mpeopleRecylerView.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        mpeopleRecylerView.enableDefaultSwipeRefresh(true);
        return mRootView;
    }

    @Override
    public void bindView() {
        statisticsPeopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void initVar() {

    }

    @Override
    public void refreshView(Object object) {
        if (object instanceof QueryCadreStatisticsListRequest) {

            // Stored so that later refresh and load-more gestures can reuse and page it.
            queryCadreStatisticsListRequest = (QueryCadreStatisticsListRequest) object;
            mHttpProxy.post(queryCadreStatisticsListRequest, new HttpProxy.OnResponse<QueryCadreStatisticsListResponse>() {
                @Override
                public void onResponse(QueryCadreStatisticsListResponse result) {
                    if (result.isResultOk()) {
                        // true replaces the rows. false means a load-more reply, which appends and
                        // sets the flag back to true.
                        if (data != null && isNotloadMore) {
                            data.clear();
                        } else {
                            isNotloadMore = true;
                        }
                        if (result.getCadreList() != null) {
                            data.addAll(result.getCadreList());
                        }
                        statisticsPeopleAdapter.notifyDataSetChanged();
                    } else {
                        // For example, page "4" failing goes back to "3". Page "1" stays, so a
                        // failed refresh changes nothing.
                        if (!"1".equals(queryCadreStatisticsListRequest.getPageNum())) {
                            queryCadreStatisticsListRequest.setPageNum(
                                    Integer.valueOf(queryCadreStatisticsListRequest.getPageNum()) - 1 + "");
                        }
                        isNotloadMore = true;
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                    // Handled the same way as a not-OK reply, whatever kind of request failed.
                    if (!"1".equals(queryCadreStatisticsListRequest.getPageNum())) {
                        queryCadreStatisticsListRequest.setPageNum(
                                Integer.valueOf(queryCadreStatisticsListRequest.getPageNum()) - 1 + "");
                    }
                    isNotloadMore = true;
                }
            });
        }
    }
}
