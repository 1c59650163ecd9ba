/*
 * Lists the standing-book records of one module page by page. requestData posts a
 * StandingBookListRequest with mPageNum and mPageSize, and responselistenser hands each non-empty
 * page to the adapter, advances the page and uses the page size to decide whether more can be
 * loaded. Paging is driven by the scroll listener: when scrolling stops at the end it shows the
 * footer and requests the next page, while mIsRefreshing and mIsLoadMore hold it back during a
 * pending load or after a short page. Pull-to-refresh and a REFRESH_STANDING_BOOK_LIST EventBus
 * string both cancel pending calls, clear the rows and restart at page 1. The public
 * deleteOrganizationList and modifyOrganizationList take a record id from their caller.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photoselector.model.PhotoModel;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.DelStandingBookListRequest;
import com.meldevo.common.bean.workplatform.StandingBookListRequest;
import com.meldevo.common.bean.workplatform.StandingBookListResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.workplatformnew.adapter.OrganizationListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 台账信息 获取台账列表
 */

public class OrganizationListActivity extends ToolBarActivity {


    @BindView(R.id.organization_rcv)
    RecyclerView organization_rcv;
    @BindView(R.id.organization_refresh)
    SwipeRefreshLayout organization_refresh;
    @BindView(R.id.acp_ll_tip)
    LinearLayout acp_ll_tip;

    private OrganizationListAdapter mAdapter;
    private View footView, loadView;
    private int lastLoadDataItemPosition;//最后一个完全可见项的位置
    private int mPageNum = 1;//页码
    private int mPageSize = 20;//一页显示多少个
    private HttpProxy mHttpProxy;
    /**
     * True from the moment the scroll listener starts a load until its reply or error arrives.
     * While true, the listener starts no second page request.
     */
    private boolean mIsRefreshing = false;
    /**
     * Recomputed on every ok reply. It turns false once a page shorter than mPageSize arrives,
     * which stops scroll loads until a full page comes back.
     */
    private boolean mIsLoadMore=true;

    private DelStandingBookListRequest mDelStandingBookListRequest;
    private StandingBookListRequest mStandingBookListRequest;
    public static final String STANDING_BOOK_MODEL_ID = "STANDING_BOOK_MODEL_ID";

    /**
     * Reused by modifyOrganizationList and cleared at the start of each of its calls.
     */
    private List<PhotoModel> picList = new ArrayList<>();
    /**
     * Module id from the intent. It is sent as moduleId in every list request and forwarded to the
     * add and detail screens.
     */
    private String modelId;
    private String mTitle;


    @Override
    public void initView() {
        modelId = getIntent().getStringExtra(STANDING_BOOK_MODEL_ID);
        mTitle = getIntent().getStringExtra("STANDING_BOOK_TITLE");
        setContentView(R.layout.activity_organization_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(mTitle)) {
            getMTitleTV().setText(mTitle);
        }
        getRightBtn().setText("添加");
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**新增台账*/
                Intent i = new Intent(OrganizationListActivity.this, SendOrganizationActivity.class);
                // Forwards the caller's serializable extra unchanged to the add screen.
                i.putExtra("intent_tuanorgitem",getIntent().getSerializableExtra("intent_tuanorgitem"));
                i.putExtra("STANDING_BOOK_MODEL_ID" , modelId);
                startActivity(i);
            }
        });
        // Order matters here: initRecycleView creates mAdapter, footView and loadView, and the
        // reply handler touches all three, so it has to run before requestData.
        initRefreshView();
        initRecycleView();
        requestData();
    }

    /**
     * mHttpProxy is non-null inside onRefresh because requestData in initView created it before
     * any pull gesture. Pending requests are cancelled, the rows cleared and paging reset to page
     * 1 before the first page is requested again.
     */
    private void initRefreshView() {
        organization_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        organization_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mAdapter != null) {
                    mHttpProxy.cancelAll();
                    mAdapter.clearData();
                    mPageNum = 1;
                    requestData();
                }
            }
        });
    }

    /**
     * The footer is added before the adapter is set. Its visibility is then switched by the scroll
     * listener and by both reply callbacks.
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        organization_rcv.setLayoutManager(layoutManager);
        organization_rcv.setOnScrollListener(scrollListener);
        mAdapter = new OrganizationListAdapter(this);
        mAdapter.addFootView(initFootView());
        organization_rcv.setAdapter(mAdapter);
        mAdapter.setOnItemClick(new OrganizationListAdapter.OnItemOnclickListener() {
            @Override
            public void onItem(View view, int position) {
                Intent i = new Intent(OrganizationListActivity.this,OrganizationDetailActivity.class);
                // The record id goes under MODEL_ID, the key OrganizationDetailActivity reads. The
                // title is passed under STANDING_BOOK_TITLE, which that screen shows in its
                // toolbar.
                i.putExtra("MODEL_ID", mAdapter.getData().get(position).getId());
                i.putExtra("intent_tuanorgitem",getIntent().getSerializableExtra("intent_tuanorgitem"));
                i.putExtra("STANDING_BOOK_MODEL_ID" , modelId);
                i.putExtra("STANDING_BOOK_TITLE" , mTitle);
                startActivity(i);

            }
        });
    }

    /**
     * Page values are sent as strings; for example, mPageNum 3 and mPageSize 20 are sent as "3"
     * and "20".
     */
    private void requestData() {
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        mStandingBookListRequest = new StandingBookListRequest();
        mStandingBookListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mStandingBookListRequest.setModuleId(modelId);
        mStandingBookListRequest.setPageNo("" + mPageNum);
        mStandingBookListRequest.setRowsPerPage("" + mPageSize);
        mHttpProxy.post(mStandingBookListRequest, responselistenser);
    }

    /**
     * Both callbacks stop the refresh spinner, clear mIsRefreshing and hide the footer, so the
     * next scroll to the end can load again whatever the outcome.
     */
    private HttpProxy.OnResponse<StandingBookListResponse> responselistenser = new HttpProxy.OnResponse<StandingBookListResponse>() {
        @Override
        public void onResponse(StandingBookListResponse result) {
            organization_refresh.setRefreshing(false);
            mIsRefreshing = false;
            footView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            if (result.isResultOk()) {
                // Advances only on an ok reply. A failed reply or a network error leaves it
                // unchanged, so the next load asks for the same page again.
                mPageNum++;
                List<StandingBookListResponse.StandingBookModel> dataLs = result.getDetailList();
                // A null or empty page leaves the adapter rows untouched.
                if (dataLs != null && dataLs.size() > 0) {
                    mAdapter.setData(dataLs);
                }
                // With mPageSize 20, a page of 20 rows keeps loading enabled and a page of 7 stops
                // it. A null list also leaves loading enabled.
                if (dataLs!=null && dataLs.size()<mPageSize){
                    mIsLoadMore=false;
                }else {
                    mIsLoadMore=true;
                }
                // The empty tip is driven by the adapter's total row count, not by this page
                // alone, so it shows only when nothing has been loaded at all.
                if (mAdapter.getData().size()==0){
                    acp_ll_tip.setVisibility(View.VISIBLE);
                }else {
                    acp_ll_tip.setVisibility(View.GONE);
                }
            } else {
                // The rows stay as they were, and the toast shows the server's message.
                CustomToast.showToast(OrganizationListActivity.this, result.getMessageToPrompt());
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            CustomToast.showNetworkExceptionToast(OrganizationListActivity.this, errorMsg.getMessage());
            organization_refresh.setRefreshing(false);
            mIsRefreshing = false;
            footView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
        }
    };

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://滑动停止
                    // The load starts only when the tracked position reaches the last adapter
                    // index; for example, with getItemCount() at 21, a value of 20 or more
                    // triggers it. Setting mIsRefreshing right away blocks repeated triggers until
                    // the reply arrives.
                    if (lastLoadDataItemPosition >= mAdapter.getItemCount() - 1 && !mIsRefreshing && mIsLoadMore) {//滑动到底部
                        mIsRefreshing = true;
                        footView.setVisibility(View.VISIBLE);
                        loadView.setVisibility(View.VISIBLE);
                        // Scrolls toward the end so the footer that was just made visible comes
                        // into view.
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
            //判断获得的LayoutManager是那个类的实例
            if (layoutManager instanceof GridLayoutManager || layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager;
                if (layoutManager instanceof GridLayoutManager) {
                    linearManager = (GridLayoutManager) layoutManager;
                } else {
                    linearManager = (LinearLayoutManager) layoutManager;
                }
                int lastItemPosition = linearManager.findLastCompletelyVisibleItemPosition();
                // One past the last completely visible item, e.g. 10 gives 11. If nothing is
                // completely visible, NO_POSITION (-1) gives 0.
                lastLoadDataItemPosition = lastItemPosition + 1;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // One slot per span; the largest last-visible position is kept without adding one.
                // For example, spans reporting {8, 10} give 10.
                int[] lastpositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastpositions);
                lastLoadDataItemPosition = findMax(lastpositions);
            }
        }
    };

    /**
     * Needs a non-empty array. Seeding with lastpositions[0] rather than zero lets an all -1 array
     * return -1.
     */
    private int findMax(int[] lastpositions) {
        int max = lastpositions[0];
        for (int value : lastpositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Both the footer and its inner line_load view start hidden. The scroll listener shows them
     * when a load begins, and the reply callbacks hide them again.
     */
    private View initFootView() {
        footView = LayoutInflater.from(this).inflate(R.layout.loadmore, organization_rcv, false);
        loadView = footView.findViewById(R.id.line_load);
        footView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        return footView;
    }

    /**
     * Delivered on the main thread, so it cannot run in the middle of initView. A non-null
     * mAdapter therefore means requestData has already created mHttpProxy for cancelAll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(String type) {
        if (type.equals("REFRESH_STANDING_BOOK_LIST") && mAdapter != null) {
            mHttpProxy.cancelAll();
            mAdapter.clearData();
            mPageNum = 1;
            requestData();
        }
    }

    /**
     * The progress bar is stopped on both outcomes. The row with this id is removed from the
     * adapter only when the server accepts the delete.
     */
    public void deleteOrganizationList(final String id) {
        ProgressDialogUtil.startProgressBar(this, null);
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        mDelStandingBookListRequest = new DelStandingBookListRequest();
        mDelStandingBookListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mDelStandingBookListRequest.setId(id);
        mHttpProxy.post(mDelStandingBookListRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                ProgressDialogUtil.stopProgressBar();
                if (result.isResultOk()) {
                    mAdapter.removeDataById(id);
                } else {
                    CustomToast.showToast(OrganizationListActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showNetworkExceptionToast(OrganizationListActivity.this, errorMsg.getMessage());
            }
        });
    }

    /**
     * Opens the edit screen with the same extras as the detail screen's modify button. When pics
     * is null, no picture extra is added.
     */
    public void modifyOrganizationList(String id, String title, String content, String[] pics) {
        Intent intent = new Intent(this, SendOrganizationActivity.class);
        intent.putExtra("IS_MODIFY", true);
        intent.putExtra("MODEL_ID", id);
        intent.putExtra("SEND_ORGANIZATION_TITLE", title);
        intent.putExtra("SEND_ORGANIZATION_CONTENT", content);
        if (pics != null) {
            picList.clear();
            for (int i = 0; i < pics.length; i++) {
                PhotoModel model = new PhotoModel();
                model.setNetAddress(true);
                model.setNetAddress(pics[i]);
                picList.add(model);
            }
            intent.putExtra("SEND_ORGANIZATION_PICS", (ArrayList<PhotoModel>) picList);
        }
        startActivity(intent);

    }

    /**
     * Unregisters from EventBus to match the register call in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
