/*
 * Lists fare-collection records for one organization in pages of 20, loading more as the user
 * scrolls. The organization comes from the "intent_tuanorgitem" extra. Each request sends the user
 * token, company id, organization id, page number and page size. When scrolling stops at the last
 * row, no request is running and more pages may exist, a loading footer appears and the next page
 * is requested. One shared listener appends each page, flags the page's first item to show a title
 * and advances the page. It also decides from the page's size whether more remain and toggles an
 * empty-state tip.
 */
package com.meldevo.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.meldevo.activity.adapter.FareCollectionAdapter;
import com.meldevo.activity.item.FareCollectionItem;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.FareCollectionRequest;
import com.meldevo.common.bean.workplatform.FareCollectionResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.OrgItem;

import java.util.ArrayList;
import java.util.List;

public class FareCollectionActivity extends ToolBarActivity {
    @BindView(R.id.fare_collection_rcv)
    RecyclerView fareCollectionRcv;
    @BindView(R.id.acp_ll_tip)
    LinearLayout acp_ll_tip;
    private HttpProxy mHttpProxy;
    private FareCollectionAdapter mAdapter;
    private List<FareCollectionItem> mFareCollectionItemList    = new ArrayList<>();
    private OrgItem                  mOrgItem;                      // 传递进来的组织
    private int                      mPageNum                    = 1;
    private int                      mPageSize                   = 20;
    /**
     * mIsRefreshing blocks overlapping requests between a scroll trigger and its reply;
     * mIsLoadMore turns false once a page comes back shorter than mPageSize.
     */
    private boolean                  mIsRefreshing               = false;
    private boolean                  mIsLoadMore                 = true;
    private FareCollectionRequest    mFareCollectionRequest;
    private View                     footView;
    private View                     loadView;
    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {

    }

    @Override
    public void initView() {

        // requestData dereferences mOrgItem, so this extra must be present before the first
        // request.
        mOrgItem = (OrgItem) getIntent().getSerializableExtra("intent_tuanorgitem");

        setContentView(R.layout.activity_fare_collection);
        // Binding right after setContentView fills fareCollectionRcv and acp_ll_tip, which
        // initRecycleView and the listener use.
        ButterKnife.bind(this);
        setStringTitle(getResources().getString(R.string.fare_collection));
        initRecycleView();
        requestData();
    }

    private void initRecycleView() {
        fareCollectionRcv.setLayoutManager(new LinearLayoutManager(this));
        fareCollectionRcv.setOnScrollListener(scrollListener);
        fareCollectionRcv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        mAdapter = new FareCollectionAdapter(this);
        // The footer must exist before any reply arrives, since the listener hides footView and
        // loadView on every outcome.
        mAdapter.addFootView(initFootView());
        fareCollectionRcv.setAdapter(mAdapter);
        mAdapter.setOnItemClick(new FareCollectionAdapter.OnItemOnclickListener() {
            @Override
            public void onItem(View view, int position) {

            }
        });
    }

    private void requestData() {
        // The proxy is created once and reused; a fresh request object carries the current
        // mPageNum each time.
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        mFareCollectionRequest = new FareCollectionRequest();
        mFareCollectionRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mFareCollectionRequest.setCompanyId(BaseInfo.getInstance().getmUserInfo().getCompanyId());
        mFareCollectionRequest.setTuanOrgId(mOrgItem.getId());
        mFareCollectionRequest.setPageNo(mPageNum);
        mFareCollectionRequest.setRowsPerPage(mPageSize);
        mHttpProxy.post(mFareCollectionRequest, responselistenser);
    }

    private HttpProxy.OnResponse<FareCollectionResponse> responselistenser = new HttpProxy.OnResponse<FareCollectionResponse>() {
        @Override
        public void onResponse(FareCollectionResponse result) {
            // Runs on every reply, whatever its result code. It clears the loading flag so
            // scrolling can trigger again and hides the footer.
            mIsRefreshing = false;
            footView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            if (result.isResultOk()) {
                // The page advances only on success.
                mPageNum++;
                List<FareCollectionItem> dataUser = result.getUserList();
                if (dataUser != null && dataUser.size() > 0) {
                    mFareCollectionItemList.addAll(dataUser);
                    // The flagged item is the same object just appended, so the title shows in the
                    // adapter's list.
                    dataUser.get(0).setShowTitle(true);
                }
                if (mFareCollectionItemList != null) {
                    mAdapter.setData(mFareCollectionItemList);
                }
                // A short page ends loading: with size 20, a page of 20 keeps mIsLoadMore true and
                // a page of 7 sets it false; a null list also leaves it true.
                if (dataUser != null && dataUser.size() < mPageSize) {
                    mIsLoadMore = false;
                } else {
                    mIsLoadMore = true;
                }
                // The tip shows only when the adapter holds no rows after this reply.
                if (mAdapter.getData().size() == 0) {
                    acp_ll_tip.setVisibility(View.VISIBLE);
                } else {
                    acp_ll_tip.setVisibility(View.GONE);
                }
            } else {
                CustomToast.showToast(FareCollectionActivity.this, result.getMessageToPrompt());
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // Errors leave mPageNum and mIsLoadMore unchanged, so the next scroll to the end
            // retries the same page.
            mIsRefreshing = false;
            footView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            CustomToast.showNetworkExceptionToast(FareCollectionActivity.this, errorMsg.getMessage());
        }
    };

    /** 滚动布局最后一个可见位置*/
    private int lastLoadDataItemPosition;
    /**
     * Returns the largest per-span last position; index 0 seeds the max, so the array must be
     * non-empty. Example: {7, 9, 8} gives 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    RecyclerView.OnScrollListener scrollListener =new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {

                case RecyclerView.SCROLL_STATE_IDLE:

                    // Example: with 20 items, last completely visible index 19 becomes 20, which
                    // is at least 19, so a load starts if none is running and more may exist.
                    if (lastLoadDataItemPosition >= mAdapter.getItemCount() - 1
                            && !mIsRefreshing && mIsLoadMore ) {
                        mIsRefreshing = true;
                        footView.setVisibility(View.VISIBLE);
                        loadView.setVisibility(View.VISIBLE);
                        // Scrolls toward the end so the now-visible footer comes into view while
                        // the request runs.
                        recyclerView.smoothScrollToPosition(mAdapter.getItemCount());
                        requestData();
                    }
                    break;
            }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so this cast holds for both.
            if (layoutManager instanceof GridLayoutManager || layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                int lastCompletelyVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                // One past the last completely visible position: 19 gives 20.
                lastLoadDataItemPosition = lastCompletelyVisibleItem + 1;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                // Staggered grids report one last position per span, so the max is taken, and
                // unlike the linear branch no 1 is added.
                int[] lastPositions = new int[manager.getSpanCount()];
                manager.findLastVisibleItemPositions(lastPositions);
                lastLoadDataItemPosition = findMax(lastPositions);
            }
        }
    };

    private View initFootView(){
        // Inflated with the recycler view as parent for layout params but not attached; the footer
        // and its inner loading view both start hidden.
        footView = LayoutInflater.from(this).inflate(R.layout.loadmore, fareCollectionRcv, false);
        loadView = footView.findViewById(R.id.line_load);
        footView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        return footView;
    }
}
