/*
 * Shows the user's honor records in a list, deletes one after a confirm dialog, and opens
 * AddHonorActivity to add or edit a record. bindView reads the type from the launching intent and
 * calls requestHonor. requestHonor posts a query and appends the national, provincial, city and
 * other groups to honorItems, the list the adapter draws. A RESULT_OK return from the add/edit
 * screen clears honorItems and queries again, while a successful delete only removes the row
 * locally. All requests go through mHttpProxy and all redraws through adapter, both created in
 * initView, so initView must run before bindView.
 */
package com.meldevo.usercenter.workplatformnew;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.DelCadreHonourBookRequest;
import com.meldevo.common.bean.workplatform.QueryCadreHonourBookRequest;
import com.meldevo.common.bean.workplatform.QueryCadreHonourBookResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.HonorAdapter;
import com.meldevo.usercenter.item.HonorItem;
import com.meldevo.usercenter.item.OrgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理荣誉
 */
public class ManageHonorActivity extends ToolBarActivity implements View.OnClickListener {

    private Button mAddBTN;
    private HttpProxy mHttpProxy;
    private TextView mTipTV;
    private UltimateRecyclerView recyclView;
    private HonorAdapter adapter;
    /**
     * Holds the "intent_type" extra of the launching intent; bindView sets it, and both the query
     * and the intents to AddHonorActivity carry it.
     */
    private String type;
    private Dialog mDeleteConfirmDialog;

    /**
     * One request object is shared by every delete; each confirmation overwrites its token and
     * record id just before posting, so it only ever holds the latest deletion's values.
     */
    DelCadreHonourBookRequest delCadreHonourBookRequest = new DelCadreHonourBookRequest();

    /**
     * HonorAdapter gets this list by reference, so rows change by mutating it and then calling
     * notifyDataSetChanged; the field is never reassigned.
     */
    private List<HonorItem> honorItems = new ArrayList<HonorItem>();

    /**
     * One request code serves both the add button and the edit tap, so onActivityResult treats
     * both returns the same way.
     */
    public static final int EDIT_OK = 289;
    /**
     * Extra key for the tapped HonorItem passed to AddHonorActivity when editing; the add button
     * does not set it.
     */
    public static final String INTENT_HONORITEM = "intent_honoritem";

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_cadre_honor);
        getMTitleTV().setText("荣誉管理");

        mAddBTN = (Button) findViewById(R.id.acp_btn_add);
        mAddBTN.setOnClickListener(this);

        mHttpProxy = new HttpProxy(this);

        recyclView = (UltimateRecyclerView) findViewById(R.id.acp_recycle);
        recyclView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HonorAdapter(this, honorItems);
        recyclView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HonorAdapter.ItemClickListener() {
            @Override
            public void onDeleteClick(View view, final int position, final HonorItem honorItem) {
                ConfirmDialogHelper builder = new ConfirmDialogHelper(ManageHonorActivity.this);
                builder.setMessage("确定要删除此条荣誉吗？").setCancelable(true)
                        .setNegativeButton(com.easemob.easeui.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(com.easemob.easeui.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                // The token is read from BaseInfo at confirm time, just before the
                                // request is posted.
                                delCadreHonourBookRequest.setUserToken(
                                        BaseInfo.getInstance().getUserToken());
                                delCadreHonourBookRequest.setCadreHonourBookId(honorItem.getId());
                                mHttpProxy.post(
                                        delCadreHonourBookRequest,
                                        new HttpProxy.OnResponse<RequestReponse>() {

                                            @Override
                                            public void onResponse(
                                                    RequestReponse result) {
                                                // Only a result equal to "ok" counts as success; the
                                                // row at the captured position is then removed from
                                                // honorItems and the list redrawn, with no fresh
                                                // query to the server.
                                                if ("ok".equals(result
                                                        .getResult())) {
                                                    CustomToast.showToast(ManageHonorActivity.this,
                                                            "删除成功");
                                                    honorItems.remove(position);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    // On failure the toast shows the entry at index 1 of
                                                    // the response's message list; the list is left
                                                    // unchanged.
                                                    CustomToast.showToast(ManageHonorActivity.this,
                                                            result.getMessage().get(1));
                                                }
                                            }

                                            @Override
                                            public void onErrorResponse(
                                                    HttpResponse errorResponse) {
                                                // A network error leaves honorItems and the shown
                                                // rows as they were.
                                                CustomToast.showToast(ManageHonorActivity.this,
                                                        "网络异常，请稍后重试");
                                            }
                                        }
                                );
                            }
                        });

                mDeleteConfirmDialog = builder.create();
                if (!mDeleteConfirmDialog.isShowing()) {
                    mDeleteConfirmDialog.show();
                }

            }

            @Override
            public void onItemClick(View view, int position, HonorItem honorItem) {
                Intent intent = new Intent(ManageHonorActivity.this, AddHonorActivity.class);
                intent.putExtra(INTENT_HONORITEM, honorItem);
                intent.putExtra("intent_type", type);
                // putExtras copies every extra of the launching intent after the two above, so on
                // a shared key such as "intent_type" the launching intent's value is the one kept;
                // any "intent_tuanorgitem" extra reaches AddHonorActivity this way.
                intent.putExtras(getIntent());
                startActivityForResult(intent, EDIT_OK);
            }
        });
    }


    /**
     * Posts a query for the current type and appends whatever comes back; it never clears
     * honorItems itself, so any caller that reloads must clear the list first.
     */
    private void requestHonor() {
        QueryCadreHonourBookRequest queryCadreHonourBookRequest = new QueryCadreHonourBookRequest();
        queryCadreHonourBookRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryCadreHonourBookRequest.setType(type);
        // Only for type "2" is an org id added, taken from the "intent_tuanorgitem" extra; if that
        // extra is missing the query is sent without one.
        if ("2".equals(getIntent().getStringExtra("intent_type"))) {
            OrgItem tuanOrg = (OrgItem) getIntent().getSerializableExtra("intent_tuanorgitem");
            if (tuanOrg != null) {
                queryCadreHonourBookRequest.setTuanOrgId(tuanOrg.getId());
            }
        }
        mHttpProxy.post(queryCadreHonourBookRequest, new HttpProxy.OnResponse<QueryCadreHonourBookResponse>() {
            @Override
            public void onResponse(QueryCadreHonourBookResponse result) {
                if ("ok".equals(result.getResult())) {
                    // Each non-empty group gets a title on its first item only, marking where that
                    // section starts; groups are appended in the fixed order national, provincial,
                    // city, other. For example, groups of 2, 0, 1 and 0 items give three rows,
                    // with titles on rows 0 and 2.
                    if (result.getCountryHonourBookList() != null && result.getCountryHonourBookList().size() > 0) {
                        result.getCountryHonourBookList().get(0).setTitle("国家级");
                        honorItems.addAll(result.getCountryHonourBookList());
                    }
                    if (result.getProvinceHonourBookList() != null && result.getProvinceHonourBookList().size() > 0) {
                        result.getProvinceHonourBookList().get(0).setTitle("省级");
                        honorItems.addAll(result.getProvinceHonourBookList());
                    }
                    if (result.getCityHonourBookList() != null && result.getCityHonourBookList().size() > 0) {
                        result.getCityHonourBookList().get(0).setTitle("市级");
                        honorItems.addAll(result.getCityHonourBookList());
                    }
                    if (result.getOtherHonourBookList() != null && result.getOtherHonourBookList().size() > 0) {
                        result.getOtherHonourBookList().get(0).setTitle("其他");
                        honorItems.addAll(result.getOtherHonourBookList());
                    }
                    // An empty combined result hides the list and shows the tip layout; any rows
                    // at all reverse that.
                    adapter.notifyDataSetChanged();
                    if (honorItems.size() < 1) {
                        recyclView.setVisibility(View.GONE);
                        findViewById(R.id.acp_ll_tip).setVisibility(View.VISIBLE);
                    } else {
                        recyclView.setVisibility(View.VISIBLE);
                        findViewById(R.id.acp_ll_tip).setVisibility(View.GONE);
                    }
                } else {
                    CustomToast.showToast(ManageHonorActivity.this,
                            result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(ManageHonorActivity.this,
                        "网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_OK:
                // Any other result, including cancel, keeps the list as it is.
                if (RESULT_OK == resultCode) {
                    // The list must be cleared here because requestHonor appends; without it,
                    // every record would appear twice after an add or edit.
                    honorItems.clear();
                    requestHonor();
                }
                break;
            default:
        }
    }

    @Override
    public void bindView() {
        // type has to be set before requestHonor runs, because the query copies it.
        type = getIntent().getStringExtra("intent_type");
        requestHonor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acp_btn_add:
                // Adding opens the same screen as editing but without INTENT_HONORITEM; as in
                // onItemClick, the launching intent's extras are copied after intent_type.
                Intent intent = new Intent(this, AddHonorActivity.class);

                intent.putExtra("intent_type", type);
                intent.putExtras(getIntent());
                startActivityForResult(intent, EDIT_OK);
                break;
            default:
                break;
        }
    }
}
