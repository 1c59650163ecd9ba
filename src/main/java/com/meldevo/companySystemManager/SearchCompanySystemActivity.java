/*
 * Lets the user search for a parent company by name, pick one from a paged list and save it as the
 * parent, or go to a screen that adds a new one. A typed query is posted through a single shared
 * search request whose page number is changed in place by submit, load-more and pull-to-refresh,
 * and all three send their replies to one callback. That callback fills the shared list that backs
 * the adapter. Picking a row posts a save request, and a result from the add screen is passed
 * back, so the caller gets a result on either path.
 */
package com.meldevo.companySystemManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.UnitSystem.CompanySystem;
import com.meldevo.common.bean.UnitSystem.SaveCompanyOrganizationRequest;
import com.meldevo.common.bean.UnitSystem.SearchTopCompanyReponse;
import com.meldevo.common.bean.UnitSystem.SearchTopCompanyRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.util.ArrayList;

public class SearchCompanySystemActivity extends ToolBarActivity {

    EditText cmpsearch_edit_text;

    /**
     * Assigned near the end of initView, after the text watcher that uses it is registered, so it
     * relies on no text change happening before initView returns.
     */
    UltimateRecyclerView cmyseach_list;
    SearchCmpSysAdapter searchCmpSysAdapter;
    HttpProxy httpProxy;
    /**
     * The list the adapter displays. It is cleared when a page-1 reply arrives or when the search
     * box is emptied, and added to by later pages.
     */
    ArrayList<CompanySystem> companyItems = new ArrayList<>();
    /**
     * Stays null until the first submit. After that the same object carries the company name, page
     * size and current page number for every search, load-more and refresh.
     */
    SearchTopCompanyRequest searchTopCompanyRequest;
    LinearLayout search_nodata;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.layout_seachcmpsystem);
        setStringTitle("填写上级团组织");
        getRightBtn().setText("添加");
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 0, which onActivityResult checks, and passes the parent-type
                // extra it received on to the add screen.
                startActivityForResult(new Intent(SearchCompanySystemActivity.this,
                        AddCompanySystemActivity.class).putExtra("TOPCOMPANYTYPE", getIntent().getStringExtra("TOPCOMPANYTYPE")), 0);
            }
        });
        search_nodata = (LinearLayout) findViewById(R.id.search_nodata);
        cmpsearch_edit_text = (EditText) findViewById(R.id.cmpsearch_edit_text);
        cmpsearch_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box clears the old results at once and shows the no-data view, so stale
                // rows are never shown for a blank query.
                if (!TextUtils.isEmpty(s)) {
                    search_nodata.setVisibility(View.GONE);
                    cmyseach_list.setVisibility(View.VISIBLE);
                } else {
                    companyItems.clear();
                    searchCmpSysAdapter.notifyDataSetChanged();
                    search_nodata.setVisibility(View.VISIBLE);
                    cmyseach_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.cmpsearch_sumbit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request and HttpProxy are only built on the first submit. The list is filled
                // only by search responses, so load-more and item clicks come after this block has
                // run. A refresh before the first submit does nothing.
                if (searchTopCompanyRequest == null) {
                    searchTopCompanyRequest = new SearchTopCompanyRequest();
                    searchTopCompanyRequest.setCompanyId(BaseInfo.getInstance().getmUserInfo().getCompanyId());
                    searchTopCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                    searchTopCompanyRequest.setPageSize(10);
                    httpProxy = new HttpProxy(SearchCompanySystemActivity.this);
                }
                if (TextUtils.isEmpty(cmpsearch_edit_text.getText())) {
                    CustomToast.showToast(SearchCompanySystemActivity.this, "请输入你要搜索的单位名称");
                } else {
                    // Submit stays disabled until the search callback re-enables it, on success or
                    // on error, which stops duplicate searches while one is in flight.
                    v.setClickable(false);
                    ProgressDialogUtil.startProgressBar(SearchCompanySystemActivity.this, null);
                    // Going back to page 1 tells the callback to replace the list, not add to it,
                    // so results from an earlier query are dropped.
                    searchTopCompanyRequest.setPageNum(1);
                    searchTopCompanyRequest.setCompanyName(cmpsearch_edit_text.getText().toString());
                    httpProxy.post(searchTopCompanyRequest, onResponse);
                }
            }
        });
        searchCmpSysAdapter = new SearchCmpSysAdapter(companyItems, this);
        // A row can only be clicked once a search has filled the list, so httpProxy has already
        // been built by the first submit.
        searchCmpSysAdapter.setClickPositionListenser(new SearchCmpSysAdapter.ClickPositionListenser() {
            @Override
            public void
            clickPosition(final int position) {
                SaveCompanyOrganizationRequest saveCompanyOrganizationRequest = new SaveCompanyOrganizationRequest();
                // The child company id comes from a static field on CompanySystemMainActivity, not
                // from this screen's intent.
                saveCompanyOrganizationRequest.setCompanyId(CompanySystemMainActivity.group_CompanyId);
                saveCompanyOrganizationRequest.setTopCompanyId(companyItems.get(position).getCompanyId());
                saveCompanyOrganizationRequest.setTopCompanyName(companyItems.get(position).getCompanyName());
                saveCompanyOrganizationRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                saveCompanyOrganizationRequest.setTopCompanyType(companyItems.get(position).getCompanyType());
                // The organization type is the parent-type extra this screen was started with, the
                // same value the add screen receives.
                saveCompanyOrganizationRequest.setOrganizationType(getIntent().getStringExtra("TOPCOMPANYTYPE"));
                httpProxy.post(saveCompanyOrganizationRequest, new HttpProxy.OnResponse<RequestReponse>() {
                    @Override
                    public void onResponse(RequestReponse response) {
                        if (response.isResultOk()) {
                            // The chosen name is read again from the list by the captured position
                            // at reply time and returned to the caller under COMPANYNAME.
                            setResult(Activity.RESULT_OK, new Intent().putExtra("COMPANYNAME", companyItems.get(position).getCompanyName()));
                            finish();
                        } else {
                            CustomToast.showToast(SearchCompanySystemActivity.this, response.getMessageToPrompt());
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {
                        CustomToast.showNetworkExceptionToast(SearchCompanySystemActivity.this, null);
                    }
                });
            }
        });
        cmyseach_list = (UltimateRecyclerView) findViewById(R.id.cmyseach_list);
        cmyseach_list.setLayoutManager(new LinearLayoutManager(this));
        // The load-more footer is inflated without a parent, so its width is set to the full
        // display width by hand.
        View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        LinearLayout linearLayout = (LinearLayout) loadview.findViewById(R.id.line_load);//宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        lp.width = mWm.getDefaultDisplay().getWidth();
        linearLayout.setLayoutParams(lp);
        searchCmpSysAdapter.setCustomLoadMoreView(loadview);
        cmyseach_list.setAdapter(searchCmpSysAdapter);
        // Load-more starts off and is only turned on by the callback after a full page arrives.
        cmyseach_list.disableLoadmore();
        cmyseach_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The page number is advanced before the reply comes in. The callback rolls it
                // back if that page fails.
                searchTopCompanyRequest.setPageNum(searchTopCompanyRequest.getPageNum() + 1);
                httpProxy.post(searchTopCompanyRequest, onResponse);
            }
        });
        cmyseach_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the first submit there is no request to repeat, so the spinner is stopped
                // and nothing is sent.
                if (searchTopCompanyRequest == null) {
                    cmyseach_list.setRefreshing(false);
                    return;
                }
                searchTopCompanyRequest.setPageNum(1);
                httpProxy.post(searchTopCompanyRequest, onResponse);
            }
        });
    }

    /**
     * One handler for submit, load-more and refresh. It uses the request's current page number to
     * tell a new search from an added page.
     */
    HttpProxy.OnResponse<SearchTopCompanyReponse> onResponse = new HttpProxy.OnResponse<SearchTopCompanyReponse>() {
        @Override
        public void onResponse(SearchTopCompanyReponse response) {
            findViewById(R.id.cmpsearch_sumbit).setClickable(true);
            if (response.isResultOk()) {
                if (searchTopCompanyRequest.getPageNum() == 1) {
                    companyItems.clear();
                }
                if (response.getCompanyList() != null) {
                    companyItems.addAll(response.getCompanyList());
                }
                searchCmpSysAdapter.notifyDataSetChanged();
                // A full page suggests there may be more. With a page size of 10, a reply of 10
                // turns load-more on, while 7, 0 or null turns it off.
                if (response.getCompanyList() == null || response.getCompanyList().size() == 0 || response.getCompanyList().size() % 10 != 0) {
                    cmyseach_list.disableLoadmore();
                } else {
                    cmyseach_list.enableLoadmore();
                }
            } else {
                // Undoes the increment made by loadMore, so the next load-more asks for the same
                // page again. For example, if page 3 fails the number goes back to 2, and the next
                // load-more requests 3. Page 1 is never lowered.
                if (searchTopCompanyRequest.getPageNum() > 1) {
                    searchTopCompanyRequest.setPageNum(searchTopCompanyRequest.getPageNum() - 1);
                }
                CustomToast.showToast(SearchCompanySystemActivity.this, response.getMessageToPrompt());
            }

            // This runs after both success and server-side failure. When nothing is listed, the
            // user is offered the add screen with request code 0, the same as the toolbar button.
            if (companyItems.size() <= 0) {
                ConfirmDialogHelper builder = new ConfirmDialogHelper(SearchCompanySystemActivity.this);
                builder.setMessage("该单位暂未注册？")
                        .setCancelable(true)
                        .setNegativeButton(com.easemob.easeui.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton("添加单位", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(SearchCompanySystemActivity.this,
                                        AddCompanySystemActivity.class).putExtra("TOPCOMPANYTYPE", getIntent().getStringExtra("TOPCOMPANYTYPE")), 0);
                            }
                        });
                if (!(builder.create().isShowing())) {
                    builder.create().show();
                }
            }
            // The progress bar started by submit is stopped last, on every reply path. Load-more
            // and refresh never start it.
            ProgressDialogUtil.stopProgressBar();
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // Network failures must also re-enable submit and undo the page increment, or later
            // searches would stay blocked or skip a page.
            findViewById(R.id.cmpsearch_sumbit).setClickable(true);
            if (searchTopCompanyRequest.getPageNum() > 1) {
                searchTopCompanyRequest.setPageNum(searchTopCompanyRequest.getPageNum() - 1);
            }
            CustomToast.showNetworkExceptionToast(SearchCompanySystemActivity.this, null);
            ProgressDialogUtil.stopProgressBar();
        }
    };

    @Override
    public void bindView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add screen, request code 0, is handled. Its data is
        // passed unchanged to this screen's caller and this screen closes, so the caller gets the
        // same result as if a row had been picked.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
