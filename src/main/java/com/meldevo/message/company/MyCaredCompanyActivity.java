/*
 * Pages through a list of companies from one of two sources, followed companies or friends'
 * companies, chosen by an intent extra. It can also run in pick mode, which shows checkboxes and a
 * complete button. initVar reads the intent, sets up the request and loads the already-checked and
 * already-joined companies. initView wires load-more and pull-to-refresh, and bindView sets the
 * title and mode and fetches the first page. Each response marks companies found in the checked or
 * joined lists as checked and disabled, then appends them to the shown list. Completing a pick
 * returns the checked list to the caller.
 */
package com.meldevo.message.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CompoundButton;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.company.SearchCompanyResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.QueryFriendCompanyListByMyIdRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.message.Search.CompanySimpleInfoAdapter;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位列表，来源为好友单位，关注单位
 */
public class MyCaredCompanyActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Gates only the log calls.
     */
    private static final boolean DEBUG = true;
    private HttpProxy mHttpProxy;
    private QueryFriendCompanyListByMyIdRequest mSerachCompanyRequest;
    /**
     * Last page asked for: load-more adds one, refresh resets it to 1, and failed later pages step
     * it back.
     */
    private int pageNum = 1;


    /**
     * Companies checked on this screen; the complete button refuses to return while this is empty.
     */
    private ArrayList<CompanyContent.CompanyItem> mNewlyCheckedCompanyList = new ArrayList<>();
    /**
     * Backing list of mCompanyItemAdapter; page-1 responses clear it and every page appends to it.
     */
    private ArrayList<CompanyContent.CompanyItem> mCompanyList = new ArrayList<>();
    /**
     * Starts as the caller's "checked_companies" when given, follows check changes, and is what
     * the complete button returns.
     */
    private ArrayList<CompanyContent.CompanyItem> mCheckedCompanyList = new ArrayList<>();
    /**
     * Companies from "company_group_joined_companies"; used only to show matching items as checked
     * and disabled.
     */
    private ArrayList<CompanyContent.CompanyItem> mJoinedCompanyList = new ArrayList<>();

    private UltimateRecyclerView mCompanyRecylerView;
    private CompanySimpleInfoAdapter mCompanyItemAdapter;


    private static final int rowsPerPage = 20;

    /**
     * When true, checkboxes are shown and the toolbar's right button completes the pick.
     */
    private boolean isToPickCompany = false;

    private static final String TAG = MyCaredCompanyActivity.class.getSimpleName();

    /**
     * 是否为选择单位
     */
    public static final String INTENT_DATA_IS_TO_PICK = "is_to_pick";

    /**
     * 单位的来源
     */
    public static final String INTENT_DATA_COMPANY_FROM = "company_from";

    /**
     * Default source when the intent gives none; it also switches the request URL in initVar.
     */
    public static final int INTENT_DATA_COMPANY_FROM_CARE = 21;
    public static final int INTENT_DATA_COMPANY_FROM_FRIEND = 22;

    /**
     * String extra passed on as the request's isOwn, read only for the followed-companies source.
     */
    public static final String INTENT_DATA_IS_OWN = "is_own";

    private int companyComeFrom = INTENT_DATA_COMPANY_FROM_CARE;


    private CompanySimpleInfoAdapter.OnCheckedChangeListener onCheckedChangeListener = new CompanySimpleInfoAdapter.OnCheckedChangeListener() {
        // Checking adds the item once to both lists, and unchecking removes it from both.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, CompanyContent.CompanyItem companyItem) {
            if (companyItem.isChecked()) {
                if (!mNewlyCheckedCompanyList.contains(companyItem)) {
                    mNewlyCheckedCompanyList.add(companyItem);
                }

                if (!mCheckedCompanyList.contains(companyItem)) {
                    mCheckedCompanyList.add(companyItem);
                }
            } else {
                mNewlyCheckedCompanyList.remove(companyItem);
                mCheckedCompanyList.remove(companyItem);
            }
        }
    };
    /**
     * Opens the company's detail screen by its id, in either mode.
     */
    private CompanySimpleInfoAdapter.OnItemClickListener onItemClickListener = new CompanySimpleInfoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int postions, CompanyContent.CompanyItem companyItem) {
            Intent intent = new Intent(MyCaredCompanyActivity.this, CompanyDetailActivity.class);
            intent.putExtra("companyId", companyItem.getCompanyId());
            startActivity(intent);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_cared_company);
        setTitle(R.string.collect_company);
        mCompanyRecylerView = (UltimateRecyclerView) findViewById(R.id.recyclerView_company);
        mCompanyRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mCompanyItemAdapter = new CompanySimpleInfoAdapter(this);
        mCompanyItemAdapter.setData(mCompanyList);
        mCompanyItemAdapter.setOnCheckedChangeListener(onCheckedChangeListener);
        mCompanyItemAdapter.setOnItemClickListener(onItemClickListener);
        mCompanyRecylerView.setAdapter(mCompanyItemAdapter);
        mCompanyRecylerView.enableLoadmore();
        mCompanyRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                if (DEBUG) {
                    LogHelper.v(TAG, "--- loadMore " + itemsCount);
                }

                // Posting with zero delay runs the page increment and fetch as a later message on
                // this thread, after the list's callback has returned.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getData(pageNum);
                    }
                }, 0l);
            }

        });
        mCompanyRecylerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (DEBUG) {
                    LogHelper.v(TAG, "--- onRefresh ");
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 makes the response clear the list before adding rows.
                        pageNum = 1;
                        getData(pageNum);
                    }
                }, 0l);
            }
        });
        mCompanyRecylerView.enableDefaultSwipeRefresh(true);
    }

    @Override
    public void bindView() {
        // Only in pick mode does the right button read "complete" and send its clicks to onClick.
        if (isToPickCompany) {
            getRightBtn().setText(R.string.complete);
            getRightBtn().setOnClickListener(this);

        }
        mCompanyItemAdapter.setIsHideCheckBox(!isToPickCompany);
        switch (companyComeFrom) {
            case INTENT_DATA_COMPANY_FROM_CARE:
                setTitle(R.string.collect_company);
                break;
            case INTENT_DATA_COMPANY_FROM_FRIEND:
                setTitle(R.string.friend_company);
                break;
            default:
        }
        // pageNum is still 1 here, so this fetches the first page.
        getData(pageNum);
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        isToPickCompany = getIntent().getBooleanExtra(INTENT_DATA_IS_TO_PICK, false);
        companyComeFrom = getIntent().getIntExtra(INTENT_DATA_COMPANY_FROM, INTENT_DATA_COMPANY_FROM_CARE);
        // The guards keep an existing request or proxy if this runs again.
        if (mSerachCompanyRequest == null) {
            mSerachCompanyRequest = new QueryFriendCompanyListByMyIdRequest();
            mSerachCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            // Page size 20 sent to the server.
            mSerachCompanyRequest.setPageSize("20");
        }
        switch (companyComeFrom) {
            case INTENT_DATA_COMPANY_FROM_CARE:
            	// The followed source replaces the request URL; the friend source keeps the
            	// request's own.
            	mSerachCompanyRequest.setUrl(Constant.WEB_BASE_ADDRESS + "2_00_2/getConcernCompanyList.do");
            	String isOwn = getIntent().getStringExtra(MyCaredCompanyActivity.INTENT_DATA_IS_OWN);
                mSerachCompanyRequest.setIsOwn(isOwn);
                break;
            case INTENT_DATA_COMPANY_FROM_FRIEND:
                break;
            default:
        }
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        Intent inIntent = getIntent();
        // A missing extra leaves the list empty, so nothing is pre-marked.
        ArrayList<CompanyContent.CompanyItem> checkedCompanyList = (ArrayList<CompanyContent.CompanyItem>) inIntent.getSerializableExtra("checked_companies");
        if (checkedCompanyList != null) {
            mCheckedCompanyList = checkedCompanyList;
        }
        ArrayList<CompanyContent.CompanyItem> joinedCompanyList = (ArrayList<CompanyContent.CompanyItem>) inIntent.getSerializableExtra("company_group_joined_companies");
        if (joinedCompanyList != null) {
            mJoinedCompanyList = joinedCompanyList;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right:
                // With nothing newly checked, the user gets a toast and the screen stays open.
                if (mNewlyCheckedCompanyList.size() == 0) {
                    CustomToast.showToast(this, R.string.please_choose_company);
                    break;
                } else {
                    Intent intent = new Intent();
                    // Returns every checked company, including those the caller passed in.
                    intent.putExtra("checked_companies", mCheckedCompanyList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            default:
        }
    }

    /**
     * The parameter shadows the field; the callbacks compare this requested page with the field's
     * current value.
     */
    private synchronized void getData(final int pageNum) {
        mSerachCompanyRequest.setPageNum(pageNum + "");
        mHttpProxy.post(mSerachCompanyRequest, new HttpProxy.OnResponse<SearchCompanyResponse>() {
            @Override
            public void onResponse(SearchCompanyResponse result) {

                if (DEBUG) {
                    LogHelper.v(TAG, "---- onResponse " + result);
                }

                // The list is cleared before the result is checked, so a failed page 1 leaves it
                // empty.
                if (1 == pageNum) {
                    mCompanyRecylerView.setRefreshing(false);
                    mCompanyList.clear();
                    mCompanyItemAdapter.notifyDataSetChanged();
                }

                if (result.isResultOk()) {
                    List<CompanyContent.CompanyItem> companyItems;
                    // The two sources read different response lists.
                    if (companyComeFrom == INTENT_DATA_COMPANY_FROM_FRIEND) {
                        companyItems = result.getCompanyList();
                        // The "none" toast shows only when the page is empty and nothing is
                        // already listed.
                        if ((companyItems == null || companyItems.isEmpty()) && mCompanyList.isEmpty()) {
                            CustomToast.showToast(MyCaredCompanyActivity.this, "暂无好友单位");
                        }
                    } else {
                        companyItems = result.getConcernCompanyMapList();
                        if ((companyItems == null || companyItems.isEmpty()) && mCompanyList.isEmpty()) {
                            CustomToast.showToast(MyCaredCompanyActivity.this, "暂无关注单位");
                        }
                    }

                    // An item whose id matches a checked or a joined company is shown checked and
                    // cannot be toggled; each inner loop stops at its first match.
                    if (companyItems != null && companyItems.size() > 0) {
                        for (CompanyContent.CompanyItem companyItem : companyItems) {
                            for (CompanyContent.CompanyItem checkedCompany : mCheckedCompanyList) {
                                if (companyItem.getCompanyId().equals(checkedCompany.getCompanyId())) {
                                    companyItem.setIsChecked(true);
                                    companyItem.setIsCheckEnable(false);
                                    break;
                                }
                            }
                            for (CompanyContent.CompanyItem joinedCompany : mJoinedCompanyList) {
                                if (companyItem.getCompanyId().equals(joinedCompany.getCompanyId())) {
                                    companyItem.setIsChecked(true);
                                    companyItem.setIsCheckEnable(false);
                                    break;
                                }
                            }
                        }
                        mCompanyList.addAll(companyItems);
                        mCompanyItemAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Example: page 3 fails while the field is still 3, so the field becomes 2 and
                    // the next load-more asks for page 3 again. If a newer request has moved the
                    // field, it is left alone.
                    if (pageNum > 1 && MyCaredCompanyActivity.this.pageNum == pageNum) {
                        MyCaredCompanyActivity.this.pageNum = pageNum - 1;
                    }
                    CustomToast.showToast(MyCaredCompanyActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(MyCaredCompanyActivity.this, "网络异常，请稍后重试");
                // Same rollback as for a failed result. On page 1 only the spinner stops; a
                // network error does not clear the current list.
                if (pageNum > 1 && MyCaredCompanyActivity.this.pageNum == pageNum) {
                    MyCaredCompanyActivity.this.pageNum = pageNum - 1;
                }
                if (1 == pageNum) {
                    mCompanyRecylerView.setRefreshing(false);
                }
                if (DEBUG) {
                    LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
                }
            }
        });
    }
}
