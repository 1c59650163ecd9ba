/*
 * Shows partner-company statistics as a paged list with swipe-to-refresh and load-more. Nothing is
 * fetched here until a caller passes a QueryCompanyStatisticsRequest to refreshView, which stores
 * and posts it. Both gestures reuse that stored request: refresh sets its page to "1" and load
 * more raises it by one. The shared isNotloadMore flag tells each reply whether to replace ITEMS
 * or append to it, and a failed load-more steps the page back and resets the flag. initVar puts
 * one fixed entry in ITEMS, which the first successful replacing reply clears.
 */
package com.meldevo.usercenter.workplatform.CyCadre;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.user.QueryCompanyStatisticsRequest;
import com.meldevo.common.bean.user.QueryCompanyStatisticsResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CompanyItemAdapter;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

/**
 * 共建单位统计列表
 */
public class CooperateCompanyFragment extends BaseFragment {
    private static final boolean DEBUG = true;
    private static final String TAG = CooperateCompanyFragment.class.getSimpleName();
    HttpProxy mHttpProxy;
    QueryCompanyStatisticsRequest queryCompanyStatisticsRequest;
    private CompanyItemAdapter mCompanyItemAdapter;
    private UltimateRecyclerView mCompanyRecylerView;

    /**
     * The adapter holds this same list, so replies clear and fill it in place.
     */
    private ArrayList<CompanyContent.CompanyItem> ITEMS = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mHttpProxy = new HttpProxy(getActivity());
        mRootView = inflater.inflate(R.layout.fragment_statistics_data, container, false);
        mCompanyRecylerView = (UltimateRecyclerView) mRootView.findViewById(R.id.list_data);
        mCompanyRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCompanyItemAdapter = new CompanyItemAdapter(getActivity(), ITEMS, false, false);
        mCompanyRecylerView.setAdapter(mCompanyItemAdapter);
        mCompanyRecylerView.enableLoadmore();
        mCompanyRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // A Handler made on the main thread runs the work there, one second after the
                // gesture.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An earlier load-more still waiting for its reply (flag false) has this
                        // page in hand, so a second one leaves the list alone.
                        if (queryCompanyStatisticsRequest == null || !isNotloadMore) {
                            return;
                        }
                        // false marks this request's response as an append rather than a
                        // replacement. The response handlers set it back to true.
                        isNotloadMore = false;
                        // The page number is kept as a string. For example, "2" is parsed, raised
                        // to 3 and stored as "3".
                        queryCompanyStatisticsRequest.setPageNum(
                                Integer.valueOf(queryCompanyStatisticsRequest.getPageNum()) + 1 + "");
                        refreshView(queryCompanyStatisticsRequest);
                    }
                }, 1000);
            }
        });
        mCompanyRecylerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load more and refresh both reuse the request stored by refreshView.
                        // Until one is stored, both leave the list as it is.
                        if (queryCompanyStatisticsRequest == null) {
                            return;
                        }
                        queryCompanyStatisticsRequest.setPageNum("1");
                        isNotloadMore = true;
                        refreshView(queryCompanyStatisticsRequest);
                        // The spinner is stopped right after posting, before the reply arrives.
                        mCompanyRecylerView.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        mCompanyRecylerView.enableDefaultSwipeRefresh(true);
        return mRootView;
    }

    @Override
    public void bindView() {
        mCompanyItemAdapter.notifyDataSetChanged();
    }

    /**
     * Runs before any request, so the list first shows only this one entry.
     */
    @Override
    public void initVar() {
        CompanyContent.CompanyItem item = new CompanyContent.CompanyItem();
        item.setAddress("address");
        item.setCompanyName("南京");
        ITEMS.add(item);

    }

    @Override
    public void refreshView(Object object) {
        if (object instanceof QueryCompanyStatisticsRequest) {

            queryCompanyStatisticsRequest = (QueryCompanyStatisticsRequest) object;
            // The mode is captured when the request is sent. A refresh that runs while a load-more
            // is in flight cannot turn that load-more's reply into a replacement.
            final boolean replace = isNotloadMore;
            mHttpProxy.post(queryCompanyStatisticsRequest, new HttpProxy.OnResponse<QueryCompanyStatisticsResponse>() {
                @Override
                public void onResponse(QueryCompanyStatisticsResponse result) {
                    if (result.isResultOk()) {
                        // A replacing reply clears the list. An appending reply instead sets the
                        // flag back to true, so the next load-more can start.
                        if (ITEMS != null && replace) {
                            ITEMS.clear();
                        } else {
                            isNotloadMore = true;
                        }
                        // The company list is used when present. The cadre company list is read
                        // only when the company list is null.
                        if (result.getCompanyList() != null) {
                            ITEMS.addAll(result.getCompanyList());
                        } else if (result.getCadreCompanyList() != null) {
                            ITEMS.addAll(result.getCadreCompanyList());
                        }

                        mCompanyItemAdapter.notifyDataSetChanged();
                    } else if (!replace) {
                        if (!"1".equals(queryCompanyStatisticsRequest.getPageNum())) {
                            // For example, page "3" failing goes back to "2", so the next
                            // load-more asks for 3 again. Page "1" is never lowered.
                            queryCompanyStatisticsRequest.setPageNum(
                                    Integer.valueOf(queryCompanyStatisticsRequest.getPageNum()) - 1 + "");
                        }
                        isNotloadMore = true;
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                    // Handled the same way as a not-OK reply, keyed on the mode captured when the
                    // request was sent.
                    if (!replace) {
                        if (!"1".equals(queryCompanyStatisticsRequest.getPageNum())) {
                            queryCompanyStatisticsRequest.setPageNum(
                                    Integer.valueOf(queryCompanyStatisticsRequest.getPageNum()) - 1 + "");
                        }
                        isNotloadMore = true;
                    }
                }
            });
        }
    }
}
