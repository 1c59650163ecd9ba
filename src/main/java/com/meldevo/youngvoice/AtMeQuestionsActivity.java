/*
 * Shows the user's "at me" questions as a paged list, with pull-to-refresh, load-more and a
 * back-to-top button. The list is fetched with a notice-me list request that carries the stored
 * user token. initView wires the list, adapter and listeners, then posts page 1; after that, only
 * the refresh and load-more listeners send requests, each reusing the same request object. Every
 * reply reaches one shared callback, which reads the request's current page number to decide
 * whether to replace or append rows and whether another page may exist. A failed load-more steps
 * the page number back, so the next attempt asks for that same page again.
 */
package com.meldevo.youngvoice;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.youngvoice.GetNoticeMeQuestonListRequest;
import com.meldevo.common.bean.youngvoice.GetQuestionList;
import com.meldevo.common.bean.youngvoice.GetQuestionListResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.renneza.util.UIUtil;

import java.util.ArrayList;

public class AtMeQuestionsActivity extends ToolBarActivity {

    /**
     * Rows asked for per page; a reply with fewer rows than this is treated as the last page.
     */
    private static final int PER_PAGE_SIZE = 10;

    private HttpProxy mHttpProxy;
    private GetNoticeMeQuestonListRequest mAtMeQuestionListRequest;
    private UltimateRecyclerView mQuestionRecyclerView;
    /**
     * The same list instance is handed to the adapter and then changed in place by the response
     * callback, which calls notifyDataSetChanged afterwards.
     */
    private ArrayList<GetQuestionList> mQuestionMapListnew=new ArrayList<>();
    private YoungAdapter youngAdapter;
    private FloatingActionButton fab;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_questions);
        setTitle(R.string.at_me);

        mQuestionRecyclerView = (UltimateRecyclerView) findViewById(R.id.list_questions);
        mQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        youngAdapter=new YoungAdapter(this,mQuestionMapListnew);
        // Custom load-more footer, inflated without a parent; its inner row is widened to the
        // screen width just below.
        View loadview= LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        LinearLayout linearLayout= (LinearLayout) loadview.findViewById(R.id.line_load);
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        lp.width= UIUtil.getScreenWidth(this);
        linearLayout.setLayoutParams(lp);

        youngAdapter.setCustomLoadMoreView(loadview);
        mQuestionRecyclerView.setAdapter(youngAdapter);
        mQuestionRecyclerView.enableDefaultSwipeRefresh(true);
        // Load-more advances the page before posting, so the shared callback sees a page above 1
        // and appends rather than clears.
        mQuestionRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                mAtMeQuestionListRequest.setPageNo(mAtMeQuestionListRequest.getPageNo() + 1);
                mHttpProxy.post(mAtMeQuestionListRequest, mRefreshResponse);
            }
        });
        // Pull-to-refresh restarts at page 1, so the callback clears the old rows and stops the
        // spinner when the reply arrives.
        mQuestionRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAtMeQuestionListRequest.setPageNo(1);//reset number
                mHttpProxy.post(mAtMeQuestionListRequest, mRefreshResponse);
            }
        });
        fab= (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Jumps to the top and hides the button at once, without waiting for the
                // idle-state offset check.
                mQuestionRecyclerView.scrollVerticallyToPosition(0);
                fab.setVisibility(View.GONE);
            }
        });
        mQuestionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The offset is checked only once scrolling goes idle: within 20 pixels of
                        // the top the button hides, otherwise it shows. Dragging and settling
                        // leave it as it is.
                        int offset = recyclerView.computeVerticalScrollOffset();
                        if (offset < 20)
                            fab.setVisibility(View.GONE);
                        else
                            fab.setVisibility(View.VISIBLE);

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:


                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        // The proxy and request are built after the listeners are registered; the initial load
        // then posts page 1 with PER_PAGE_SIZE rows.
        mHttpProxy = new HttpProxy(this);
        mAtMeQuestionListRequest = new GetNoticeMeQuestonListRequest();
        mAtMeQuestionListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mAtMeQuestionListRequest.setPageNo(1);
        mAtMeQuestionListRequest.setRowsPerPage(PER_PAGE_SIZE);
        mHttpProxy.post(mAtMeQuestionListRequest, mRefreshResponse);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    /**
     * Single callback for the initial load, refresh and load-more, which it tells apart only by
     * the request's page number when the reply arrives.
     */
    private HttpProxy.OnResponse<GetQuestionListResponse> mRefreshResponse = new HttpProxy.OnResponse<GetQuestionListResponse>() {
        @Override
        public void onResponse(GetQuestionListResponse result) {
            // On page 1 the old rows are dropped before the result is checked, so a failed refresh
            // ends with an empty list after the notify below.
            if (1 == mAtMeQuestionListRequest.getPageNo()) {
                mQuestionMapListnew.clear();
                mQuestionRecyclerView.setRefreshing(false);
            }
            if (!result.isResultOk()) {
                if (youngAdapter != null)
                    youngAdapter.notifyDataSetChanged();
                CustomToast.showToast(AtMeQuestionsActivity.this, result.getMessageToPrompt());
                // Rolls back a failed load-more: if page 3 fails, the number returns to 2 and the
                // next load-more asks for 3 again. Page 1 is never decremented.
                if (mAtMeQuestionListRequest.getPageNo() > 1)
                    mAtMeQuestionListRequest.setPageNo(mAtMeQuestionListRequest.getPageNo() - 1);
                return;
            }
            if (result.getQuestionMapList() != null && !result.getQuestionMapList().isEmpty()) {
                mQuestionMapListnew.addAll(result.getQuestionMapList());
                // A full page keeps load-more on: 10 rows enable it, while 7 rows disable it. If a
                // full page was really the last, the next request comes back empty and the branch
                // below turns load-more off.
                if (result.getQuestionMapList().size() < PER_PAGE_SIZE)
                    enableLoadMore(false);
                else
                    enableLoadMore(true);
                if(youngAdapter!=null)
                    youngAdapter.notifyDataSetChanged();
            } else if (1 == mAtMeQuestionListRequest.getPageNo()) {
                // Empty first page: the list was already cleared, so load-more is disabled and the
                // adapter is notified to show the empty list.
                enableLoadMore(false);
                if(youngAdapter!=null)
                    youngAdapter.notifyDataSetChanged();
            } else {
                // Empty later page: nothing was added, so only load-more is turned off, and the
                // page number is not stepped back.
                enableLoadMore(false);
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // Transport failure: stops the spinner and rolls back a load-more page as a failed
            // result does, but leaves the list untouched, even on page 1.
            CustomToast.showNetworkExceptionToast(AtMeQuestionsActivity.this, null);
            mQuestionRecyclerView.setRefreshing(false);
            if (mAtMeQuestionListRequest.getPageNo() > 1)
                mAtMeQuestionListRequest.setPageNo(mAtMeQuestionListRequest.getPageNo() - 1);
        }

    };
    /**
     * Switches the list's load-more trigger, which is what fires the load-more listener registered
     * in initView.
     */
    private void enableLoadMore(boolean enableLoadmore) {
        if (enableLoadmore) {
            mQuestionRecyclerView.enableLoadmore();
        } else {
            mQuestionRecyclerView.disableLoadmore();
        }
    }

}
