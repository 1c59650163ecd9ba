/*
 * Lists the user's partner companies, ten per page, with swipe-to-refresh and load-more. initVar
 * builds the single GetCadreCompanyListRequest with the user token and page 1 and fetches it
 * through datafromBack. Both gestures change that request's page number and send it again.
 * isNotloadMore, read when each reply arrives, decides whether ITEMS is replaced or extended.
 * rollbackLoadMore undoes the page step of a failed load-more. ITEMS is the adapter's own list and
 * is only changed in place.
 */
package com.meldevo.usercenter.workplatform.CyCadre;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.GetCadreCompanyListReponse;
import com.meldevo.common.bean.user.GetCadreCompanyListRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.DefaultView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CompanyItemAdapter;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

/**
 * 功能描述: 共建单位管理界面
 */
public class ManageCoCompanyActivity extends ToolBarActivity {


    private static final boolean DEBUG = true;
    private static final String TAG = ManageCoCompanyActivity.class.getSimpleName();
    HttpProxy httpProxy;
    GetCadreCompanyListRequest getCadreCompanyListRequest;
    private CompanyItemAdapter managecocompanyAdapter;
    private UltimateRecyclerView managecocompanyRecylerView;
    private DefaultView mDefaultView;
    /**
     * Sent as the page size, so each load-more adds up to ten companies.
     */
    private final int rowpagesize = 10;


    @Override
    public void initView() {
        setContentView(R.layout.fragment_statistics_data);
        setTitle(R.string.manage_co_company);

        managecocompanyRecylerView = (UltimateRecyclerView) findViewById(R.id.list_data);
        managecocompanyRecylerView.setLayoutManager(new LinearLayoutManager(this));
        managecocompanyAdapter = new CompanyItemAdapter(this, ITEMS, false, false);
        managecocompanyRecylerView.setAdapter(managecocompanyAdapter);
        mDefaultView = (DefaultView) findViewById(R.id.default_view);
        mDefaultView.setInfoColor(getResources().getColor(R.color.light_green));
        // The text the empty-state view shows when there are no partner companies.
        mDefaultView.setTxt("暂无共建单位","");

        managecocompanyRecylerView.enableLoadmore();
        managecocompanyRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike refresh, load more clears the flag so its reply appends instead
                        // of replacing.
                        isNotloadMore = false;
                        getCadreCompanyListRequest.setPageNum(getCadreCompanyListRequest.getPageNum() + 1);
                        datafromBack(getCadreCompanyListRequest);
                    }
                }, 1000);
            }
        });
        managecocompanyRecylerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh resets the page but not the flag. The reply replaces the list
                        // unless a load-more is still waiting for its reply.
                        getCadreCompanyListRequest.setPageNum(1);
                        datafromBack(getCadreCompanyListRequest);
                        managecocompanyRecylerView.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        managecocompanyRecylerView.enableDefaultSwipeRefresh(true);
    }

    @Override
    public void bindView() {
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        getCadreCompanyListRequest = new GetCadreCompanyListRequest();
        getCadreCompanyListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        getCadreCompanyListRequest.setRowsPerPage(rowpagesize);
        getCadreCompanyListRequest.setPageNum(1);

        datafromBack(getCadreCompanyListRequest);
    }

    public void datafromBack(GetCadreCompanyListRequest getCadreCompanyListRequest) {
        // The proxy is created on the first fetch and reused for the rest.
        if (httpProxy == null) {
            httpProxy = new HttpProxy(this);
        }
        httpProxy.post(getCadreCompanyListRequest, new HttpProxy.OnResponse<GetCadreCompanyListReponse>() {
            @Override
            public void onResponse(GetCadreCompanyListReponse result) {
                if (result.isResultOk()) {
                    // true means a first load or refresh, so the old rows are dropped. false means
                    // a load-more reply, which keeps the rows and sets the flag back.
                    if (ITEMS != null && isNotloadMore) {
                        ITEMS.clear();
                    } else {
                        isNotloadMore = true;
                    }
                    if (result.getCompanyList() != null) {
                        ITEMS.addAll(result.getCompanyList());
                    }
                    // The list view is hidden when no company is left to show.
                    if(ITEMS.isEmpty()){
                        managecocompanyRecylerView.setVisibility(View.GONE);
                    }
                    managecocompanyAdapter.notifyDataSetChanged();
                } else {
                    // A not-OK reply and a network error are undone the same way.
                    rollbackLoadMore();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                rollbackLoadMore();
            }
        });
    }

    /**
     * true except between a load-more being sent and its reply. The reply handlers and
     * rollbackLoadMore set it back.
     */
    protected boolean isNotloadMore = true;
    private ArrayList<CompanyContent.CompanyItem> ITEMS = new ArrayList<>();

    /**
     * Acts only while a load-more is pending. For example, a failed page 3 goes back to page 2 and
     * the flag is set to true. Because load more had raised the page from at least 1, the result
     * is never below 1.
     */
    private void rollbackLoadMore() {
        if (!isNotloadMore) {
            isNotloadMore = true;
            getCadreCompanyListRequest.setPageNum(getCadreCompanyListRequest.getPageNum() - 1);
        }
    }
}
