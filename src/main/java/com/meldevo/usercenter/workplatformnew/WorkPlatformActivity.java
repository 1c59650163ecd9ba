/*
 * Work platform menu screen with three entries: system management, cadre information and the youth
 * organization platform. initVar fetches the organization for the company id passed in the intent
 * and stores it in tuanOrgItem. Each click opens a screen with all of this screen's intent extras
 * copied over. The cadre and organization screens also get the stored organization. The
 * organization entry only opens once that item has arrived; until then a click shows a wait
 * message and requests it again.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.GetCompanyTuanOrgRequest;
import com.meldevo.common.bean.workplatform.GetCompanyTuanOrgResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.item.OrgItem;

public class WorkPlatformActivity extends ToolBarActivity implements View.OnClickListener{

    private LinearLayout mManageItemLayout;//系统管理
    private LinearLayout mCadreItemLayout;//干部信息
    private LinearLayout mOrganizationItemLayout;//团组织平台
    private String companyId;

    public static final String INTENT_TUANORGITEM = "intent_tuanorgitem";//团组织对象
    /**
     * Stays null until a getTuanOrg reply arrives; an error reply leaves it unchanged.
     */
    private OrgItem tuanOrgItem;//团组织对象


    @Override
    public void initView() {
        setContentView(R.layout.activity_work_paltform_new);
        getMTitleTV().setText("工作台");

        mManageItemLayout = (LinearLayout) findViewById(R.id.awpn_ll_admin);
        mCadreItemLayout = (LinearLayout) findViewById(R.id.awpn_ll_cadre);
        mOrganizationItemLayout = (LinearLayout) findViewById(R.id.awpn_ll_organization);

        mManageItemLayout.setOnClickListener(this);
        mCadreItemLayout.setOnClickListener(this);
        mOrganizationItemLayout.setOnClickListener(this);

    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle bundle) {
        // The "companyId" extra selects which company's organization is requested.
        companyId = getIntent().getStringExtra("companyId");
        getTuanOrg();
    }

    /**
     * 请求团组织信息
     */
    private void getTuanOrg(){
        // A new HttpProxy is made for each call, so a retry from onClick sends a separate request.
        HttpProxy mHttpProxy = new HttpProxy(this);
        GetCompanyTuanOrgRequest getCompanyTuanOrgRequest = new GetCompanyTuanOrgRequest();
        getCompanyTuanOrgRequest.setCompanyId(companyId);
        getCompanyTuanOrgRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mHttpProxy.post(getCompanyTuanOrgRequest, new HttpProxy.OnResponse<GetCompanyTuanOrgResponse>() {

            @Override
            public void onResponse(GetCompanyTuanOrgResponse result) {
                // Whichever successful reply arrives last sets the item; the error callback does
                // nothing, so a failed load leaves it null.
                tuanOrgItem = result.getCompanyTuanOrg();
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.awpn_ll_admin://系统管理

                Intent intent = new Intent(WorkPlatformActivity.this, CompanyDetailActivity.class);
                // Copies every extra from the incoming intent, including companyId, into the new
                // one.
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
            case R.id.awpn_ll_cadre://干部信息

                Intent intent2 = new Intent(WorkPlatformActivity.this, CadreWorkPlatformActivity.class);
                intent2.putExtras(getIntent());
                // Added even if the organization has not arrived yet, in which case the cadre
                // screen gets null under this key.
                intent2.putExtra(INTENT_TUANORGITEM, tuanOrgItem);
                startActivity(intent2);
                break;
            case R.id.awpn_ll_organization: //团组织平台

                // Opening the organization platform needs the loaded item; while it is null the
                // user sees "Loading data, please wait..." and a new request is sent.
                if (tuanOrgItem != null){
                    Intent intent3 = new Intent(WorkPlatformActivity.this, YouthOrganizationPlatformActivity.class);
                    intent3.putExtras(getIntent());
                    intent3.putExtra(INTENT_TUANORGITEM, tuanOrgItem);
                    startActivity(intent3);
                }else {
                    CustomToast.showToast(this, "正在加载数据，请稍后...");
                    getTuanOrg();
                }

                break;
        }
    }
}
