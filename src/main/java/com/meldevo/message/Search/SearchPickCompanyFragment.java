/*
 * Searches companies by name on the server page by page, lets the user tick results, and hands the
 * ticked set back to the calling activity. initVar builds one reusable request and reads the
 * already-checked and already-joined companies from the launching intent; initView wires the list,
 * swipe-to-refresh and load-more; search and those listeners all funnel into getData, which
 * appends each page to the list the adapter shows. The pageNum field tracks the last page asked
 * for and is rolled back when a request fails. Check-box changes update two lists, and done()
 * returns the checked list as the activity result.
 */
package com.meldevo.message.Search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.company.SearchCompanyForGroupRequest;
import com.meldevo.common.bean.company.SearchCompanyResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

public class SearchPickCompanyFragment extends BaseFragment implements ISearchAble, IDonAble {
    private static final String TAG = SearchPickCompanyFragment.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Page size sent to the server with every request.
     */
    private static final int rowsPerPage = 20;

    private UltimateRecyclerView mCompanyRecylerView;
    private CompanySimpleInfoAdapter mCompanyItemAdapter;

    private HttpProxy mHttpProxy;
    private SearchCompanyForGroupRequest mSerachCompanyRequest;

    /**
     * Companies ticked during this screen; done() refuses to finish while it is empty.
     */
    private ArrayList<CompanyItem> mNewlyCheckedCompanyList = new ArrayList<CompanyItem>();
    /**
     * Backing list of the adapter, mutated in place so notifyDataSetChanged sees every change.
     */
    private ArrayList<CompanyItem> mCompanyList = new ArrayList<CompanyItem>();
    /**
     * Starts as the intent's checked companies when given, then gains and loses items as boxes
     * change; this whole list is what done() returns.
     */
    private ArrayList<CompanyItem> mCheckedCompanyList = new ArrayList<CompanyItem>();
    /**
     * Companies already in the group; results matching them are shown ticked and locked.
     */
    private ArrayList<CompanyItem> mJoinedCompanyList = new ArrayList<CompanyItem>();

    private String mSearchKey;
    /**
     * Last page requested; 1 after a new search or refresh, incremented by load-more.
     */
    private int pageNum = 1;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_search_pick_company, container, false);

        mCompanyRecylerView = (UltimateRecyclerView) mRootView.findViewById(R.id.recyclerView_company);
        mCompanyRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCompanyItemAdapter = new CompanySimpleInfoAdapter(getActivity());
        mCompanyItemAdapter.setData(mCompanyList);
        mCompanyItemAdapter.setOnCheckedChangeListener(onCheckedChangeListener);
        mCompanyItemAdapter.setOnItemClickListener(onItemClickListener);
        mCompanyRecylerView.setAdapter(mCompanyItemAdapter);

        mCompanyRecylerView.enableLoadmore();
        mCompanyRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                if (DEBUG) LogHelper.v(TAG, "--- loadMore " + itemsCount);
                // Posting with zero delay runs the page change on a later pass of the calling
                // thread's message queue instead of inside the list's callback.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The field is bumped before the request so a second load-more asks for
                        // the next page; a failure rolls it back.
                        pageNum++;
                        getData(pageNum);
                    }
                }, 0);
            }
        });

        mCompanyRecylerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (DEBUG) LogHelper.v(TAG, "--- onRefresh ");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        getData(pageNum);
                    }
                }, 0);
            }
        });
        mCompanyRecylerView.enableDefaultSwipeRefresh(true);

        return mRootView;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar() {
        // The request is created once and reused; getData only changes its name and page fields
        // before each post.
        if (null == mSerachCompanyRequest) {
            mSerachCompanyRequest = new SearchCompanyForGroupRequest();
            mSerachCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            mSerachCompanyRequest.setRowsPerPage(rowsPerPage);
            mSerachCompanyRequest.setIsOwn("1");
        }
        if (null == mHttpProxy) {
            mHttpProxy = new HttpProxy(getActivity());
        }
        // Either extra replaces the default empty list only when present, so a missing extra
        // leaves no company preselected or locked.
        Intent inIntent = getActivity().getIntent();
        ArrayList<CompanyItem> checkedCompanyList = (ArrayList<CompanyItem>) inIntent.getSerializableExtra("checked_companies");
        if (checkedCompanyList != null) {
            mCheckedCompanyList = checkedCompanyList;
        }
        ArrayList<CompanyItem> joinedCompanyList = (ArrayList<CompanyItem>) inIntent.getSerializableExtra("company_group_joined_companies");
        if( joinedCompanyList != null){
            mJoinedCompanyList = joinedCompanyList;
        }

    }

    @Override
    public void search(String key) {
        // Null or whitespace-only keys are ignored, so the list keeps its current results.
        if (null != key && !TextUtils.isEmpty(key.trim())) {
            mSearchKey = key;
            pageNum = 1;
            getData(pageNum);
        }
    }

    /**
     * Inside the callbacks, plain pageNum is this parameter (the page this request asked for)
     * while SearchPickCompanyFragment.this.pageNum is the field, which may have moved on by the
     * time the answer arrives.
     */
    private synchronized void getData(final int pageNum) {
        mSerachCompanyRequest.setCompanyName(mSearchKey);
        mSerachCompanyRequest.setPageNum(pageNum);
        mHttpProxy.post(mSerachCompanyRequest, new HttpProxy.OnResponse<SearchCompanyResponse>() {
            @Override
            public void onResponse(SearchCompanyResponse result) {
                if (DEBUG) LogHelper.v(TAG, "---- onResponse " + result);
                // Page 1 answers replace the list: refresh spinner stops and old rows are cleared
                // before new ones are added.
                if (1 == pageNum) {
                    mCompanyRecylerView.setRefreshing(false);
                    mCompanyList.clear();
                    mCompanyItemAdapter.notifyDataSetChanged();
                }
                if (result.isResultOk()) {
                    if (result.getCompanyList().size() > 0) {
                        // Each result is matched by companyId against checked and joined
                        // companies; a match is shown ticked and its box disabled so it cannot be
                        // unticked here.
                        for (CompanyItem resultItem : result.getCompanyList()) {
                            for (CompanyItem checkedItem : mCheckedCompanyList) {
                                if (resultItem.getCompanyId().equals(checkedItem.getCompanyId())) {
                                    resultItem.setIsChecked(true);
                                    resultItem.setIsCheckEnable(false);
                                    break;
                                }
                            }
                            for (CompanyItem joinedItem : mJoinedCompanyList) {
                                if (resultItem.getCompanyId().equals(joinedItem.getCompanyId())) {
                                    resultItem.setIsChecked(true);
                                    resultItem.setIsCheckEnable(false);
                                    break;
                                }
                            }
                        }
                        mCompanyList.addAll(result.getCompanyList());
                        mCompanyItemAdapter.notifyDataSetChanged();
                    } else {
                        // The not-found toast only appears when nothing is listed at all, so an
                        // empty later page just ends loading quietly.
                        if (mCompanyList.size() < 1
                                && !TextUtils.isEmpty(mSerachCompanyRequest.getCompanyName())) {
                            CustomToast.showToast(getActivity(), "该单位不存在");
                        }
                    }
                } else {
                    // Rolling the field back means the next load-more asks for the same page
                    // again, e.g. field 3 fails, drops to 2, next load-more requests 3.
                    if (SearchPickCompanyFragment.this.pageNum > 1) {
                        SearchPickCompanyFragment.this.pageNum--;
                    }
                    CustomToast.showToast(getActivity(), result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                if (SearchPickCompanyFragment.this.pageNum > 1) {
                    SearchPickCompanyFragment.this.pageNum--;
                }
                CustomToast.showToast(getActivity(), "网络异常，请稍后重试");
                if (1 == pageNum) {
                    mCompanyRecylerView.setRefreshing(false);
                }
                if (DEBUG)
                    LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    @Override
    public void search(String key, ISearchAble.ISearchOverListener searchOverListener) {

    }

    /**
     * Only succeeds if at least one box was ticked on this screen; the result still carries
     * preselected companies too, under the same extra key the intent used.
     */
    @Override
    public void done() {
        if (mNewlyCheckedCompanyList.size() == 0) {
            CustomToast.showToast(getActivity(), R.string.please_choose_company);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("checked_companies", mCheckedCompanyList);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private CompanySimpleInfoAdapter.OnCheckedChangeListener onCheckedChangeListener = new CompanySimpleInfoAdapter.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, CompanyItem item) {
            // contains() guards keep an item from being added twice when the same box fires again;
            // unticking removes it from both lists.
            if (item.isChecked()) {
                if (!mNewlyCheckedCompanyList.contains(item))
                    mNewlyCheckedCompanyList.add(item);
                if (!mCheckedCompanyList.contains(item))
                    mCheckedCompanyList.add(item);
            } else {
                mNewlyCheckedCompanyList.remove(item);
                mCheckedCompanyList.remove(item);
            }
        }
    };

    private CompanySimpleInfoAdapter.OnItemClickListener onItemClickListener = new CompanySimpleInfoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int postions, CompanyItem item) {
            // Opens the company's detail screen, passing only its id.
            Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
            intent.putExtra("companyId", item.getCompanyId());
            startActivity(intent);
        }
    };
}
