/*
 * Looks up the league organisation of the company given in the "companyId" extra, shows its name,
 * and offers two entries that open member screens for it. The lookup is posted once in initView;
 * on a failed result or a network error the screen shows a prompt and closes. orgItem is the
 * shared state between the response and the click handler: it stays null until a successful answer
 * arrives, and taps are ignored until then. Both entries forward all incoming extras plus the
 * company id and the organisation id.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.GetCompanyTuanOrgRequest;
import com.meldevo.common.bean.workplatform.GetCompanyTuanOrgResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.Http.HttpResponseHelper;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyMemberActivity;
import com.meldevo.usercenter.item.OrgItem;

public class LeagueMemberManageActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Extra key for the organisation id passed to the member screens.
     */
    public static final String INTENT_DATA_LEAGUE_ID = "intent_data_league_id";
    /**
     * Optional caller-supplied title.
     */
    public static final String INTENT_DATA_TITLE = "intent_data_title";
    private String companyId;//单位ID
    private HttpProxy mHttpProxy;
    private OrgItem orgItem;//组织信息
    private TextView mTuanOrgNameTextView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_league_member_manage);
        String title = getIntent().getStringExtra(INTENT_DATA_TITLE);
        // A missing or empty title falls back to the league_member_manage string resource.
        if (TextUtils.isEmpty(title)) {
            setTitle(R.string.league_member_manage);
        } else {
            setStringTitle(title);
        }
        mTuanOrgNameTextView = (TextView) findViewById(R.id.txtView_tuan_name);
        findViewById(R.id.setItemView_from_organization).setOnClickListener(this);
        findViewById(R.id.setItemView_from_company).setOnClickListener(this);
        // Sent as is in the request, even if the caller passed no companyId and it is null.
        companyId = getIntent().getStringExtra("companyId");
        mHttpProxy = new HttpProxy(this);
        GetCompanyTuanOrgRequest getCompanyTuanOrgRequest = new GetCompanyTuanOrgRequest();
        getCompanyTuanOrgRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        getCompanyTuanOrgRequest.setCompanyId(companyId);
        mHttpProxy.post(getCompanyTuanOrgRequest, new HttpProxy.OnResponse<GetCompanyTuanOrgResponse>() {
            @Override
            public void onResponse(GetCompanyTuanOrgResponse result) {
                // orgItem is assigned only on this branch, so after a failed result it stays null.
                if (result.isResultOk()) {
                    mTuanOrgNameTextView.setText(result.getCompanyTuanOrg().getOrgName());
                    orgItem = result.getCompanyTuanOrg();
                } else {
                    CustomToast.showNetworkExceptionToast(LeagueMemberManageActivity.this, result.getMessageToPrompt());
                    // The screen closes after the prompt, because nothing here works without the
                    // organisation.
                    finish();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // The error is passed to HttpResponseHelper.exceptionPromptExit, which receives
                // this activity along with it.
                HttpResponseHelper.exceptionPromptExit(LeagueMemberManageActivity.this, errorMsg);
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
    public void onClick(View v) {
        // Taps made before the lookup succeeds do nothing, since the organisation id is not yet
        // known.
        if (orgItem != null) {
            switch (v.getId()) {
                case R.id.setItemView_from_organization://机构成员
                    Intent intent = new Intent(LeagueMemberManageActivity.this, OfficeStructLeagManActivity.class);
                    // Incoming extras are copied first, so the companyId and organisation id put
                    // in afterwards override any extras with the same keys.
                    intent.putExtras(getIntent());
                    intent.putExtra("companyId", companyId);
                    intent.putExtra(INTENT_DATA_LEAGUE_ID, orgItem.getId());
                    startActivity(intent);
                    break;
                case R.id.setItemView_from_company://单位成员
                    Intent intent1 = new Intent(LeagueMemberManageActivity.this, CompanyMemberActivity.class);
                    intent1.putExtras(getIntent());
                    intent1.putExtra("companyId", companyId);
                    intent1.putExtra(INTENT_DATA_LEAGUE_ID, orgItem.getId());
                    // Passes CompanyMemberActivity.OPERATE_TYPE_MAN as the operate type; the
                    // organisation entry sends no such extra.
                    intent1.putExtra("intent_data_operate_type", CompanyMemberActivity.OPERATE_TYPE_MAN);
                    startActivity(intent1);
                    break;
            }
        }
    }
}
