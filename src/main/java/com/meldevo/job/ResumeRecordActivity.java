/*
 * Shows the user's delivery records in a paged, pull-to-refresh list that five radio buttons
 * filter. initView sets up the list with a FindJobAdapter over the shared jobs list, builds one
 * GetSendPositionInfoListRequest (10 rows per page, page "1", state "0") and posts it. Refresh,
 * load-more and filter changes all change that same request's page or state and post it to the
 * single onResponse callback. The callback reads the page back: page "1" replaces jobs and later
 * pages append to it. It also turns load-more on or off and switches between the list and the
 * norecord view.
 */
package com.meldevo.job;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.job.GetSendPositionInfoListRequest;
import com.meldevo.common.bean.job.JobItem;
import com.meldevo.common.bean.job.ResumeNoFitResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.util.ArrayList;

/**
 * 投递记录页面
 */
public class ResumeRecordActivity extends ToolBarActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Owned here and handed to FindJobAdapter, so onResponse edits it in place and then calls
     * notifyDataSetChanged.
     */
    ArrayList<JobItem> jobs = new ArrayList<>();
    HttpProxy httpProxy;
    GetSendPositionInfoListRequest sendPositionInfoListRequest;
    FindJobAdapter findJobAdapter;
    private UltimateRecyclerView delivery_list;

    @Override
    public void initView() {
        setContentView(R.layout.deliveryrecord);
        getMTitleTV().setText("投递记录");
        ((RadioButton) findViewById(R.id.deliveryall)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.deliverycommunicate)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.deliveryinterview)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.deliverynosuit)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.deliverywatch)).setOnCheckedChangeListener(this);
        // The adapter, layout manager and listeners are set up only when the view really is an
        // UltimateRecyclerView.
        View listView = findViewById(R.id.delivery_list);
        if (listView instanceof UltimateRecyclerView) {
            delivery_list = (UltimateRecyclerView) listView;
            delivery_list.setLayoutManager(new LinearLayoutManager(this));
            findJobAdapter = new FindJobAdapter(jobs, this);
            findJobAdapter.setHead(0);
            findJobAdapter.setShowState(true);

            // The load-more layout is inflated without a parent, so its line_load row is given the
            // display width by hand.
            View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
            LinearLayout linearLayout = (LinearLayout) loadview.findViewById(R.id.line_load);
            WindowManager mWm = (WindowManager) getSystemService(WINDOW_SERVICE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            lp.width = mWm.getDefaultDisplay().getWidth();
            linearLayout.setLayoutParams(lp);

            findJobAdapter.setCustomLoadMoreView(loadview);
            delivery_list.setAdapter(findJobAdapter);
            delivery_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    // Page numbers are kept as strings, so "2" is parsed, incremented and stored
                    // back as "3" before the next page is posted.
                    sendPositionInfoListRequest.setPageNo(Integer.valueOf(sendPositionInfoListRequest.getPageNo()) + 1 + "");
                    httpProxy.post(sendPositionInfoListRequest, onResponse);
                }
            });

            delivery_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh goes back to page "1" and keeps the current state filter, so
                    // onResponse replaces the list instead of appending to it.
                    sendPositionInfoListRequest.setPageNo("1");
                    httpProxy.post(sendPositionInfoListRequest, onResponse);
                }
            });
        }
        delivery_list.enableDefaultSwipeRefresh(true);
        // The request is built only while httpProxy is null, so an existing request keeps its page
        // and state.
        if (httpProxy == null) {
            httpProxy = new HttpProxy(this);
            sendPositionInfoListRequest = new GetSendPositionInfoListRequest();
            sendPositionInfoListRequest.setRowsPerPage("10");
            sendPositionInfoListRequest.setPageNo("1");
            sendPositionInfoListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            // "0" matches deliveryall. The filter handler maps deliverywatch to "1",
            // deliverycommunicate to "2", deliveryinterview to "3" and deliverynosuit to "4".
            sendPositionInfoListRequest.setState("0");
        }
        httpProxy.post(sendPositionInfoListRequest, onResponse);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A button losing its check sends no request. Only the newly checked button reloads from
        // page "1", and an id outside the switch reloads with the state unchanged.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.deliveryall:
                    sendPositionInfoListRequest.setState("0");
                    break;
                case R.id.deliverywatch:
                    sendPositionInfoListRequest.setState("1");
                    break;
                case R.id.deliverycommunicate:
                    sendPositionInfoListRequest.setState("2");
                    break;
                case R.id.deliveryinterview:
                    sendPositionInfoListRequest.setState("3");
                    break;
                case R.id.deliverynosuit:
                    sendPositionInfoListRequest.setState("4");
                    break;
            }
        } else
            return;
        // Both onResponse and onErrorResponse stop this progress dialog.
        ProgressDialogUtil.startProgressBar(this, null);
        sendPositionInfoListRequest.setPageNo("1");
        httpProxy.post(sendPositionInfoListRequest, onResponse);
    }

    private HttpProxy.OnResponse<ResumeNoFitResponse> onResponse = new HttpProxy.OnResponse<ResumeNoFitResponse>() {
        @Override
        public void onResponse(ResumeNoFitResponse result) {
            ProgressDialogUtil.stopProgressBar();
            // Page "1" marks a fresh list: the refresh spinner is stopped and jobs is cleared
            // before any append. The token is also re-read from BaseInfo for the requests that
            // follow.
            if (sendPositionInfoListRequest.getPageNo().equals("1")) {
                sendPositionInfoListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                delivery_list.setRefreshing(false);
                jobs.clear();
            }
            if (result.isResultOk()) {
                if (result.getListMap() != null)
                    jobs.addAll(result.getListMap());
                // An empty page disables load-more. The "data over" notice appears only when
                // earlier rows exist: an empty page 3 after 20 jobs shows it, while an empty page
                // 1 shows the norecord view instead.
                if (result.getListMap() == null || result.getListMap().size() == 0) {
                    if (jobs.size() != 0) {
                        CommonUtils.showDataOver(ResumeRecordActivity.this);
                    }
                    delivery_list.disableLoadmore();
                } else
                    delivery_list.enableLoadmore();
            } else {
                // A failed result rolls the page back so the next load-more asks for the same page
                // again: "3" becomes "2", and "1" stays "1".
                if (!sendPositionInfoListRequest.getPageNo().equals("1")) {
                    sendPositionInfoListRequest.setPageNo(Integer.valueOf(sendPositionInfoListRequest.getPageNo()) - 1 + "");
                }
                CustomToast.showToast(ResumeRecordActivity.this, result.getMessageToPrompt());
            }
            findJobAdapter.notifyDataSetChanged();
            if (jobs.size() == 0) {
                findViewById(R.id.norecord).setVisibility(View.VISIBLE);
                delivery_list.setVisibility(View.GONE);
            } else {
                findViewById(R.id.norecord).setVisibility(View.GONE);
                delivery_list.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            ProgressDialogUtil.stopProgressBar();
            // Load-more is disabled on any network error; the refresh spinner is stopped only when
            // the request was for page "1".
            if (sendPositionInfoListRequest.getPageNo().equals("1")) {
                delivery_list.setRefreshing(false);
            }
            delivery_list.disableLoadmore();
            CustomToast.showNetworkExceptionToast(ResumeRecordActivity.this, null);
        }
    };

}
