/*
 * Shows a paged list of OrgMien posts for the current user, optionally limited to one organization
 * passed in the intent, and lets the user delete, praise or add posts. One shared
 * GetOrgMienListRequest carries the page number as a string. The first load, pull-to-refresh,
 * load-more and the return from SendDynamicActivity all post it through the single onResponse
 * callback. That callback clears data on page "1", appends each page, and turns load-more on or
 * off by whether the page came back empty. AppearanceAdapter holds the same data list, so changes
 * made here show after notifyDataSetChanged.
 */
package com.meldevo.companySystemManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.UnitSystem.DeleteOrgMienRequest;
import com.meldevo.common.bean.UnitSystem.GetOrgMienListReponse;
import com.meldevo.common.bean.UnitSystem.GetOrgMienListRequest;
import com.meldevo.common.bean.UnitSystem.OrgMien;
import com.meldevo.common.bean.UnitSystem.PrasieOrgMienRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.SendDynamicActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.OrgItem;

import java.util.ArrayList;

public class AppearanceActivity extends ToolBarActivity {
    UltimateRecyclerView appearance_list;
    AppearanceAdapter appearanceAdapter;
    /**
     * Backing list shared with the adapter by reference; list replies and delete or praise results
     * change it in place and then refresh the adapter.
     */
    ArrayList<OrgMien> data = new ArrayList<OrgMien>();
    GetOrgMienListRequest getOrgMienListRequest;
    HttpProxy httpProxy;
    /**
     * Handles every list reply, whichever call sent it. It reads the request's current page to
     * choose between replacing and appending, so the page must be set before each post.
     */
    private HttpProxy.OnResponse onResponse = new HttpProxy.OnResponse<GetOrgMienListReponse>() {
        @Override
        public void onResponse(final GetOrgMienListReponse result) {
            if (result.isResultOk()) {
                // Page "1" means a refresh or the first load: the spinner stops and the old rows
                // are cleared, so a refresh replaces the list instead of duplicating it.
                if (getOrgMienListRequest.getPageNo().equals("1")) {
                    appearance_list.setRefreshing(false);
                    data.clear();
                }
                if (result.getOrgMienMapList() != null) {
                    data.addAll(result.getOrgMienMapList());
                }
                // An empty or missing page ends paging. For example, with 10 rows per page and 23
                // posts the pages hold 10, 10 and 3; page 4 returns none and load-more is turned
                // off.
                if (result.getOrgMienMapList() == null || result.getOrgMienMapList().size() == 0) {
                    appearance_list.disableLoadmore();
                } else {
                    appearance_list.enableLoadmore();
                }
                appearanceAdapter.setData(data);
                appearanceAdapter.notifyDataSetChanged();
            } else if (!getOrgMienListRequest.getPageNo().equals("1")) {
                getOrgMienListRequest.setPageNo((Integer.valueOf(getOrgMienListRequest.getPageNo()) - 1) + "");
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // Network errors stop the refresh spinner on any page, and the counter goes back one
            // page for the same reason as in onResponse.
            appearance_list.setRefreshing(false);
            if (!getOrgMienListRequest.getPageNo().equals("1")) {
                getOrgMienListRequest.setPageNo((Integer.valueOf(getOrgMienListRequest.getPageNo()) - 1) + "");
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_appearance);
        setStringTitle("风采展示");
        appearance_list = (UltimateRecyclerView) findViewById(R.id.appearance_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        appearance_list.setLayoutManager(mLinearLayoutManager);
        appearanceAdapter = new AppearanceAdapter(data, this);
        appearanceAdapter.setOrgClickListenser(new AppearanceAdapter.OrgClickListenser() {
            @Override
            public void clickDelete(final int position) {
                ConfirmDialogHelper confirmDialogHelper = new ConfirmDialogHelper(AppearanceActivity.this);
                confirmDialogHelper.setTitle("是否删除此条风采？");
                confirmDialogHelper.setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteOrgMienRequest deleteOrgMienRequest = new DeleteOrgMienRequest();
                        deleteOrgMienRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                        // The item is taken when OK is tapped and removed by reference after the
                        // reply, so rows shifting while the request is in flight cannot cause a
                        // different item to be removed.
                        final OrgMien deleted = data.get(position);
                        deleteOrgMienRequest.setId(deleted.getId());
                        httpProxy.post(deleteOrgMienRequest, new HttpProxy.OnResponse<RequestReponse>() {
                            @Override
                            public void onResponse(RequestReponse result) {
                                if (result.isResultOk()) {
                                    data.remove(deleted);
                                    appearanceAdapter.setData(data);
                                    appearanceAdapter.notifyDataSetChanged();
                                } else {
                                    CustomToast.showToast(AppearanceActivity.this, result.getMessageToPrompt());
                                }
                            }

                            @Override
                            public void onErrorResponse(HttpResponse errorMsg) {
                                CustomToast.showNetworkExceptionToast(AppearanceActivity.this, null);
                            }
                        });
                    }
                });
                confirmDialogHelper.setNegativeButton(com.easemob.easeui.R.string.cancel, null);
                confirmDialogHelper.create().show();
            }

            @Override
            public void clickParise(final int position) {
                // An item already praised sends nothing and only shows a toast. Otherwise the
                // count goes up by one locally once the server accepts, without reloading the
                // list.
                if (!data.get(position).isHasPrasie()) {
                    final OrgMien praised = data.get(position);
                    PrasieOrgMienRequest prasieOrgMienRequest = new PrasieOrgMienRequest();
                    prasieOrgMienRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                    prasieOrgMienRequest.setId(data.get(position).getId());
                    httpProxy.post(prasieOrgMienRequest, new HttpProxy.OnResponse<RequestReponse>() {
                        @Override
                        public void onResponse(RequestReponse result) {
                            if (result.isResultOk()) {
                                CustomToast.showToast(AppearanceActivity.this, "点赞成功");
                                praised.setPrasieCount(praised.getPrasieCount() + 1);
                                praised.setHasPrasie(true);
                                appearanceAdapter.setData(data);
                                appearanceAdapter.notifyDataSetChanged();
                            } else {
                                CustomToast.showToast(AppearanceActivity.this, result.getMessageToPrompt());
                            }
                        }

                        @Override
                        public void onErrorResponse(HttpResponse errorMsg) {
                            CustomToast.showNetworkExceptionToast(AppearanceActivity.this, null);
                        }
                    });
                } else {
                    CustomToast.showToast(AppearanceActivity.this, "已点过赞");
                }
            }
        });
        // The load-more footer is stretched to the full display width before the adapter gets it.
        View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        LinearLayout linearLayout = (LinearLayout) loadview.findViewById(R.id.line_load);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        lp.width = mWm.getDefaultDisplay().getWidth();
        linearLayout.setLayoutParams(lp);
        appearanceAdapter.setCustomLoadMoreView(loadview);

        appearance_list.setAdapter(appearanceAdapter);
        appearance_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Load-more advances the shared page number by one, e.g. "2" becomes "3", and
                // reuses the same request object and callback.
                getOrgMienListRequest.setPageNo((Integer.valueOf(getOrgMienListRequest.getPageNo()) + 1) + "");
                httpProxy.post(getOrgMienListRequest, onResponse);
            }
        });
        appearance_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page "1" so that onResponse clears the old rows.
                getOrgMienListRequest.setPageNo("1");
                httpProxy.post(getOrgMienListRequest, onResponse);
            }
        });
        // Load-more stays off until a reply brings a non-empty page.
        appearance_list.disableLoadmore();
        // httpProxy and the request are created after the listeners above are set. The listeners
        // use them only on later user actions or replies, which come after this method finishes.
        httpProxy = new HttpProxy(this);
        getOrgMienListRequest = new GetOrgMienListRequest();
        getOrgMienListRequest.setPageNo("1");
        getOrgMienListRequest.setRowsPerPage("10");
        getOrgMienListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        // When an organization item is passed in, both the list request and new posts are tied to
        // its id; without one, the request carries no organization id.
        final OrgItem tuanOrg = (OrgItem) getIntent().getSerializableExtra("intent_tuanorgitem");
        if (tuanOrg != null) {
            getOrgMienListRequest.setTuanOrgId(tuanOrg.getId());
        }
        httpProxy.post(getOrgMienListRequest, onResponse);
        findViewById(R.id.addorgmien).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppearanceActivity.this, SendDynamicActivity.class);
                // Request code 0 is the value onActivityResult checks before reloading after a
                // post is added.
                intent.putExtra("type", 3);
                if (tuanOrg != null) {
                    intent.putExtra("TUANGUANID", tuanOrg.getId());
                }
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    @Override
    public void bindView() {
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // After a successful add, it waits 500 ms on the main thread and reloads from page "1",
        // replacing the list with fresh data.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOrgMienListRequest.setPageNo("1");
                    httpProxy.post(getOrgMienListRequest, onResponse);
                }
            }, 500);
        }
    }
}
