/*
 * Shows a paged list of received reports, monthly when the host activity's "intent_type" extra is
 * "1" and yearly otherwise. initView builds both adapters but attaches only the one for the
 * current mode. It makes row clicks open WorkReportDetailActivity for a result, and it hooks
 * pull-to-refresh and load-more to query or queryYear; bindView sends the first request. pageNum
 * is shared by the listeners and the async callbacks: each request captures the page it asked for,
 * so late responses can be dropped and a failed newest page can be rolled back. onActivityResult
 * removes the remembered row when the detail screen reports success with the received flag.
 */
package com.meldevo.usercenter.workplatformnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.QueryMyReceviedMonthReportRequest;
import com.meldevo.common.bean.workplatform.QueryMyReceviedYearReportRequest;
import com.meldevo.common.bean.workplatform.QueryMySendedMonthReportResponse;
import com.meldevo.common.bean.workplatform.QueryMySendedYearReportResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.WorkReportAdapter;
import com.meldevo.usercenter.adapter.YearWorkReportAdapter;
import com.meldevo.usercenter.item.OrgItem;
import com.meldevo.usercenter.item.WorkReportItem;
import com.meldevo.usercenter.item.YearReportItem;

import java.util.ArrayList;
import java.util.List;

public class ReportReceivedFragment extends BaseFragment {
    /**
     * Key of a boolean extra sent to the detail screen and read back from its result intent to
     * decide whether the clicked row is removed.
     */
    public final static String INTENT_IS_RECEIVED = "intent_is_received";
    /**
     * Request code shared by every detail launch here; onActivityResult acts on this code only.
     */
    private final static int DELETE_RECEIVED_OK = 289;
    /**
     * Row of the last click, written just before each detail launch and read in onActivityResult,
     * so only the most recent launch's row can be removed.
     */
    private int itemPosition;
    private HttpProxy mHttpProxy;
    private UltimateRecyclerView recycleView;
    private WorkReportAdapter adapter;
    private YearWorkReportAdapter yearAdapter;
    /**
     * Handed to WorkReportAdapter in initView; the response callbacks and onActivityResult change
     * this list and then call notifyDataSetChanged on that adapter.
     */
    private List<WorkReportItem> workReportItems = new ArrayList<>();
    /**
     * The request objects are reused for every call: query and queryYear overwrite token, type,
     * page size and page number each time, while a tuan org id, once set, stays for later
     * requests.
     */
    QueryMyReceviedMonthReportRequest queryMyReceviedMonthReportRequest = new QueryMyReceviedMonthReportRequest();
    QueryMyReceviedYearReportRequest queryMyReceviedYearReportRequest = new QueryMyReceviedYearReportRequest();
    /**
     * Page size, sent to the server as a string.
     */
    private String rowsPerPage = "10";
    /**
     * 1-based number of the newest page asked for: refresh sets it to 1, load-more adds one, and a
     * failed load-more of the newest page subtracts one again.
     */
    private int pageNum = 1;
    private List<YearReportItem> yearReportItems = new ArrayList<>();
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_active, container, false);
        mHttpProxy = new HttpProxy(getActivity());
        recycleView = (UltimateRecyclerView) view.findViewById(R.id.active_recycle);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both adapters are created whatever the mode, so both click listeners below can be
        // registered without null checks.
        adapter = new WorkReportAdapter(getActivity(), workReportItems);
        yearAdapter = new YearWorkReportAdapter(getActivity(), yearReportItems);
        // Any value other than "1", including a missing extra, selects the yearly list.
        if ("1".equals(getActivity().getIntent().getStringExtra("intent_type"))) {
            recycleView.setAdapter(adapter);
        }else{
            recycleView.setAdapter(yearAdapter);
        }

        // For identity type "2" both requests are scoped to the org item passed in the extras;
        // queryYear does not repeat this, so the yearly request keeps the id set here.
        if ("2".equals(getActivity().getIntent().getStringExtra("identity_type"))) {
            OrgItem tuanOrg = (OrgItem) getActivity().getIntent().getSerializableExtra("intent_tuanorgitem");
            if (tuanOrg != null) {
                queryMyReceviedMonthReportRequest.setTuanOrgId(tuanOrg.getId());
                queryMyReceviedYearReportRequest.setTuanOrgId(tuanOrg.getId());
            }
        }

        adapter.setOnItemClickListener(new WorkReportAdapter.ItemClickListener() {
            @Override
            public void onMoreClick(View v, int position, WorkReportItem item) {
                itemPosition = position;

                Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
                intent.putExtra(WorkReportDetailActivity.INTENT_CADREMONTHREPORTID, item.getCadreMonthReportId());
                intent.putExtra(INTENT_IS_RECEIVED, true);
                // Copies every extra of the host activity's intent onto the detail intent; because
                // this runs after the two putExtra calls, a host extra with the same key would
                // replace their values.
                intent.putExtras(getActivity().getIntent());
                // Both callbacks of this listener open the same detail screen; the result comes
                // back to onActivityResult under DELETE_RECEIVED_OK.
                startActivityForResult(intent, DELETE_RECEIVED_OK);
            }

            @Override
            public void onItemClick(View v, int position, WorkReportItem item) {
                itemPosition = position;
                Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
                intent.putExtra(WorkReportDetailActivity.INTENT_CADREMONTHREPORTID, item.getCadreMonthReportId());
                intent.putExtra(INTENT_IS_RECEIVED, true);
                intent.putExtras(getActivity().getIntent());
                startActivityForResult(intent, DELETE_RECEIVED_OK);

            }
        });


        yearAdapter.setOnItemClickListener(new YearWorkReportAdapter.ItemClickListener() {
            @Override
            public void onMoreClick(View v, int position, YearReportItem item) {
                itemPosition = position;

                Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
                // The yearly report id is sent under the monthly id key, so the detail screen
                // receives it under the same name in both modes.
                intent.putExtra(WorkReportDetailActivity.INTENT_CADREMONTHREPORTID, item.getCadreYearReportId());
                intent.putExtra(INTENT_IS_RECEIVED, true);
                intent.putExtras(getActivity().getIntent());
                startActivityForResult(intent, DELETE_RECEIVED_OK);
            }

            @Override
            public void onItemClick(View v, int position, YearReportItem item) {
                itemPosition = position;
                Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
                intent.putExtra(WorkReportDetailActivity.INTENT_CADREMONTHREPORTID, item.getCadreYearReportId());
                intent.putExtra(INTENT_IS_RECEIVED, true);
                intent.putExtras(getActivity().getIntent());
                startActivityForResult(intent, DELETE_RECEIVED_OK);
            }
        });

        recycleView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next successful response clear the list before adding
                // rows, so a refresh replaces the content instead of appending.
                pageNum = 1;
                if ("1".equals(getActivity().getIntent().getStringExtra("intent_type"))) {
                    query();
                } else {
                    queryYear();
                }
            }
        });

        recycleView.enableDefaultSwipeRefresh(true);

        recycleView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The page number is advanced before the request; for example, after page 1 a
                // scroll asks for page 2, and if that fails the callback puts pageNum back to 1.
                pageNum ++;
                if ("1".equals(getActivity().getIntent().getStringExtra("intent_type"))) {
                    query();
                } else {
                    queryYear();
                }
            }
        });

        return view;
    }

    @Override
    public void bindView() {
        // Initial load; pageNum is 1 here on a fresh fragment, so the response fills an empty
        // list.
        if ("1".equals(getActivity().getIntent().getStringExtra("intent_type"))) {
            query();
        }else{
            queryYear();
        }
    }

    @Override
    public void initVar() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DELETE_RECEIVED_OK:
                // A cancelled detail screen, or one that returns no data, leaves the list
                // untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean isReceived = data.getBooleanExtra(INTENT_IS_RECEIVED, false);
                    if (isReceived) {
                        if ("1".equals(getActivity().getIntent().getStringExtra("intent_type"))) {
                            // Removes by the position saved at click time; a refresh that changed
                            // the list meanwhile would make that position point at a different
                            // row.
                            workReportItems.remove(itemPosition);
                            adapter.notifyDataSetChanged();
                        } else {
                            yearReportItems.remove(itemPosition);
                            yearAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void query() {
        // Token, type, page size and page number are written on every call because the same
        // request object is reused.
        queryMyReceviedMonthReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryMyReceviedMonthReportRequest.setType(getActivity().getIntent().getStringExtra("identity_type"));
        queryMyReceviedMonthReportRequest.setRowsPerPage(rowsPerPage);
        queryMyReceviedMonthReportRequest.setPageNo(pageNum + "");
        // The page this request asks for, kept so the callbacks can compare it with pageNum when
        // the response arrives.
        final int requestedPage = pageNum;

        if ("2".equals(getActivity().getIntent().getStringExtra("identity_type"))) {
            OrgItem tuanOrg = (OrgItem) getActivity().getIntent().getSerializableExtra("intent_tuanorgitem");
            if (tuanOrg != null) {
                queryMyReceviedMonthReportRequest.setTuanOrgId(tuanOrg.getId());
            }
        }
        mHttpProxy.post(queryMyReceviedMonthReportRequest, new HttpProxy.OnResponse<QueryMySendedMonthReportResponse>() {
            @Override
            public void onResponse(QueryMySendedMonthReportResponse result) {
                // Drops a response for a page beyond the current one: if a refresh set pageNum to
                // 1 while page 3 was loading, page 3 arriving late is ignored rather than appended
                // to the fresh page 1.
                if (requestedPage > pageNum) {
                    return;
                }
                if ("ok".equals(result.getResult())) {
                    // the first page replaces what was loaded before
                    if (requestedPage == 1) {
                        workReportItems.clear();
                    }
                    // A null or empty list adds nothing, but the adapter is still notified so a
                    // cleared first page shows as empty.
                    if (result.getCadreMonthReportList() != null && result.getCadreMonthReportList().size() > 0){
                        workReportItems.addAll(result.getCadreMonthReportList());
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    // Only the newest load-more page is rolled back, so the next scroll asks for
                    // it again; for example, a failed page 3 sets pageNum to 2. A failed first
                    // page leaves pageNum at 1 and keeps the old rows.
                    if (requestedPage > 1 && requestedPage == pageNum) {
                        pageNum--;
                    }
                    // The toast text is the second entry of the response's message list.
                    CustomToast.showToast(getActivity(), result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // On a network failure a toast is shown, a failed load-more page is asked for
                // again next time, and the list keeps whatever it already held.
                if (requestedPage > 1 && requestedPage == pageNum) {
                    // Same rollback rule as for a server-side failure above.
                    pageNum--;
                }
                CustomToast.showNetworkExceptionToast(getActivity(), "");
            }
        });
    }

    /**
     * Yearly twin of query with the same paging and stale-response rules; it sets no tuan org id
     * itself and relies on the one written in initView.
     */
    private void queryYear() {
        queryMyReceviedYearReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryMyReceviedYearReportRequest.setType(getActivity().getIntent().getStringExtra("identity_type"));
        queryMyReceviedYearReportRequest.setRowsPerPage(rowsPerPage);
        queryMyReceviedYearReportRequest.setPageNo(pageNum + "");
        final int requestedPage = pageNum;
        mHttpProxy.post(queryMyReceviedYearReportRequest, new HttpProxy.OnResponse<QueryMySendedYearReportResponse>() {
            @Override
            public void onResponse(QueryMySendedYearReportResponse result) {
                // Discards late pages overtaken by a refresh, as in query.
                if (requestedPage > pageNum) {
                    return;
                }
                if ("ok".equals(result.getResult())) {
                    // the first page replaces what was loaded before
                    if (requestedPage == 1) {
                        // A successful first page replaces the yearly rows loaded before.
                        yearReportItems.clear();
                    }
                    if (result.getCadreYearReportList() != null && result.getCadreYearReportList().size() > 0){
                        yearReportItems.addAll(result.getCadreYearReportList());
                    }
                    yearAdapter.notifyDataSetChanged();
                }else{
                    // Rolls back only the newest load-more page, so the next scroll retries it.
                    if (requestedPage > 1 && requestedPage == pageNum) {
                        pageNum--;
                    }
                    CustomToast.showToast(getActivity(), result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                if (requestedPage > 1 && requestedPage == pageNum) {
                    pageNum--;
                }
                CustomToast.showNetworkExceptionToast(getActivity(), "");
            }
        });
    }
}
