/*
 * Shows one company's job positions as a paged list loaded from the server, and lets a manager
 * post new positions or open one to close it. initView reads the intent extras and creates the
 * HTTP proxy, then findViews wires the list, the adapter, the post button and the load-more
 * listener. bindView loads the first page. getPosition fills one shared request from pageNum each
 * time: load-more moves pageNum forward, failures move it back, and returning from the post or
 * detail screen resets it to 1 and reloads.
 */
package com.meldevo.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.job.GetCompanyPositionListRequest;
import com.meldevo.common.bean.job.GetCompanyPositionListResponse;
import com.meldevo.common.bean.job.JobItem;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.job.adapter.CompanyPositionAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

/**单位招聘岗位列表
 */
public class CompanyRecruitActivity extends ToolBarActivity {
    /**
     * Extra key that carries the position id to CheckJobDetailActivity.
     */
    public static final String INTENT_JOB_ID = "intent_job_id";//岗位详情页面

    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    private static final int POST_JOB_OK = 289;
    private static final int EDIT_TO_CLOSE = 290;

    private UltimateRecyclerView mCompanyRecylerView;
    private Button mPostBTN;

    private HttpProxy httpProxy;
    /**
     * Read from the "is_can_delete" extra; it chooses the title and whether the post button is
     * shown.
     */
    private boolean isShowBtn;
    private String mCompanyId;
    private ArrayList<CompanyContent.CompanyItem> companyItems = new ArrayList<>();

    /**
     * One request object is reused for every page; the response handler reads its page number back
     * to decide whether to clear the list.
     */
    GetCompanyPositionListRequest getCompanyPositionListRequest =new GetCompanyPositionListRequest();

    /**
     * 1-based page index. loadMore raises it before requesting, and both failure paths lower it
     * again, but never below 1.
     */
    private int pageNum = 1;
    private int rowsPerPage = 10;
    /**
     * The adapter holds this same list, so rows are changed here in place and then announced with
     * notifyDataSetChanged.
     */
    private ArrayList<JobItem> jobItems=new ArrayList<>();

    private CompanyPositionAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_company_postion);
        isShowBtn = getIntent().getBooleanExtra("is_can_delete", false);
        mCompanyId = getIntent().getStringExtra("companyId");
        httpProxy = new HttpProxy(this);

        findViews();
    }

    private void findViews() {
        if (isShowBtn) {
            getMTitleTV().setText("职位管理");
        } else {
            getMTitleTV().setText("单位招聘");
        }

        mCompanyRecylerView = (UltimateRecyclerView) findViewById(R.id.acp_recycle_view_list);
        mCompanyRecylerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CompanyPositionAdapter(this, jobItems);
        mCompanyRecylerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CompanyPositionAdapter.ItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position, JobItem jobItem) {
                Intent intent = new Intent(CompanyRecruitActivity.this, CheckJobDetailActivity.class);
                intent.putExtra(INTENT_JOB_ID, jobItem.getPositionId());
                startActivityForResult(intent, EDIT_TO_CLOSE);

            }

            @Override
            public void onItemJobInfoClick(View view, int position, JobItem jobItem) {
                Intent intent = new Intent(CompanyRecruitActivity.this, WatchJobActivity.class);
                intent.putExtra("POSITION_ID", jobItem.getPositionId());
                startActivity(intent);
            }
        });
        mPostBTN = (Button) findViewById(R.id.acp_btn_post_position);
        mPostBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyRecruitActivity.this, PostJobActivity.class);
                // The company item extra this screen received is passed on unchanged to the post
                // screen.
                intent.putExtra("intent_company_item", getIntent().getSerializableExtra("intent_company_item"));
                startActivityForResult(intent, POST_JOB_OK);
            }
        });
        // The button is made visible only in manager mode; otherwise it keeps the visibility set
        // by the layout.
        if (isShowBtn) {
            mPostBTN.setVisibility(View.VISIBLE);
        }

        // loadmore监听
        mCompanyRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Asks for the next page; if that request fails, the handlers below decrement
                // pageNum so the same page is asked for again next time.
                pageNum++;
                getPosition();
            }
        });
    }

    @Override
    public void bindView() {

        getPosition();
    }

    /**
     * @desc 获取公司职位列表
     */
    private void getPosition() {
        // Every field is set again on each call, so the token and page always come from the
        // current state.
        getCompanyPositionListRequest.setCompanyId(mCompanyId);
        getCompanyPositionListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        getCompanyPositionListRequest.setPageNo(pageNum);
        getCompanyPositionListRequest.setRowsPerPage(rowsPerPage);


        httpProxy.post(getCompanyPositionListRequest, new HttpProxy.OnResponse<GetCompanyPositionListResponse>() {
            @Override
            public void onResponse(GetCompanyPositionListResponse result) {
                if (result.isResultOk()) {

                    // An empty page leaves the current rows untouched, unless it is page 1.
                    if (result.getListMap().size()>0 || 1 == getCompanyPositionListRequest.getPageNo()) {
                        // On page 1 the list is cleared first, so a refresh replaces the rows
                        // instead of appending to them.
                        if (1 == getCompanyPositionListRequest.getPageNo()){
                            jobItems.clear();
                        }
                        jobItems.addAll(result.getListMap());
                        adapter.notifyDataSetChanged();
                    }
                    // A short page marks the end. With 10 rows per page, 7 rows disable load-more.
                    // Exactly 10 keep it enabled, and a following empty page then disables it.
                    if (result.getListMap().size()<rowsPerPage){
                        //不足一个每页显示条数，不能继续加载更多
                        mCompanyRecylerView.disableLoadmore();
                    }else {
                        mCompanyRecylerView.enableLoadmore();
                    }

                } else {
                    // Rolls back the increment made by loadMore. For example, if page 3 fails,
                    // pageNum goes back to 2 and the next loadMore asks for 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    CustomToast.showToast(CompanyRecruitActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                if (pageNum > 1) {
                    pageNum--;
                }
                CustomToast.showNetworkExceptionToast(CompanyRecruitActivity.this, null);
            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case POST_JOB_OK:
                //若职位发布/修改成功,刷新职位列表
                if (null!=data){
                    // Going back to page 1 makes the handler clear the list and reload from the
                    // start; this happens only when the post screen returned an intent.
                    pageNum=1;
                    getPosition();
                }
                break;
            case EDIT_TO_CLOSE:
                //当岗位关闭时，返回的是true(request code == EDIT_TO_CLOSE)
                if (null!=data&&data.getBooleanExtra("intent_to_refresh",false)){
                    pageNum=1;
                    getPosition();
                }
                break;
        }
    }
}
