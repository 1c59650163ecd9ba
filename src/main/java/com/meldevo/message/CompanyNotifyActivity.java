/*
 * Shows the company's notices in a paged pull-to-refresh list, fetching 20 notices per request
 * with the user token and a company id taken from the launching intent. One request object is
 * reused for every call, and its page number is the shared state: load-more increments it, refresh
 * resets it to 1, and each response handler compares it with the page it asked for. Responses go
 * through onResponseFor, which records the page in responsePage and then calls the shared handler
 * that updates the list.
 */
package com.meldevo.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.CompanyNotifyRequest;
import com.meldevo.common.bean.message.Notice;
import com.meldevo.common.bean.message.companyNotifyResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.util.ArrayList;

//消息公告
//请求参数:公司id，usertoken
public class CompanyNotifyActivity extends ToolBarActivity {

    /**
     * Intent extra key whose string value is copied into the request's company id.
     */
    public static final String INTENT_COMPANYID = "companyId";
    CompanyNotifyAdapter companyNotifyAdapter;
    /**
     * Notices collected across pages; the adapter shows this list, and it is cleared only when a
     * page-1 response succeeds.
     */
    ArrayList<Notice> data = new ArrayList<Notice>();

    UltimateRecyclerView list;
    HttpProxy httpProxy;
    /**
     * Created once and reused, so its page number always reflects the latest load-more or refresh.
     */
    CompanyNotifyRequest companyNotifyRequest;

    @Override
    public void initView() {
        setContentView(R.layout.notify_company);
        setStringTitle("单位通知");

        list = (UltimateRecyclerView) findViewById(R.id.notify_company_rootlist);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        companyNotifyAdapter = new CompanyNotifyAdapter(this, data);

        //刷新加载布局
        View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);

        LinearLayout line_load = (LinearLayout) loadview.findViewById(R.id.line_load);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line_load.getLayoutParams();

        WindowManager mWm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        // The footer is given the full display width so the load-more row spans the list.
        lp.width = mWm.getDefaultDisplay().getWidth();
        line_load.setLayoutParams(lp);

        companyNotifyAdapter.setCustomLoadMoreView(loadview);
        list.setAdapter(companyNotifyAdapter);

        list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // For example page 2 becomes 3; if a refresh resets the page to 1 before the
                // page-3 reply arrives, that reply is dropped as stale.
                companyNotifyRequest.setPageNum(companyNotifyRequest.getPageNum() + 1);
                httpProxy.post(companyNotifyRequest,onResponseFor(companyNotifyRequest.getPageNum()));
            }
        });
        list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                companyNotifyRequest.setPageNum(1);
                // Refresh always asks for page 1, and that response replaces the collected
                // notices.
                httpProxy.post(companyNotifyRequest, onResponseFor(1));
            }
        });

        // Guarded so the request and proxy are built only once and keep their page state if this
        // runs again.
        if (httpProxy == null) {
            httpProxy = new HttpProxy(this);
            companyNotifyRequest = new CompanyNotifyRequest();
            companyNotifyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            companyNotifyRequest.setCompanyId(this.getIntent().getStringExtra(INTENT_COMPANYID));
            companyNotifyRequest.setPageNum(1);
            companyNotifyRequest.setPageSize(20);
         }
        httpProxy.post(companyNotifyRequest, onResponseFor(companyNotifyRequest.getPageNum()));
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    /**
     * Reads responsePage, which onResponseFor sets just before calling here, to decide whether to
     * replace or append.
     */
    private HttpProxy.OnResponse onResponse = new HttpProxy.OnResponse<companyNotifyResponse>(){

        @Override
        public void onResponse(companyNotifyResponse result) {
            if(result.isResultOk()){
                if(responsePage == 1) {
                    data.clear();
                    list.setRefreshing(false);
                }
                if (result.getNoticeList() != null) {
                    data.addAll(result.getNoticeList());
                }
                // Load-more stays on only when the page is a non-empty multiple of 20 long; 20
                // items enables it, 13 or 0 disables it.
                if (result.getNoticeList() == null || result.getNoticeList().size() == 0 || result.getNoticeList().size() % 20 != 0)
                    list.disableLoadmore();
                else
                    list.enableLoadmore();
                companyNotifyAdapter.setData(data);
                companyNotifyAdapter.notifyDataSetChanged();
                // Checked after merging, so the toast appears only when no notices are held at
                // all.
                if (data.size() <= 0) {
                    CustomToast.showToast(CompanyNotifyActivity.this, "暂无数据！");
                }
            }else{
                // A failed result also stops the refresh spinner and load-more, leaving the
                // current notices on screen.
                list.disableLoadmore();
                list.setRefreshing(false);
                CustomToast.showToast(CompanyNotifyActivity.this, result.getMessageToPrompt());
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            list.disableLoadmore();
            list.setRefreshing(false);
            CustomToast.showNetworkExceptionToast(CompanyNotifyActivity.this, null);
        }
    };

    // Page number of the request whose response is being handled.
    private int responsePage = 1;

    // Passes a response to the shared handler together with the page its request asked for;
    // a load-more response that a later refresh has replaced is skipped.
    private HttpProxy.OnResponse onResponseFor(final int pageNum) {
        return new HttpProxy.OnResponse<companyNotifyResponse>() {
            @Override
            public void onResponse(companyNotifyResponse result) {
                // A page-1 reply resets the request page, so load-more requests still in flight
                // see a mismatch and are ignored.
                if (pageNum == 1) {
                    companyNotifyRequest.setPageNum(1);
                } else if (companyNotifyRequest.getPageNum() != pageNum) {
                    return;
                }
                responsePage = pageNum;
                CompanyNotifyActivity.this.onResponse.onResponse(result);
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // Errors for page 1 are always reported; load-more errors are ignored once a later
                // refresh or load-more has changed the page.
                if (pageNum != 1 && companyNotifyRequest.getPageNum() != pageNum) {
                    return;
                }
                CompanyNotifyActivity.this.onResponse.onErrorResponse(errorMsg);
            }
        };
    }
}
