/*
 * Shows a paged list of the user's sent reports, monthly when the host activity's "intent_type"
 * extra is "1" and yearly otherwise. initView attaches the adapter for the current mode, makes row
 * clicks open WorkReportDetailActivity for a result, and binds pull-to-refresh and load-more to
 * query or queryYear; bindView sends the first request. pageNum is shared by those listeners and
 * the async callbacks, and each request keeps the page it asked for so late responses are dropped
 * and a failed newest page is rolled back. When the detail screen returns success with the sent
 * flag, onActivityResult removes the row that was clicked.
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
import com.meldevo.common.bean.workplatform.QueryMySendedMonthReportRequest;
import com.meldevo.common.bean.workplatform.QueryMySendedMonthReportResponse;
import com.meldevo.common.bean.workplatform.QueryMySendedYearReportRequest;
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

public class ReportSentFragment extends BaseFragment {
    /**
     * Key of a boolean extra sent to the detail screen and read back from its result intent; only
     * a true value removes the clicked row.
     */
    public final static String INTENT_IS_SENDED = "intent_is_sended";
    /**
     * Request code for every detail launch from this list; onActivityResult ignores other codes.
     */
    private final static int DELETE_OK= 289;
    private HttpProxy mHttpProxy;
    /**
     * Row of the most recent click, set before each launch and used by onActivityResult to pick
     * the row to remove.
     */
    private int itemPosition;
    private UltimateRecyclerView recycleView;
    /**
     * Reused for every call; query and queryYear rewrite the paging fields each time, and a tuan
     * org id, once set, stays on the object.
     */
    QueryMySendedMonthReportRequest queryMySendedMonthReportRequest = new QueryMySendedMonthReportRequest();
    QueryMySendedYearReportRequest queryMySendedYearReportRequest = new QueryMySendedYearReportRequest();
    private WorkReportAdapter adapter;
    private YearWorkReportAdapter yearAdapter;
    /**
     * Given to WorkReportAdapter in initView; callbacks change it and then notify that adapter.
     */
    private List<WorkReportItem> workReportItems = new ArrayList<>();
    private String rowsPerPage = "10";
    /**
     * 1-based newest page asked for: reset to 1 on refresh, raised by load-more, lowered again
     * when the newest load-more page fails.
     */
    private int pageNum = 1;
    private List<YearReportItem> yearReportItems = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_active, container, false);
        mHttpProxy = new HttpProxy(getActivity());
        recycleView = (UltimateRecyclerView) view.findViewById(R.id.active_recycle);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WorkReportAdapter(getActivity(), workReportItems);
        // Both adapters exist in either mode so both click listeners can be registered.
        yearAdapter = new YearWorkReportAdapter(getActivity(), yearReportItems);
        // Any value other than "1", including a missing extra, shows the yearly list.
        if ("1".equals(getActivity().getIntent().getStringExtra("intent_type"))) {
            recycleView.setAdapter(adapter);
        }else{
            recycleView.setAdapter(yearAdapter);
        }
        adapter.setOnItemClickListener(new WorkReportAdapter.ItemClickListener() {
            @Override
            public void onMoreClick(View v, int position, WorkReportItem item) {
                itemPosition = position;

                Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
                intent.putExtra(WorkReportDetailActivity.INTENT_CADREMONTHREPORTID, item.getCadreMonthReportId());
                intent.putExtra(INTENT_IS_SENDED, true);
                // Merges all host intent extras into the detail intent after the two values above,
                // so a host extra with the same key wins.
                intent.putExtras(getActivity().getIntent());
                // The result comes back to onActivityResult under DELETE_OK.
                startActivityForResult(intent, DELETE_OK);
            }

            @Override
            public void onItemClick(View v, int position, WorkReportItem item) {
                itemPosition = position;
                Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
                intent.putExtra(WorkReportDetailActivity.INTENT_CADREMONTHREPORTID, item.getCadreMonthReportId());
                intent.putExtra(INTENT_IS_SENDED, true);
                intent.putExtras(getActivity().getIntent());
                startActivityForResult(intent, DELETE_OK);

            }
        });


        yearAdapter.setOnItemClickListener(new YearWorkReportAdapter.ItemClickListener() {
            @Override
            public void onMoreClick(View v, int position, YearReportItem item) {
                Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
                // The yearly report id travels under the monthly id key, so the detail screen
                // reads one name in both modes.
                intent.putExtra(WorkReportDetailActivity.INTENT_CADREMONTHREPORTID, item.getCadreYearReportId());
                intent.putExtra(INTENT_IS_SENDED, true);
                intent.putExtras(getActivity().getIntent());
                // Saved before startActivityForResult, as in the monthly listener, so the position
                // is ready when the result arrives.
                itemPosition = position;
                startActivityForResult(intent, DELETE_OK);
            }

            @Override
            public void onItemClick(View v, int position, YearReportItem item) {
                Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
                intent.putExtra(WorkReportDetailActivity.INTENT_CADREMONTHREPORTID, item.getCadreYearReportId());
                intent.putExtra(INTENT_IS_SENDED, true);
                intent.putExtras(getActivity().getIntent());
                itemPosition = position;
                startActivityForResult(intent, DELETE_OK);
            }
        });

        recycleView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the next successful response clear the list first, so a refresh
                // replaces content.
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
                // Advanced before the request; a failed page 2 sets it back to 1 so the next
                // scroll retries page 2.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DELETE_OK:
                // A cancelled detail screen or missing result data changes nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean isSended = data.getBooleanExtra(INTENT_IS_SENDED, false);
                    if (isSended) {
                        if ("1".equals(getActivity().getIntent().getStringExtra("intent_type"))) {
                            // Uses the position saved at click time; if the list was refreshed
                            // meanwhile, it may point at another row.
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

    @Override
    public void initVar() {

    }

    @Override
    public void bindView() {
        // First load; on a fresh fragment pageNum is 1, so the response fills an empty list.
        if ("1".equals(getActivity().getIntent().getStringExtra("intent_type"))) {
            query();
        }else{
            queryYear();
        }

    }

    private void query() {
        queryMySendedMonthReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryMySendedMonthReportRequest.setType(getActivity().getIntent().getStringExtra("identity_type"));
        queryMySendedMonthReportRequest.setRowsPerPage(rowsPerPage);
        queryMySendedMonthReportRequest.setPageNo(pageNum + "");
        // Page asked for by this call, compared with pageNum when the response comes back.
        final int requestedPage = pageNum;
        // For identity type "2" the org item from the extras scopes the request; without it the
        // org id stays as last set.
        if ("2".equals(getActivity().getIntent().getStringExtra("identity_type"))) {
            OrgItem tuanOrg = (OrgItem) getActivity().getIntent().getSerializableExtra("intent_tuanorgitem");
            if (tuanOrg != null) {
                queryMySendedMonthReportRequest.setTuanOrgId(tuanOrg.getId());
            }
        }

        mHttpProxy.post(queryMySendedMonthReportRequest, new HttpProxy.OnResponse<QueryMySendedMonthReportResponse>() {
            @Override
            public void onResponse(QueryMySendedMonthReportResponse result) {
                // Drops a page overtaken by a refresh: page 3 arriving after pageNum was reset to
                // 1 is ignored rather than appended.
                if (requestedPage > pageNum) {
                    return;
                }
                if ("ok".equals(result.getResult())) {
                    // the first page replaces what was loaded before
                    if (requestedPage == 1) {
                        workReportItems.clear();
                    }
                    // A null or empty list adds nothing, but the adapter is notified so a cleared
                    // first page shows empty.
                    if (result.getCadreMonthReportList() != null && result.getCadreMonthReportList().size() > 0){
                        workReportItems.addAll(result.getCadreMonthReportList());
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    // Only the newest load-more page is rolled back, so the next scroll repeats
                    // it; a failed first page keeps pageNum at 1 and the old rows.
                    if (requestedPage > 1 && requestedPage == pageNum) {
                        pageNum--;
                    }
                    // The toast shows the second entry of the response's message list.
                    CustomToast.showToast(getActivity(), result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // Same rollback rule as for a server-side failure; the list keeps what it had.
                if (requestedPage > 1 && requestedPage == pageNum) {
                    pageNum--;
                }
                CustomToast.showNetworkExceptionToast(getActivity(), "");
            }
        });
    }

    /**
     * Yearly twin of query; unlike the received list it sets the tuan org id here on each call.
     */
    private void queryYear() {
        queryMySendedYearReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryMySendedYearReportRequest.setType(getActivity().getIntent().getStringExtra("identity_type"));
        queryMySendedYearReportRequest.setRowsPerPage(rowsPerPage);
        queryMySendedYearReportRequest.setPageNo(pageNum + "");
        final int requestedPage = pageNum;
        if ("2".equals(getActivity().getIntent().getStringExtra("identity_type"))) {
            OrgItem tuanOrg = (OrgItem) getActivity().getIntent().getSerializableExtra("intent_tuanorgitem");
            if (tuanOrg != null) {
                queryMySendedYearReportRequest.setTuanOrgId(tuanOrg.getId());
            }
        }
        mHttpProxy.post(queryMySendedYearReportRequest, new HttpProxy.OnResponse<QueryMySendedYearReportResponse>() {
            @Override
            public void onResponse(QueryMySendedYearReportResponse result) {
                // Late pages overtaken by a refresh are ignored.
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
                    // Rolls back only the newest load-more page so it is asked for again.
                    if (requestedPage > 1 && requestedPage == pageNum) {
                        pageNum--;
                    }
                    CustomToast.showToast(getActivity(), result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // A network failure keeps the rows and undoes the page advance of the newest
                // load-more.
                if (requestedPage > 1 && requestedPage == pageNum) {
                    pageNum--;
                }
                CustomToast.showNetworkExceptionToast(getActivity(), "");
            }
        });
    }
}
