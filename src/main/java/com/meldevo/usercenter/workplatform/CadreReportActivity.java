/*
 * Confirms a cadre's report: it shows the address passed in by CadreFragment, sends a report
 * request, and on back press hands the address back as its result. mStatus links these steps,
 * since the intent sets it, a successful response flips it to "1", and onBackPressed reads it.
 */
package com.meldevo.usercenter.workplatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.CadreReportRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

/**
 * 团干部报到确认页面
 */
public class CadreReportActivity extends ToolBarActivity implements View.OnClickListener {

    /** 报到地点  */
    public static final String INTENT_REPORT_POSITION = "intent_report_position";
    /** 0:未报到; 1:已报到  */
    public static final String INTENT_REPORT_STATUS = "intent_report_status";

    private TextView mReportAddressTV;
    private Button mReportBTN;

    /**
     * Returned unchanged in onBackPressed; this screen never edits it.
     */
    private String reportAddress;
    /**
     * Holds the passed status until a successful report sets it to "1"; if the caller sent none it
     * stays null and the button does nothing.
     */
    private String mStatus;

    private HttpProxy httpProxy;

    @Override
    public void initView() {
        setContentView(R.layout.activity_confirm_report_info);
        httpProxy = new HttpProxy(this);

        mReportAddressTV = (TextView) findViewById(R.id.acri_tv_report_position);
        mReportBTN = (Button) findViewById(R.id.acri_btn_report);
        mReportBTN.setOnClickListener(this);
    }

    @Override
    public void bindView() {
        reportAddress = getIntent().getStringExtra(INTENT_REPORT_POSITION);
        mReportAddressTV.setText(reportAddress);
        mStatus = getIntent().getStringExtra(INTENT_REPORT_STATUS);
    }

    @Override
    public void initVar(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acri_btn_report:
                //未报到时才发起报到
                if ("0".equals(mStatus)) {
                    cadreReport();
                }
                break;
        }
    }

    private void cadreReport() {
        CadreReportRequest mCadreReportRequest = new CadreReportRequest();
        mCadreReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        httpProxy.post(mCadreReportRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                // Only a result of exactly "ok" counts; any other result or an error response
                // leaves mStatus at "0", so the button can be pressed again.
                if("ok".equals(result.getResult())){
                    mStatus = "1";
                    // Also marks the shared user info as a cadre, so code reading BaseInfo
                    // afterwards sees the change.
                    BaseInfo.getInstance().getmUserInfo().setIsCadre(true);
                    mReportBTN.setText("已报到");
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        //已报到时将报到位置传回上一个界面
        if ("1".equals(mStatus)) {
            Intent data = new Intent();
            data.putExtra(CadreReportActivity.INTENT_REPORT_POSITION, reportAddress);
            // Without this result CadreFragment receives null data and keeps its not-reported
            // view.
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
