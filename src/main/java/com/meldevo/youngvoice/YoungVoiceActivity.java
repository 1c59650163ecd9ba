/*
 * Shows the question list, fetched one page of ten at a time through one shared request object
 * whose pageNo field tracks the last page asked for. reload, swipe-to-refresh, tab changes and the
 * isRefresh flag all restart at page 1, and scrolling to the end asks for the next page. mResponse
 * handles the replies for both: page 1 replaces the list and the marquee ads, a later page is
 * added to the end, and a failure steps pageNo back. Load-more is on only while the last page came
 * back full. The toolbar button and the three links open other screens.
 */
package com.meldevo.youngvoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.youngvoice.GetQuestionList;
import com.meldevo.common.bean.youngvoice.GetQuestionListRequest;
import com.meldevo.common.bean.youngvoice.GetQuestionListResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.renneza.util.UIUtil;

import java.util.ArrayList;

/**
 * 青年之声: the question list (tab "最新" tabType "1", "热门" tabType "2"), paged by ten, with the
 * way to ask (toolbar 提问) and to the user's own lists. Set isRefresh to reload page 1 when the
 * screen shows again.
 */
public class YoungVoiceActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Page size sent as rowsPerPage; a page this long means there may be more.
     */
    private static final int PER_PAGE_SIZE = 10;

    /**
     * Static so another screen can set it; the next onResume clears it and reloads once.
     */
    public static boolean isRefresh = false;

    private HttpProxy mHttpProxy;
    private GetQuestionListRequest mRequest;
    private UltimateRecyclerView mListView;
    private ArrayList<GetQuestionList> mQuestions = new ArrayList<>();
    private YoungAdapter youngAdapter;
    private TextView mTabNew, mTabHot;

    @Override
    public void initView() {
        setContentView(R.layout.activity_young_voice);
        setStringTitle("青年之声");
        getRightBtn().setText("提问");
        getRightBtn().setVisibility(View.VISIBLE);
        getRightBtn().setOnClickListener(this);
        mTabNew = (TextView) findViewById(R.id.yv_tab_new);
        mTabHot = (TextView) findViewById(R.id.yv_tab_hot);
        mTabNew.setOnClickListener(this);
        mTabHot.setOnClickListener(this);
        findViewById(R.id.yv_my_question).setOnClickListener(this);
        findViewById(R.id.yv_my_answer).setOnClickListener(this);
        findViewById(R.id.yv_at_me).setOnClickListener(this);

        mListView = (UltimateRecyclerView) findViewById(R.id.yv_list);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        youngAdapter = new YoungAdapter(this, mQuestions);
        // The load-more row is inflated without a parent, so it is set to the full screen width
        // here instead of by its layout params.
        View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        LinearLayout linearLayout = (LinearLayout) loadview.findViewById(R.id.line_load);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        lp.width = UIUtil.getScreenWidth(this);
        linearLayout.setLayoutParams(lp);
        youngAdapter.setCustomLoadMoreView(loadview);
        mListView.setAdapter(youngAdapter);
        mListView.enableDefaultSwipeRefresh(true);
        mListView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // pageNo is a numeric string; it is raised before the request, and mResponse
                // lowers it again if the request fails.
                mRequest.setPageNo((Integer.valueOf(mRequest.getPageNo()) + 1) + "");
                mHttpProxy.post(mRequest, mResponse);
            }
        });
        mListView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // Load-more stays off until a full first page arrives.
        mListView.disableLoadmore();

        // The request is created after the listeners are set but before selectTab, and selectTab
        // sends the first request.
        mHttpProxy = new HttpProxy(this);
        mRequest = new GetQuestionListRequest();
        mRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mRequest.setRowsPerPage(PER_PAGE_SIZE + "");
        selectTab("1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so one set causes one reload.
        if (isRefresh) {
            isRefresh = false;
            reload();
        }
    }

    /**
     * Tab "1" is 最新 and "2" is 热门; the selected state drives the tabs' look, and switching tabs
     * always starts again from page 1.
     */
    private void selectTab(String tabType) {
        mRequest.setTabType(tabType);
        mTabNew.setSelected("1".equals(tabType));
        mTabHot.setSelected("2".equals(tabType));
        reload();
    }

    private void reload() {
        mRequest.setPageNo("1");
        mHttpProxy.post(mRequest, mResponse);
    }

    @Override
    public void onClick(View v) {
        // The toolbar button is matched by reference before the id switch.
        if (v == getRightBtn()) {
            startActivity(new Intent(this, YoungReplyActvity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.yv_tab_new:
                selectTab("1");
                break;
            case R.id.yv_tab_hot:
                selectTab("2");
                break;
            case R.id.yv_my_question:
                startActivity(new Intent(this, MyQuestionsActivity.class));
                break;
            case R.id.yv_my_answer:
                startActivity(new Intent(this, MyAnswersActivity.class));
                break;
            case R.id.yv_at_me:
                startActivity(new Intent(this, AtMeQuestionsActivity.class));
                break;
            default:
                break;
        }
    }

    private HttpProxy.OnResponse<GetQuestionListResponse> mResponse = new HttpProxy.OnResponse<GetQuestionListResponse>() {
        @Override
        public void onResponse(GetQuestionListResponse result) {
            // Page 1 means a fresh list, from a refresh, a tab change or the first load.
            boolean first = "1".equals(mRequest.getPageNo());
            if (first) {
                mListView.setRefreshing(false);
            }
            // Example: asking for page 3 fails, so pageNo goes back to 2 and the next load-more
            // asks for 3 again.
            if (!result.isResultOk()) {
                if (!first) {
                    mRequest.setPageNo((Integer.valueOf(mRequest.getPageNo()) - 1) + "");
                }
                CustomToast.showToast(YoungVoiceActivity.this, result.getMessageToPrompt());
                return;
            }
            ArrayList<GetQuestionList> page = result.getQuestionMapList();
            if (first) {
                // Cleared only after a successful reply, so a failed refresh keeps the old list on
                // screen.
                mQuestions.clear();
                youngAdapter.setMars(result.getMarqueeAdvertiseList());
            }
            if (page != null) {
                mQuestions.addAll(page);
            }
            // Example: 10 questions turn load-more on; 7, or none, mean the last page and turn it
            // off.
            if (page != null && page.size() >= PER_PAGE_SIZE) {
                mListView.enableLoadmore();
            } else {
                mListView.disableLoadmore();
            }
            youngAdapter.notifyDataSetChanged();
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // Also stops the spinner for later pages, where setRefreshing(false) has no effect.
            mListView.setRefreshing(false);
            if (!"1".equals(mRequest.getPageNo())) {
                mRequest.setPageNo((Integer.valueOf(mRequest.getPageNo()) - 1) + "");
            }
            CustomToast.showNetworkExceptionToast(YoungVoiceActivity.this, null);
        }
    };

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }
}
