/*
 * Runs the Youth League organization work platform screen. It shows two grids: a fixed six-entry
 * menu that opens other screens, and a server-loaded list of standing-book modules that can be
 * opened, added to and deleted. initView builds both grids and then calls requestData to fetch the
 * modules. A successful add fetches the whole list again through the shared responselistenser,
 * while a successful delete removes the item locally by id. All three requests share one lazily
 * created HttpProxy and need mOrgItem, which is read from the launching intent's
 * "intent_tuanorgitem" extra.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meldevo.activity.FareCollectionActivity;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.AddStandingBookItemRequest;
import com.meldevo.common.bean.workplatform.DelStandingBookItemRequest;
import com.meldevo.common.bean.workplatform.StandingBookItemRequest;
import com.meldevo.common.bean.workplatform.StandingBookItemResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.AddStandingBookItemDialog;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.GridViewLayoutManager;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.OrgItem;
import com.meldevo.usercenter.workplatform.CyCadre.CadreListActivity;
import com.meldevo.usercenter.workplatformnew.adapter.StandingBookAdapter;
import com.meldevo.youthsquare.DividerGridItemDecoration;
import com.meldevo.youthsquare.adapter.OrganizationAdapter;

/**
 * 团组织工作平台
 */

public class YouthOrganizationPlatformActivity extends ToolBarActivity {

    private RecyclerView mMenuGrid;
    private OrganizationAdapter gridviewAdapter;
    /**
     * Organization passed in by the launching intent. Every request sends its id, so a launch
     * without the extra makes getId throw a NullPointerException in requestData.
     */
    private OrgItem mOrgItem;
    /**
     * Intent key that carries the tapped module's name to OrganizationListActivity.
     */
    public static final String STANDING_BOOK_TITLE = "STANDING_BOOK_TITLE";
    private RecyclerView standing_book_recycle;
    /**
     * Shown only while the standing-book adapter is in delete mode; tapping it leaves that mode.
     */
    private TextView done_tv;
    /**
     * Created by whichever request method runs first, then reused by the others.
     */
    private HttpProxy mHttpProxy;
    private StandingBookAdapter mStandingBookAdapter;
    /**
     * The three request fields are rebuilt on every call, so each holds only the most recent
     * request of its kind.
     */
    private StandingBookItemRequest mStandingBookItemRequest;
    private AddStandingBookItemRequest mAddStandingBookItemRequest;
    private DelStandingBookItemRequest mDelStandingBookItemRequest;
    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_youth_organization);
        // Must be read before requestData runs, because the requests and several menu targets
        // depend on it.
        mOrgItem = (OrgItem) getIntent().getSerializableExtra("intent_tuanorgitem");
        getMTitleTV().setGravity(Gravity.CENTER_VERTICAL);
        getMTitleTV().setText("团组织工作台");
        // Looked up before initStandingBookRecycleView runs, since that method attaches done_tv's
        // click listener.
        done_tv = (TextView) findViewById(R.id.done_tv);
        mMenuGrid = (RecyclerView) findViewById(R.id.active_recycle);
        // Both grids use three columns, so the six menu entries fill two rows.
        mMenuGrid.setLayoutManager(new GridViewLayoutManager(this, 3));
        mMenuGrid.addItemDecoration(new DividerGridItemDecoration(this, 3));
        // Labels and the icon array below are matched by index, and the click switch relies on the
        // same order. Reordering one of them means reordering all three.
        String[] img_text = {"团组织信息管理", "组织月报", "组织年报", "团员管理", "荣誉管理", "团费收缴"};
        gridviewAdapter = new OrganizationAdapter(this, img_text, new int[]{
                R.mipmap.t_govern, R.mipmap.t_monthly, R.mipmap.t_annals,
                R.mipmap.group, R.mipmap.t_honor2, R.mipmap.n1_fee});
        mMenuGrid.setAdapter(gridviewAdapter);
        mMenuGrid.setNestedScrollingEnabled(false);
        mMenuGrid.setHasFixedSize(true);
        gridviewAdapter.setOnItemClickListener(new OrganizationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(YouthOrganizationPlatformActivity.this, ManageYouthOrganizationActivity.class);
                        // putExtras copies every extra of this activity's intent, including
                        // intent_tuanorgitem, into the new intent.
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        break;
                    case 1://组织月报
                        Intent intent1 = new Intent(YouthOrganizationPlatformActivity.this, WorkReportSwitchActivity.class);
                        // intent_type "1" selects the monthly report here and "2" the annual one
                        // in case 2. Both cases pass identity_type "2".
                        intent1.putExtra("intent_type", "1");
                        intent1.putExtra("identity_type", "2");
                        intent1.putExtras(getIntent());
                        startActivity(intent1);
                        break;
                    case 2://年报
                        Intent intent2 = new Intent(YouthOrganizationPlatformActivity.this, WorkReportSwitchActivity.class);
                        intent2.putExtra("intent_type", "2");
                        intent2.putExtra("identity_type", "2");
                        intent2.putExtras(getIntent());
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(YouthOrganizationPlatformActivity.this, CadreListActivity.class);
                        intent3.putExtras(getIntent());
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent5 = new Intent(YouthOrganizationPlatformActivity.this, ManageHonorActivity.class);
                        intent5.putExtra("intent_type", "2");
                        intent5.putExtras(getIntent());
                        startActivity(intent5);
                        break;
                    case 5:
                        Intent intent6 = new Intent(YouthOrganizationPlatformActivity.this, FareCollectionActivity.class);
                        // Unlike the other entries, the fee screen gets only the organization
                        // item, not this activity's other extras.
                        intent6.putExtra("intent_tuanorgitem", mOrgItem);
                        startActivity(intent6);
                        break;
                }
            }
        });
        gridviewAdapter.setOnItemLongClickListener(new OrganizationAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {

            }
        });
        // The standing-book adapter must exist before requestData, because the response listener
        // writes into it.
        initStandingBookRecycleView();
        requestData();
    }

    @Override
    public void bindView() {

    }

    /**
     * Shared by the initial load and the refresh after a successful add. Stopping the progress bar
     * here ends the one that addStandingBookItemRequest leaves showing until the new list arrives.
     */
    private HttpProxy.OnResponse<StandingBookItemResponse> responselistenser = new HttpProxy.OnResponse<StandingBookItemResponse>() {
        @Override
        public void onResponse(StandingBookItemResponse result) {
            ProgressDialogUtil.stopProgressBar();
            if (result.isResultOk()) {
                // Clearing before setData replaces the list, so repeated refreshes do not
                // duplicate modules.
                mStandingBookAdapter.clearData();
                mStandingBookAdapter.setData(result.getModuleList());
            } else {
                CustomToast.showToast(YouthOrganizationPlatformActivity.this, result.getMessageToPrompt());
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            ProgressDialogUtil.stopProgressBar();
            CustomToast.showNetworkExceptionToast(YouthOrganizationPlatformActivity.this, errorMsg.getMessage());
        }
    };

    private void initStandingBookRecycleView() {
        standing_book_recycle = (RecyclerView) findViewById(R.id.standing_book_recycle);
        standing_book_recycle.setLayoutManager(new GridViewLayoutManager(this, 3));
        standing_book_recycle.addItemDecoration(new DividerGridItemDecoration(this, 3));
        mStandingBookAdapter = new StandingBookAdapter(this);
        standing_book_recycle.setAdapter(mStandingBookAdapter);
        standing_book_recycle.setNestedScrollingEnabled(false);
        standing_book_recycle.setHasFixedSize(true);
        done_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves delete mode, which is entered by a long press on a module.
                mStandingBookAdapter.setDelete(false);
                done_tv.setVisibility(View.GONE);
            }
        });
        mStandingBookAdapter.setOnItemClick(new StandingBookAdapter.OnItemOnclickListener() {
            @Override
            public void onItem(View view, int position) {
                // A position one past the last module is the trailing add cell. For example, with
                // 4 modules, positions 0–3 open modules and position 4 opens the add dialog.
                if (position == mStandingBookAdapter.getData().size()) {
                    AddStandingBookItemDialog addStrDialog = new AddStandingBookItemDialog(YouthOrganizationPlatformActivity.this, new AddStandingBookItemDialog.OnSaveClickListener() {
                        @Override
                        public void onSaveOnClick(String content) {
                            // Empty input is rejected locally and no request is sent; the dialog's
                            // own closing behaviour is decided inside the dialog.
                            if (TextUtils.isEmpty(content)) {
                                CustomToast.showToast(YouthOrganizationPlatformActivity.this, "内容不能为空");
                            } else {
                                addStandingBookItemRequest(content);
                            }
                        }
                    });
                    addStrDialog.show();
                } else {
                    Intent i = new Intent(YouthOrganizationPlatformActivity.this, OrganizationListActivity.class);
                    // The target screen receives the module's id and name, plus the organization
                    // item.
                    i.putExtra("STANDING_BOOK_MODEL_ID", mStandingBookAdapter.getData().get(position).getId());
                    i.putExtra("intent_tuanorgitem", mOrgItem);
                    i.putExtra(STANDING_BOOK_TITLE, mStandingBookAdapter.getData().get(position).getName());
                    startActivity(i);
                }
            }
        });
        mStandingBookAdapter.setOnItemLongClick(new StandingBookAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // A long press on the trailing add cell is ignored, so only real modules can
                // switch the adapter into delete mode.
                if (position != mStandingBookAdapter.getData().size()) {
                    mStandingBookAdapter.setDelete(true);
                    done_tv.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Unlike add and delete, this method starts no progress bar, so the first load shows no
     * spinner.
     */
    private void requestData() {
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        mStandingBookItemRequest = new StandingBookItemRequest();
        mStandingBookItemRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mStandingBookItemRequest.setTuanOrgId(mOrgItem.getId());
        mHttpProxy.post(mStandingBookItemRequest, responselistenser);
    }

    private void addStandingBookItemRequest(String name) {
        // On success this spinner stays up through the follow-up requestData and is closed by
        // responselistenser. On failure or error it is closed here.
        ProgressDialogUtil.startProgressBar(this, null);
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        mAddStandingBookItemRequest = new AddStandingBookItemRequest();
        mAddStandingBookItemRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mAddStandingBookItemRequest.setTuanOrgId(mOrgItem.getId());
        mAddStandingBookItemRequest.setName(name);
        mHttpProxy.post(mAddStandingBookItemRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                // The server's new item is not inserted locally; the full list is fetched again so
                // the grid matches the server.
                if (result.isResultOk()) {
                    requestData();
                } else {
                    ProgressDialogUtil.stopProgressBar();
                    CustomToast.showToast(YouthOrganizationPlatformActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showNetworkExceptionToast(YouthOrganizationPlatformActivity.this, errorMsg.getMessage());
            }
        });
    }

    /**
     * Deletes the module with the given id on the server. It is public, so it can be called from
     * outside this class. On success only the local entry with that id is removed, and no full
     * reload is done.
     */
    public void deleteStandingBookItemRequest(final String id) {
        ProgressDialogUtil.startProgressBar(this, null);
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        mDelStandingBookItemRequest = new DelStandingBookItemRequest();
        mDelStandingBookItemRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mDelStandingBookItemRequest.setId(id);
        mHttpProxy.post(mDelStandingBookItemRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                ProgressDialogUtil.stopProgressBar();
                if (result.isResultOk()) {
                    // The id is captured as final so the callback can remove the same item that
                    // was requested.
                    mStandingBookAdapter.removeDataById(id);
                } else {
                    CustomToast.showToast(YouthOrganizationPlatformActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showNetworkExceptionToast(YouthOrganizationPlatformActivity.this, errorMsg.getMessage());
            }
        });
    }
}
