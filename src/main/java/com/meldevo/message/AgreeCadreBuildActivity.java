/*
 * Handles a request from a cadre to become the joint-build contact for a company, and lets the
 * current user agree to it or ignore it. initView sets up the HTTP proxy, the progress dialog and
 * the views, then bindIntent reads the DataMap passed under "build_cadre_info". bindIntent also
 * asks the server whether agreeing is allowed, fills in the applicant's details and prepares the
 * add-contact request. Which buttons appear depends on the server's answer. Agreeing can take two
 * rounds: if the server asks for confirmation, a dialog offers to replace the existing contact and
 * resends the request with status "1".
 */
package com.meldevo.message;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.DataMap;
import com.meldevo.common.bean.message.IsCanCreatContactRequest;
import com.meldevo.common.bean.message.IsCanCreatContactResponse;
import com.meldevo.common.bean.user.AddCompanyContactRequest;
import com.meldevo.common.bean.user.AddCompanyContactResponse;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

/**共建申请：
 *     提示文本：申请成为xx单位的共建负责人，是否同意？ [忽略]    [同意]
 *     1. IsCanCreatContact   // 是否允许共建：1 可同意，0 不可共建，-1 已同意
 *     2. AddCompanyContact   // 返回需确认时，询问是否替换已存在的共建负责人
 */
public class AgreeCadreBuildActivity extends ToolBarActivity implements View.OnClickListener{
    static final String TAG = AgreeCadreBuildActivity.class.getSimpleName();

    /**
     * Volley queue owned by this screen. It is created in bindIntent and stopped in onDestroy.
     */
    private RequestQueue mQueue;
    private ImageLoader imageLoader;
    private Dialog mReplaceContactDialog;

    /**UI 控件*/
    private ImageView mHeadNIV;
    private TextView mNameTV;
    private TextView mCadreIobTV;
    private TextView mTipsTV;
    private Button mIgnoreBTN,mAgreeBTN,mAgreedBTN;

    /**服务类*/
    private HttpProxy httpProxy;
    private ProgressDialogHelper progressDialogHelper;

    /**数据类*/
    private AddCompanyContactRequest addCompanyContactRequest = new AddCompanyContactRequest();
    private DataMap dataMap;

    @Override
    public void initView() {
        httpProxy = new HttpProxy(this);
        setContentView(R.layout.activity_agree_cadre);
        setTitle(R.string.build_apply);
        progressDialogHelper = new ProgressDialogHelper(this);
        findViews();
        bindIntent();
    }

    private void bindIntent(){
        mQueue= Volley.newRequestQueue(this);
        LruImageCache lruImageCache = LruImageCache.instance();
        imageLoader = new ImageLoader(mQueue, lruImageCache);
        // Every later step reads dataMap. If the extra is missing, the next calls throw a
        // NullPointerException.
        dataMap = (DataMap)getIntent().getSerializableExtra("build_cadre_info");
        // The check is asynchronous, so the views below are filled in before its answer arrives.
        // The buttons stay in their layout state until then.
        checkAgreeable();
        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(dataMap.getFromPortraitUrl()),mHeadNIV,R.mipmap.head);
        mNameTV.setText(CommonUtils.getStr(dataMap.getFromNickname()));
        mCadreIobTV.setText(CommonUtils.getStr(dataMap.getFromReportPosition()));
        mTipsTV.setText("申请成为" + dataMap.getCompanyName() + "的共建负责人，是否同意？");
        addCompanyContactRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        addCompanyContactRequest.setCompanyId(dataMap.getCompanyId());
        addCompanyContactRequest.setCadreUserId(dataMap.getFromUserId());
        // Status "0" asks the server to add the contact without replacing an existing one.
        addCompanyContactRequest.setStatus("0");
    }

    private void checkAgreeable(){
        IsCanCreatContactRequest isCanCreatContactRequest = new IsCanCreatContactRequest();
        isCanCreatContactRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        isCanCreatContactRequest.setCompanyId(dataMap.getCompanyId());
        isCanCreatContactRequest.setCadreUserId(dataMap.getFromUserId());
        httpProxy.post(isCanCreatContactRequest, new HttpProxy.OnResponse<IsCanCreatContactResponse>() {
            @Override
            public void onResponse(IsCanCreatContactResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    // Only value 1 wires up click handlers. For 0 the ignore button is relabeled
                    // and shown with no listener, so tapping it does nothing. For -1 only the
                    // already-agreed button is shown. Any other value leaves every button in its
                    // layout state.
                    if (1 ==result.getIsCanCreat()) {
                        mIgnoreBTN.setVisibility(View.VISIBLE);
                        mAgreeBTN.setVisibility(View.VISIBLE);
                        mIgnoreBTN.setOnClickListener(AgreeCadreBuildActivity.this);
                        mAgreeBTN.setOnClickListener(AgreeCadreBuildActivity.this);
                    }
                    else if (0 ==result.getIsCanCreat()) {
                        mIgnoreBTN.setText("不可共建");
                        mIgnoreBTN.setVisibility(View.VISIBLE);
                    }
                    else if (-1 ==result.getIsCanCreat()) {
                        mAgreedBTN.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For a non-"ok" result, the second entry of the server's message list is
                    // shown. A list with fewer than two entries would throw.
                    CustomToast.showToast(AgreeCadreBuildActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(AgreeCadreBuildActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    private void findViews(){
        mHeadNIV = (ImageView)findViewById(R.id.aac_iv_img);
        mNameTV = (TextView)findViewById(R.id.aac_cadre_name);
        mCadreIobTV = (TextView)findViewById(R.id.aac_cadre_job);
        mTipsTV = (TextView)findViewById(R.id.aac_tv_tip);
        mIgnoreBTN = (Button)findViewById(R.id.aac_btn_ignore);
        mAgreeBTN = (Button)findViewById(R.id.aac_btn_agree);
        mAgreedBTN = (Button)findViewById(R.id.aac_btn_agreed);
    }

    @Override
    public void bindView() {

    }

    @Override
    protected void onDestroy() {
        // mQueue is null if onDestroy runs before bindIntent has created it.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aac_btn_ignore:
                // Ignoring sends nothing to the server. It only closes the screen.
                finish();
                break;
            case R.id.aac_btn_agree:
                agreeCadre();
                break;
        }
    }

    private void agreeCadre(){
        // The progress bar is stopped in both callbacks, so it does not stay up after a reply or a
        // network error.
        progressDialogHelper.startProgressBar(this, null);
        httpProxy.post(addCompanyContactRequest, new HttpProxy.OnResponse<AddCompanyContactResponse>() {
            @Override
            public void onResponse(AddCompanyContactResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                progressDialogHelper.stopProgressBar();
                if ("ok".equals(result.getResult())) {
                    // This means the company already has a contact. The request is only finished
                    // after the user confirms the replacement in the dialog.
                    if (result.isNeedConfirm()){
                        ConfirmDialogHelper builder = new ConfirmDialogHelper(AgreeCadreBuildActivity.this);
                        builder.setMessage("单位共建负责人已经存在，是否确认替换?").setCancelable(true)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Changing the shared request's status and calling
                                        // agreeCadre again sends the same ids with status "1". If
                                        // that second reply needs no confirmation, the else branch
                                        // below shows the agreed state.
                                        addCompanyContactRequest.setStatus("1");
                                        agreeCadre();
                                        dialog.dismiss();
                                    }
                                });
                        mReplaceContactDialog = builder.create();
                        if (!mReplaceContactDialog.isShowing()) {
                            mReplaceContactDialog.show();
                        }
                    }else{
                        // Once the agreement is accepted, only the agreed button stays visible,
                        // which blocks a second agree or an ignore.
                        mAgreedBTN.setVisibility(View.VISIBLE);
                        mAgreeBTN.setVisibility(View.GONE);
                        mIgnoreBTN.setVisibility(View.GONE);
                    }

                } else {
                    CustomToast.showToast(AgreeCadreBuildActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                progressDialogHelper.stopProgressBar();
                // The buttons are not changed here, so the user can tap agree again after a
                // network failure.
                CustomToast.showToast(AgreeCadreBuildActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }


}
