/*
 * Shows the signed-in user's companies in two lists: regular companies and companies whose
 * authorization is still pending. One list request fills both. Each row action (exit, set default,
 * cancel an admin application, cancel a pending authorization, remind) posts its own request
 * through the shared HttpProxy. On success most of these actions copy the returned user fields
 * into the BaseInfo singleton's user info and call getData to reload both lists. getData needs
 * mHttpProxy and mUserCompanyListRequest from initVar and the views from initView, so both must
 * have run before bindView.
 */
package com.meldevo.usercenter.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.meldevo.TTJApplication;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.company.BowOutCompanyRequest;
import com.meldevo.common.bean.company.BowOutCompanyResponse;
import com.meldevo.common.bean.company.CancelCompanyAuthRequest;
import com.meldevo.common.bean.company.GetUserCompanyListRequest;
import com.meldevo.common.bean.company.GetUserCompanyListResponse;
import com.meldevo.common.bean.company.RemindCompanyAuthRequest;
import com.meldevo.common.bean.company.SetDefaultCompanyRequest;
import com.meldevo.common.bean.company.SetDefaultCompanyResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.NoScrollRecyclerView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.message.Search.FullyLinearLayoutManager;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

/**
 * [我的单位]
 */

public class MyCompanyActivity extends ToolBarActivity implements View.OnClickListener {
    private static final boolean DEBUG = true;
    private static final String TAG = MyCompanyActivity.class.getSimpleName();

    /**
     * Section headers for the pending and regular lists; getData sets each header to VISIBLE or
     * GONE together with its recycler view.
     */
    private TextView mAuthingTextView;
    private TextView mAuthedTextView;

    /**
     * Regular-company list; its adapter is backed by mCompanyList, not by the list declared just
     * below.
     */
    private NoScrollRecyclerView mCompanyRecylerView;
    private DefaultCompanyAdapter mAuthedCompanyItemAdapter;
    /**
     * Backing list for the pending adapter (mAuthingCompanyItemAdapter); getData clears and
     * refills this object in place and then notifies that adapter, so it stays the list passed to
     * setData in initView.
     */
    private ArrayList<CompanyItem> mAuthingCompanyList = new ArrayList<CompanyItem>();



    private NoScrollRecyclerView mAuthingRecylerView;
    private DefaultCompanyAdapter mAuthingCompanyItemAdapter;
    /**
     * Backing list for the regular adapter (mAuthedCompanyItemAdapter), refilled in place by
     * getData in the same way.
     */
    private ArrayList<CompanyItem> mCompanyList = new ArrayList<CompanyItem>();

    /**
     * Request code used when the toolbar button launches SearchCompanyActivity for a result.
     */
    private static final int REQUEST_CODE_ADD_COMPANY = 11;
    private static final int pagePerSize = 12;

    /**
     * Holds the most recently created confirmation dialog; each exit or cancel tap replaces it
     * with a new one.
     */
    private Dialog mConfirmDialog;
    private HttpProxy mHttpProxy;

    /**
     * Created once and reused for every reload, so the user token is read only once, when initVar
     * first runs.
     */
    private GetUserCompanyListRequest mUserCompanyListRequest;
    /**
     * Created lazily on the first remind tap with the token set once; only the company id is
     * overwritten on later taps.
     */
    private RemindCompanyAuthRequest mRemindCompanyAuthRequest;


    /**
     * Sets the toolbar's right button to open the company search, then wires the two recycler
     * views. Each gets its own adapter and backing list; the regular list uses onItemClickListener
     * and the pending list uses onAuthingItemClickListener, so the same row callbacks act
     * differently in each list.
     */
    @Override
    public void initView() {
        setContentView(com.meldevo.manager.R.layout.activity_my_company);
        setTitle(com.meldevo.manager.R.string.mine_company);
        getRightBtn().setText("认证单位");
        getRightBtn().setOnClickListener(this);

        mAuthingTextView = (TextView) findViewById(com.meldevo.manager.R.id.txtView_authing_company);
        mAuthedTextView = (TextView) findViewById(com.meldevo.manager.R.id.txtView_authed_company);

        mCompanyRecylerView = (NoScrollRecyclerView) findViewById(com.meldevo.manager.R.id.recyclerView_company);
        mCompanyRecylerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mAuthedCompanyItemAdapter = new DefaultCompanyAdapter(this);
        mAuthedCompanyItemAdapter.setData(mCompanyList);
        mAuthedCompanyItemAdapter.setOnItemClickListener(onItemClickListener);
        mCompanyRecylerView.setAdapter(mAuthedCompanyItemAdapter);

        mAuthingRecylerView = (NoScrollRecyclerView) findViewById(com.meldevo.manager.R.id.recyclerView_company_authing);
        mAuthingRecylerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mAuthingCompanyItemAdapter = new DefaultCompanyAdapter(this);
        mAuthingCompanyItemAdapter.setData(mAuthingCompanyList);
        mAuthingCompanyItemAdapter.setOnItemClickListener(onAuthingItemClickListener);
        mAuthingRecylerView.setAdapter(mAuthingCompanyItemAdapter);

    }

    /**
     * Starts the first load of both lists.
     */
    @Override
    public void bindView() {
        getData();
    }

    /**
     * The null checks keep existing objects if this runs again, so a second call does not replace
     * the request or its token.
     */
    @Override
    public void initVar(Bundle savedInstanceState) {
        if(mUserCompanyListRequest == null){
            mUserCompanyListRequest = new GetUserCompanyListRequest();
            mUserCompanyListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        }
        if(mHttpProxy == null){
            mHttpProxy = new HttpProxy(this);
        }
    }


    /**
     * Posts the shared list request. On success it rebuilds both backing lists from the response
     * and shows each section only when its list is non-empty. It also brings the cached default
     * company in BaseInfo in line with the server's default.
     */
    private synchronized void getData(){


        mHttpProxy.post(mUserCompanyListRequest, new  HttpProxy.OnResponse<GetUserCompanyListResponse>(){
            @Override
            public void onResponse(GetUserCompanyListResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // On a non-OK result the old rows stay as they were and only the server's prompt
                // is shown.
                if (!result.isResultOk()) {
                    CustomToast.showToast(MyCompanyActivity.this, result.getMessageToPrompt());
                } else {
                    // Clearing before refilling keeps a reload after an exit or cancel from adding
                    // duplicate rows.
                    mCompanyList.clear();
                    mAuthingCompanyList.clear();
                    // A null or empty regular list hides that header and recycler view.
                    if (result.getRegularCompanyList() != null&&result.getRegularCompanyList().size()>0) {
                        mAuthedTextView.setVisibility(View.VISIBLE);
                        mCompanyRecylerView.setVisibility(View.VISIBLE);
                        mCompanyList.addAll(result.getRegularCompanyList());
                        mAuthedCompanyItemAdapter.notifyDataSetChanged();

                        // Scans the regular companies for the first one with a non-empty id that
                        // is flagged as default, then stops at it whether or not anything was
                        // written. For example, if the cache holds company "A" and the server's
                        // default is "B", the cache becomes B with company auth true, admin 0,
                        // admin auth status 0, company auth status 2 and an empty department name.
                        // If the default is already "A", nothing changes.
                        for(CompanyItem companyItem: result.getRegularCompanyList()){
                            // Rows with an empty company id are skipped, so they can never be
                            // taken as the default.
                            if(!TextUtils.isEmpty(companyItem.getCompanyId())){
                                if(companyItem.isDefaultCompany()){

                                    String currentCompanyId = BaseInfo.getInstance().getmUserInfo().getCompanyId();
                                    // equals is called on the non-empty server id, so a null
                                    // cached id just counts as different and triggers the
                                    // overwrite.
                                    if(!companyItem.getCompanyId().equals(currentCompanyId)) {

                                        BaseInfo.getInstance().getmUserInfo().setIsCompanyAuth(true);
                                        BaseInfo.getInstance().getmUserInfo().setIsCompanyAdmin(0);
                                        BaseInfo.getInstance().getmUserInfo().setCompanyAdminAuthStatus(0);
                                        BaseInfo.getInstance().getmUserInfo().setCompanyAuthStatus(2);
                                        BaseInfo.getInstance().getmUserInfo().setCompanyId(companyItem.getCompanyId());
                                        BaseInfo.getInstance().getmUserInfo().setCompanyName(companyItem.getCompanyName());
                                        BaseInfo.getInstance().getmUserInfo().setCompanyIndustry(companyItem.getIndustry());
                                        BaseInfo.getInstance().getmUserInfo().setDepartmentName("");
                                    }
                                    break;
                                }
                            }
                        }
                    }else{
                        mAuthedTextView.setVisibility(View.GONE);
                        mCompanyRecylerView.setVisibility(View.GONE);
                    }

                    // Handled apart from the regular list: either section can be shown while the
                    // other is hidden.
                    if (result.getAuthCompanyList() != null&&!result.getAuthCompanyList().isEmpty()) {
                        mAuthingTextView.setVisibility(View.VISIBLE);
                        mAuthingRecylerView.setVisibility(View.VISIBLE);
                        mAuthingCompanyList.addAll(result.getAuthCompanyList());
                        mAuthingCompanyItemAdapter.notifyDataSetChanged();
                    }else{
                        mAuthingTextView.setVisibility(View.GONE);
                        mAuthingRecylerView.setVisibility(View.GONE);
                    }
                    // A toast appears only when both lists came back empty after a successful
                    // response.
                    if(mAuthingCompanyList.isEmpty()&& mCompanyList.isEmpty()){
                        CustomToast.showToast(MyCompanyActivity.this, "暂无单位");
                    }

                }

            }

            // A transport failure leaves both lists and the cache untouched.
            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showNetworkExceptionToast(MyCompanyActivity.this, null);
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });

    }

    /**
     * Only the company id is passed, under the extra key "companyId".
     */
    private void toCompanyDetail(CompanyItem companyItem){

        Intent intent = new Intent(this, CompanyDetailActivity.class);

        intent.putExtra("companyId", companyItem.getCompanyId());

        startActivity(intent);
    }

    /**
     * Asks the server to make this company the default. On success it copies the returned user
     * fields into BaseInfo, then reloads. The company auth status is always set to 2 rather than
     * read from the response. When the reload's default matches the new cached id, getData's sync
     * step leaves the cache alone.
     */
    private void setDefaultCompany(CompanyItem companyItem) {

        SetDefaultCompanyRequest setDefaultCompanyRequest = new SetDefaultCompanyRequest();

        setDefaultCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());

        setDefaultCompanyRequest.setCompanyId(companyItem.getCompanyId());


        mHttpProxy.post(setDefaultCompanyRequest, new HttpProxy.OnResponse<SetDefaultCompanyResponse>() {
            @Override
            public void onResponse(SetDefaultCompanyResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // Putting the literal first means a null result string counts as failure instead
                // of throwing.
                if ("ok".equals(result.getResult())) {
                    UserInfoItem newInfo = result.getUserMap();

                    // With no user map in the response, the cache is kept but the success toast
                    // and the reload still happen.
                    if (newInfo != null) {
                        BaseInfo.getInstance().getmUserInfo().setIsCompanyAuth(newInfo.getIsCompanyAuth());
                        BaseInfo.getInstance().getmUserInfo().setIsCompanyAdmin(newInfo.getIsCompanyAdmin());
                        BaseInfo.getInstance().getmUserInfo().setCompanyId(newInfo.getCompanyId());
                        BaseInfo.getInstance().getmUserInfo().setCompanyName(newInfo.getCompanyName());
                        BaseInfo.getInstance().getmUserInfo().setCompanyIndustry(newInfo.getCompanyIndustry());
                        BaseInfo.getInstance().getmUserInfo().setDepartmentName(newInfo.getDepartmentName());
                        BaseInfo.getInstance().getmUserInfo().setCompanyAuthStatus(2);
                        BaseInfo.getInstance().getmUserInfo().setCompanyAdminAuthStatus(newInfo.getCompanyAdminAuthStatus());

                    }

                    CustomToast.showToast(MyCompanyActivity.this, "已设为默认单位");
                    getData();
                } else {
                    CustomToast.showToast(MyCompanyActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showNetworkExceptionToast(MyCompanyActivity.this, null);

                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    /**
     * Reached from the regular list's cancel-admin-application callback. It sends a cancel request
     * with auth type "2"; the pending list's cancelAuthing sends the same request type without
     * setting any auth type. On success it reloads and copies the returned user fields.
     */
    private void cancelCompanyAuth(CompanyItem companyItem) {

        CancelCompanyAuthRequest cancelCompanyAuthRequest = new CancelCompanyAuthRequest();

        cancelCompanyAuthRequest.setUserToken(BaseInfo.getInstance().getUserToken());

        cancelCompanyAuthRequest.setCompanyId(companyItem.getCompanyId());
        cancelCompanyAuthRequest.setAuthType("2");

        mHttpProxy.post(cancelCompanyAuthRequest, new HttpProxy.OnResponse<SetDefaultCompanyResponse>() {
            @Override
            public void onResponse(SetDefaultCompanyResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {

                    getData();

                    UserInfoItem newInfo = result.getUserMap();

                    updateUserInfo(newInfo);

                    CustomToast.showToast(MyCompanyActivity.this, "已取消管理员申请");


                } else {
                    CustomToast.showToast(MyCompanyActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showNetworkExceptionToast(MyCompanyActivity.this, null);
                LogHelper.v(TAG, "---- onErrorResponse " + errorMsg.statusCode + " " + errorMsg.getMessage());
            }
        });
    }
    /**
     * Reached from the pending list after the user confirms. On success it reloads both lists and
     * updates the cached company fields from the response. A network failure shows a fixed message
     * rather than the network-exception toast used elsewhere.
     */
    private void cancelAuthing(CompanyItem companyItem) {

        CancelCompanyAuthRequest cancelCompanyAuthRequest = new CancelCompanyAuthRequest();

        cancelCompanyAuthRequest.setUserToken(BaseInfo.getInstance().getUserToken());

        cancelCompanyAuthRequest.setCompanyId(companyItem.getCompanyId());

        mHttpProxy.post(cancelCompanyAuthRequest, new HttpProxy.OnResponse<SetDefaultCompanyResponse>() {
            @Override
            public void onResponse(SetDefaultCompanyResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {

                    getData();

                    UserInfoItem newInfo = result.getUserMap();

                    updateUserInfo(newInfo);

                    CustomToast.showToast(MyCompanyActivity.this, "已撤销此用户的单位认证");

                } else {
                    CustomToast.showToast(MyCompanyActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showToast(MyCompanyActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorMsg.statusCode + " " + errorMsg.getMessage());
            }
        });
    }

    /**
     * Leaves the company after confirmation. It checks success with isResultOk instead of the "ok"
     * string comparison used by the cancel and set-default calls.
     */
    private void exitCompany(CompanyItem companyItem) {

        BowOutCompanyRequest mBowOutCompanyRequest = new BowOutCompanyRequest();

        mBowOutCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());

        mBowOutCompanyRequest.setCompanyId(companyItem.getCompanyId());

        mHttpProxy.post(mBowOutCompanyRequest, new HttpProxy.OnResponse<BowOutCompanyResponse>() {
            @Override
            public void onResponse(BowOutCompanyResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if (result.isResultOk()) {
                    UserInfoItem newInfo = result.getUserMap();
                    updateUserInfo(newInfo);
                    getData();
                    CustomToast.showToast(MyCompanyActivity.this, "已退出此单位");
                    // Sent through the application instance so that receivers registered for this
                    // action elsewhere can refresh their company data after the exit.
                    TTJApplication.getInstance().sendBroadcast(new Intent("intent_action_update_company"));
                } else {
                    CustomToast.showToast(MyCompanyActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showToast(MyCompanyActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorMsg.statusCode + " " + errorMsg.getMessage());
            }
        });

    }

    /**
     * Row callbacks for regular companies: a row tap opens the details, exit asks for confirmation
     * before exitCompany, and the set-default and cancel-admin buttons post their requests at once
     * without confirmation.
     */
    private DefaultCompanyAdapter.OnItemClickListener onItemClickListener = new DefaultCompanyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int postions, CompanyItem companyItem) {
            toCompanyDetail(companyItem);

        }

        @Override
        public void onExitCompanyClickListener(int postions, final CompanyItem companyItem) {
            ConfirmDialogHelper builder = new ConfirmDialogHelper(MyCompanyActivity.this);
            // Nothing is sent unless the positive button is pressed; cancel or dismissing the
            // dialog only closes it.
            builder.setMessage("确定退出此单位吗?").setCancelable(true).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    exitCompany(companyItem);
                }
            });
            mConfirmDialog = builder.create();
            if (!mConfirmDialog.isShowing()) {
                mConfirmDialog.show();
            }
        }

        @Override
        public void onSetDefaultCompany(int postions, CompanyItem companyItem) {
            setDefaultCompany(companyItem);
        }

        @Override
        public void onCancelToBeCompanyAdmin(int postions, CompanyItem companyItem) {
            cancelCompanyAuth(companyItem);
        }

        @Override
        public void onRemindClickListener(int postions, CompanyItem companyItem) {

        }
    };

    /**
     * Row callbacks for pending companies: the exit button here cancels the pending authorization
     * after a confirmation dialog, and remind posts a reminder request for that company.
     */
    private DefaultCompanyAdapter.OnItemClickListener onAuthingItemClickListener = new DefaultCompanyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int postions, CompanyItem companyItem) {
            toCompanyDetail(companyItem);
        }

        @Override
        public void onExitCompanyClickListener(int postions, final CompanyItem companyItem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MyCompanyActivity.this);
            builder.setMessage("确定取消单位认证吗?").setCancelable(true).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    cancelAuthing(companyItem);
                }
            });
            mConfirmDialog = builder.create();
            if (!mConfirmDialog.isShowing()) {
                mConfirmDialog.show();
            }
        }

        @Override
        public void onSetDefaultCompany(int postions, CompanyItem companyItem) {


        }

        @Override
        public void onCancelToBeCompanyAdmin(int postions, CompanyItem companyItem) {


        }

        // Reuses one request object across taps and only swaps in the tapped company's id before
        // each post.
        @Override
        public void onRemindClickListener(int postions, CompanyItem companyItem) {
            if(mRemindCompanyAuthRequest==null){
                mRemindCompanyAuthRequest = new RemindCompanyAuthRequest();
                mRemindCompanyAuthRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            }
            mRemindCompanyAuthRequest.setCompanyId(companyItem.getCompanyId());
            mHttpProxy.post(mRemindCompanyAuthRequest, new HttpProxy.OnResponse<RequestReponse>() {
                @Override
                public void onResponse(RequestReponse result) {
                    // A success toast alone; the lists are not reloaded after a reminder.
                    if(result.isResultOk()){
                        CustomToast.showToast(MyCompanyActivity.this, com.meldevo.manager.R.string.action_success);
                    }else{
                        CustomToast.showToast(MyCompanyActivity.this, result.getMessageToPrompt());
                    }

                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                    CustomToast.showNetworkExceptionToast(MyCompanyActivity.this, null);
                }
            });
        }
    };

    /**
     * Only the toolbar's right button is handled. It opens the company search with
     * "isRegisterCompany" set to true and waits for a result under REQUEST_CODE_ADD_COMPANY.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.meldevo.manager.R.id.toolbar_right:
                Intent intent = new Intent(this, SearchCompanyActivity.class);
                intent.putExtra("isRegisterCompany", true);
                startActivityForResult(intent, REQUEST_CODE_ADD_COMPANY);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CODE_ADD_COMPANY:


                break;
        }
    }
    /**
     * Copies every company-related field from the server's user map into the cached user info,
     * including the company auth status as given. A null map leaves the cache unchanged.
     */
    private void updateUserInfo(UserInfoItem userInfoItem){

        if (userInfoItem != null) {
            BaseInfo.getInstance().getmUserInfo().setIsCompanyAuth(userInfoItem.getIsCompanyAuth());
            BaseInfo.getInstance().getmUserInfo().setIsCompanyAdmin(userInfoItem.getIsCompanyAdmin());
            BaseInfo.getInstance().getmUserInfo().setCompanyAdminAuthStatus(userInfoItem.getCompanyAdminAuthStatus());
            BaseInfo.getInstance().getmUserInfo().setCompanyAuthStatus(userInfoItem.getCompanyAuthStatus());
            BaseInfo.getInstance().getmUserInfo().setCompanyId(userInfoItem.getCompanyId());
            BaseInfo.getInstance().getmUserInfo().setCompanyName(userInfoItem.getCompanyName());
            BaseInfo.getInstance().getmUserInfo().setCompanyIndustry(userInfoItem.getCompanyIndustry());
            BaseInfo.getInstance().getmUserInfo().setDepartmentName(userInfoItem.getDepartmentName());
        }
    }
}
