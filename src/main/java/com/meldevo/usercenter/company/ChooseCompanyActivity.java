/*
 * Loads the current user's regular company list with the stored user token and shows it in a
 * recycler view backed by the shared static CompanyContent.ITEMS list. initView sets the layout,
 * findViews wires the list and empties ITEMS, and getData then posts the request. On an "ok"
 * result with entries, the items are appended and the adapter is told to refresh. An "ok" result
 * with no entries opens a confirm dialog whose positive button starts AddCompanyActivity. Any
 * other result, or a transport error, shows a toast.
 */
package com.meldevo.usercenter.company;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.company.GetUserCompanyListRequest;
import com.meldevo.common.bean.company.GetUserCompanyListResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CompanyItemAdapter;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.util.LogHelper;

/**
 * 选择加入常用单位
 */
public class ChooseCompanyActivity extends ToolBarActivity {

    static final String TAG = ChooseCompanyActivity.class
            .getSimpleName();

    private UltimateRecyclerView mCompanyRecylerView;

    private CompanyItemAdapter mCompanyItemAdapter;

    /**
     * Holds the last dialog built for an empty company list; each empty response replaces it.
     */
    private Dialog mRegisterCompanyDialog;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // The layout must be set before findViews, which looks up acc_list_company in it, and
        // findViews must run before getData because the response handler uses mCompanyItemAdapter.
        setContentView(R.layout.activity_choose_company);
        findViews();
        getData();
    }

    private void findViews() {
        getMTitleTV().setText("身份升级");
        mCompanyRecylerView = (UltimateRecyclerView) findViewById(R.id.acc_list_company);
        mCompanyRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mCompanyItemAdapter = new CompanyItemAdapter(ChooseCompanyActivity.this,
                CompanyContent.ITEMS, true, true);
        mCompanyRecylerView.setAdapter(mCompanyItemAdapter);
        // ITEMS is static and is also filled by CompanyManangerFragment; the response only appends
        // with addAll, so clearing here keeps entries from an earlier screen out of this list.
        CompanyContent.ITEMS.clear();
        mCompanyRecylerView.enableLoadmore();
        mCompanyRecylerView.enableDefaultSwipeRefresh(true);
    }

    @Override
    public void bindView() {

    }

    private void getData() {
        GetUserCompanyListRequest mGetUserCompanyListRequest = new GetUserCompanyListRequest();
        HttpProxy mHttpProxy = new HttpProxy(this);
        mGetUserCompanyListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mHttpProxy.post(mGetUserCompanyListRequest, new HttpProxy.OnResponse<GetUserCompanyListResponse>() {
            @Override
            public void onResponse(GetUserCompanyListResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // Only the literal result "ok" counts as success; a null result string falls to
                // the else branch because equals is called on the literal.
                if ("ok".equals(result.getResult())) {
                    // An empty regular list is treated as the company not being registered, and
                    // leads to the dialog below rather than an empty list.
                    if (result.getRegularCompanyList().size() > 0) {
                        CompanyContent.ITEMS.addAll(result.getRegularCompanyList());
                        mCompanyItemAdapter.notifyDataSetChanged();
                    } else {
                        ConfirmDialogHelper builder = new ConfirmDialogHelper(ChooseCompanyActivity.this);
                        builder.setMessage("该单位没有注册")
                                .setCancelable(true)
                                .setNegativeButton(com.easemob.easeui.R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(com.easemob.easeui.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The positive button starts AddCompanyActivity with
                                                // an authType extra of "2" and does not finish this
                                                // activity, which stays on the back stack.
                                                Intent intent = new Intent(ChooseCompanyActivity.this,
                                                        AddCompanyActivity.class);
                                                intent.putExtra("authType", "2");
                                                startActivity(intent);
                                            }
                                        });
                        mRegisterCompanyDialog = builder.create();
                        if (!mRegisterCompanyDialog.isShowing()) {
                            mRegisterCompanyDialog.show();
                        }
                    }
                } else {
                    // On a non-ok result the toast shows the element at index 1 of the message
                    // list, so that list needs at least two entries.
                    CustomToast.showToast(ChooseCompanyActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // Transport failures get a fixed network-error toast; the status code and message
                // go only to the log.
                CustomToast.showToast(ChooseCompanyActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }
}
