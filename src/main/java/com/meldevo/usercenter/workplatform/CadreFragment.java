/*
 * Shows the signed-in user's name, company, company-verification badge and avatar from BaseInfo,
 * then asks the server whether the user has already reported as a cadre. The answer switches the
 * screen between a report button and a saved report address with an edit label. Taps on either
 * report view open CadreReportActivity or EditReportPositionActivity, chosen by isToReport. The
 * address those screens send back is written into the view in onActivityResult. isToReport,
 * reportAddress and mStatus are shared by the network callback, the click handler and the result
 * handler.
 */
package com.meldevo.usercenter.workplatform;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.MatchCadreInfoRequest;
import com.meldevo.common.bean.user.MatchCadreInfoResponse;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.HtmlWebContentActivity;

public class CadreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Extra key under which CyCadreFragment passes its CadreItem to SearchCompanyActivity; this
     * class never reads it.
     */
    public static final String INTENT_CADRE_ITEM = "carCadreItem";

    /**报到成功时返回码 */
    public static final int REPORT_OK = 289;

    /** 修改报到位置成功时返回码 */
    public static final int EDIT_POSITION_OK = 290;

    private ImageView mHeadIV;
    private ImageView mReportedIV;
    private TextView mCompanyTV;
    private TextView mToReportTV;
    private TextView mEditTV;
    private TextView mNameTV;
    private TextView mReportPositionTV;

    /**
     * True only after the server returned status "0" and before a report result comes back; while
     * false, a tap on the report views opens the edit screen, which also happens when the status
     * is neither "0" nor "1" or the request failed.
     */
    private boolean isToReport;
    /**
     * Last known address, taken from the server or from a returned result, and handed to the
     * report screen.
     */
    private String reportAddress;
    /**
     * Status string from the server, "1" reported or "0" not yet; null until a successful response
     * arrives.
     */
    private String mStatus;
    HttpProxy httpProxy;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_cadre, container, false);
        mHeadIV = (ImageView) mRootView.findViewById(R.id.img_avatar);
        mReportedIV = (ImageView) mRootView.findViewById(R.id.img_already_report);
        mCompanyTV = (TextView) mRootView.findViewById(R.id.fc_tv_company);
        mToReportTV = (TextView) mRootView.findViewById(R.id.fc_tv_to_report);
        mEditTV = (TextView) mRootView.findViewById(R.id.fc_tv_edit);
        mNameTV = (TextView) mRootView.findViewById(R.id.txtView_name);
        mReportPositionTV = (TextView) mRootView.findViewById(R.id.fc_tv_report_position);
        // The report row and the to-report text share one branch in onClick, so either tap does
        // the same thing.
        mRootView.findViewById(R.id.setItemView_statistics).setOnClickListener(this);
        mRootView.findViewById(R.id.fc_ll_report_to).setOnClickListener(this);
        mToReportTV.setOnClickListener(this);

        return mRootView;
    }

    @Override
    public void bindView() {
        mNameTV.setText(BaseInfo.getInstance().getmUserInfo().getRealName());
        mCompanyTV.setText(BaseInfo.getInstance().getmUserInfo().getCompanyName());

        // Status 2 gets the verified badge; any other value gets the unverified one.
        if(2 == BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus()) {
            Drawable drawable = getResources().getDrawable(R.drawable.auth);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first, otherwise the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCompanyTV.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.auth_not);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCompanyTV.setCompoundDrawables(null, null, drawable, null);
        }

        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(BaseInfo.getInstance().getmUserInfo().getPortraitUrl()),
                mHeadIV, R.mipmap.head);
    }

    @Override
    public void initVar() {
        MatchCadreInfoRequest matchCadreInfoRequest = new MatchCadreInfoRequest();
        matchCadreInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        // A new HttpProxy bound to the current activity is created on each call.
        httpProxy = new HttpProxy(getActivity());
        httpProxy.post(matchCadreInfoRequest, new HttpProxy.OnResponse<MatchCadreInfoResponse>() {
            @Override
            public void onResponse(MatchCadreInfoResponse result) {
                // A failed result or an error response leaves the views as they are.
                if (result.isResultOk()) {
                    mStatus = result.getStatus();
                    reportAddress = result.getReportAddress();
                    // Status "1" shows the address, the reported mark and the edit label; status
                    // "0" shows the report button and routes taps to the report screen; any other
                    // value changes nothing.
                    if ("1".equals(mStatus)) {
                        mReportPositionTV.setText(result.getReportAddress());
                        mReportedIV.setVisibility(View.VISIBLE);
                        mEditTV.setVisibility(View.VISIBLE);
                    } else if ("0".equals(mStatus)) {
                        isToReport = true;
                        mToReportTV.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setItemView_statistics:
                Intent statisticsIntent = new Intent(getActivity(), HtmlWebContentActivity.class);
                statisticsIntent.putExtra("HTMLURL",
                        Constant.WEB_ROOT_ADDRESS + "/statistics/index.do?userToken="+BaseInfo.getInstance().getUserToken()+"&time="+ System.currentTimeMillis());
                startActivity(statisticsIntent);
                break;
            case R.id.fc_tv_to_report:
            case R.id.fc_ll_report_to:
                //去报到或已报到/编辑报到位置
                if (isToReport) {
                    Intent reportIntent = new Intent(getActivity(), CadreReportActivity.class);
                    // The report screen gets the current address and status, and it only sends its
                    // request when the status is "0".
                    reportIntent.putExtra(CadreReportActivity.INTENT_REPORT_POSITION, this.reportAddress);
                    reportIntent.putExtra(CadreReportActivity.INTENT_REPORT_STATUS, this.mStatus);
                    startActivityForResult(reportIntent, REPORT_OK);
                } else {
                    Intent editIntent = new Intent(getActivity(), EditReportPositionActivity.class);
                    startActivityForResult(editIntent, EDIT_POSITION_OK);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on requestCode only; resultCode is not checked, so any returned Intent is
        // applied.
        switch (requestCode) {
            case REPORT_OK:
                // data is null when the called screen closes without setting a result, for example
                // when CadreReportActivity is left while still unreported, and then nothing
                // changes.
                if (data != null) {
                    reportAddress = data.getStringExtra(CadreReportActivity.INTENT_REPORT_POSITION);
                    mReportPositionTV.setText(reportAddress);
                    // Once reported, later taps on the report views open the edit screen instead.
                    isToReport = false;
                    mReportedIV.setVisibility(View.VISIBLE);
                    mToReportTV.setVisibility(View.GONE);
                    mEditTV.setVisibility(View.VISIBLE);
                }
                break;
            case EDIT_POSITION_OK:
                if (data != null) {
                    // The edited address is read under CadreReportActivity's position key.
                    reportAddress = data.getStringExtra(CadreReportActivity.INTENT_REPORT_POSITION);
                    mReportPositionTV.setText(reportAddress);
                }
                break;
        }
    }

}
