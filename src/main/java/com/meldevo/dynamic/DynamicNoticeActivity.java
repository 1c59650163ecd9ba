/*
 * Shows the signed-in user's notices as a paged list with pull-to-refresh and load-more. initView
 * builds one page request and wires both gestures to post it through HttpProxy, and it also posts
 * page 1 straight away. The request's page number is the paging state shared by the listeners and
 * the response callback. Refresh sets it to "1", load-more increments it, and a failed later page
 * decrements it again. The callback fills the data list that the adapter holds by reference, then
 * decides whether more pages can be loaded.
 */
package com.meldevo.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.dynamic.DynamicNotice;
import com.meldevo.common.bean.dynamic.QueryNoticeForPageReponse;
import com.meldevo.common.bean.dynamic.QueryNoticeForPageRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.util.ArrayList;

/**
 * 动态消息（通知）
 */
public class DynamicNoticeActivity extends ToolBarActivity {
    /**
     * The same list instance is passed to DynamicNoticeAdapter, so clearing or appending here
     * changes what the adapter shows once notifyDataSetChanged is called.
     */
    private ArrayList<DynamicNotice> data = new ArrayList<>();
    DynamicNoticeAdapter dynamicNoticeAdapter;
    QueryNoticeForPageRequest queryNoticeForPageRequest;
    /**
     * Page size sent as rowsPerPage. The response check also uses it to tell whether a page came
     * back full.
     */
    final int per_size = 20;
    UltimateRecyclerView dynamiclist;
    HttpProxy httpProxy;
    @Override
    public void bindView() {

    }
    @Override
    public void initVar(Bundle savedInstanceState) {

    }
    @Override
    public void initView() {
        setContentView(R.layout.commentlist);
        setStringTitle("动态通知");
        dynamiclist = (UltimateRecyclerView) findViewById(R.id.comment_list);
        // One request object is reused for every call; its page number, kept as a string, is the
        // only record of which page was last asked for.
        queryNoticeForPageRequest = new QueryNoticeForPageRequest();
        queryNoticeForPageRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryNoticeForPageRequest.setRowsPerPage(per_size+"");
        queryNoticeForPageRequest.setPageNo("1");
        httpProxy = new HttpProxy(this);
        dynamiclist.setLayoutManager(new LinearLayoutManager(this));
        dynamicNoticeAdapter = new DynamicNoticeAdapter(this, data);
        // Footer shown by the adapter while a further page loads; its width is set to the default
        // display's width in pixels.
        View localView = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        LinearLayout linearLayout = (LinearLayout) localView.findViewById(R.id.line_load);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        lp.width = mWm.getDefaultDisplay().getWidth();
        linearLayout.setLayoutParams(lp);
        dynamicNoticeAdapter.setCustomLoadMoreView(localView);
        dynamiclist.setAdapter(dynamicNoticeAdapter);
        dynamiclist.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                if(queryNoticeForPageRequest!=null) {
                    // Parses the stored page number and stores the next one, e.g. "3" becomes "4",
                    // before posting the same request.
                    queryNoticeForPageRequest.setPageNo((Integer.valueOf(queryNoticeForPageRequest.getPageNo()) + 1) + "");
                }
                httpProxy.post(queryNoticeForPageRequest,onResponselistenser);
            }
        });
        dynamiclist.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(queryNoticeForPageRequest!=null) {
                    // Resetting to page 1 makes the response handler clear the list rather than
                    // append to it.
                    queryNoticeForPageRequest.setPageNo("1");
                }
                httpProxy.post(queryNoticeForPageRequest,onResponselistenser);
            }
        });
        dynamiclist.enableLoadmore();
        dynamiclist.enableDefaultSwipeRefresh(true);
        httpProxy.post(queryNoticeForPageRequest, onResponselistenser);
    }
    private HttpProxy.OnResponse onResponselistenser = new HttpProxy.OnResponse<QueryNoticeForPageReponse>() {
        @Override
        public void onResponse(QueryNoticeForPageReponse result) {
            if (result.isResultOk()) {
                // Page 1 means a first load or a refresh, so the old rows are dropped before the
                // new ones are added and the refresh spinner is stopped.
                if(queryNoticeForPageRequest.getPageNo().equals("1")){
                    data.clear();
                    dynamiclist.setRefreshing(false);
                }
                if(result.getNoticeList()!=null){
                    data.addAll(result.getNoticeList());
                }
                // A full page (e.g. 20 rows) keeps load-more on; a short page (e.g. 7), an empty
                // page or a null list shows the end-of-data notice and turns load-more off.
                if (result.getNoticeList() != null && result.getNoticeList().size() != 0 && result.getNoticeList().size() % per_size == 0) {
                    dynamiclist.enableLoadmore();
                } else {
                    CommonUtils.showDataOver(DynamicNoticeActivity.this);
                    dynamiclist.disableLoadmore();
                }
                dynamicNoticeAdapter.notifyDataSetChanged();
            } else {
                // A server-side failure on a later page rolls the page number back, e.g. "3" to
                // "2", so the next load-more asks for the same page again.
                if(!queryNoticeForPageRequest.getPageNo().equals("1")){
                    queryNoticeForPageRequest.setPageNo((Integer.valueOf(queryNoticeForPageRequest.getPageNo()) - 1) + "");
                }
                CustomToast.showToast(DynamicNoticeActivity.this, result.getMessageToPrompt());
                // After the rollback this also matches a failed page 2, which has just become "1".
                if(queryNoticeForPageRequest.getPageNo().equals("1")){
                    dynamiclist.setRefreshing(false);
                }
            }
        }
        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // Network errors always show a toast, whichever page was requested.
            CustomToast.showNetworkExceptionToast(DynamicNoticeActivity.this, "");
            if(queryNoticeForPageRequest.getPageNo().equals("1")){
                dynamiclist.setRefreshing(false);
            } else {
                // A later page failed; step back so the next load-more asks for it again.
                queryNoticeForPageRequest.setPageNo((Integer.valueOf(queryNoticeForPageRequest.getPageNo()) - 1) + "");
            }
        }
    };
}
