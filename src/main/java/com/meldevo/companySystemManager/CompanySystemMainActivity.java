/*
 * Reads a company id and name from the launching intent and asks the server for that company's
 * organization with type "2". It then fills two labels with the names of the top youth and top
 * admin companies. Each label opens SearchCompanySystemActivity with its own TOPCOMPANYTYPE and
 * request code, and a name returned in COMPANYNAME replaces that label's text. Another row opens
 * GroupSystemActivity with the company name.
 */
package com.meldevo.companySystemManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldevo.common.bean.UnitSystem.GetCompanyOrganizationReponse;
import com.meldevo.common.bean.UnitSystem.GetCompanyOrganizationRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

public class CompanySystemMainActivity extends ToolBarActivity {
    TextView addupsystem, addupsystem2;
    GetCompanyOrganizationRequest getCompanyOrganizationRequest;
    /**
     * Static, so it keeps the id from the last time this screen was created, for as long as the
     * class stays loaded.
     */
    public static String group_CompanyId = "";
    public static final String COMPANYNAME = "COMPANYNAME";
    public static final String TOPCOMPANYTYPE = "TOPCOMPANYTYPE";

    @Override
    public void initView() {
        setContentView(R.layout.layout_cpysysedit);
        setStringTitle("单位体系管理");
        group_CompanyId=getIntent().getStringExtra("companyId");
        getCompanyOrganizationRequest=new GetCompanyOrganizationRequest();
        getCompanyOrganizationRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        getCompanyOrganizationRequest.setCompanyId(group_CompanyId);
        getCompanyOrganizationRequest.setOrganizationType("2");
        HttpProxy httpProxy=new HttpProxy(this);
        // Error replies are ignored, so after a failure both labels keep the text from the layout.
        httpProxy.post(getCompanyOrganizationRequest, new HttpProxy.OnResponse<GetCompanyOrganizationReponse>() {
            @Override
            public void onResponse(GetCompanyOrganizationReponse result) {
                if(result.isResultOk()){
                    fillView(result);
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {

            }
        });
        TextView mycompany=(TextView)findViewById(R.id.mycompany);
        mycompany.setText(getIntent().getStringExtra("companyName"));
        findViewById(R.id.mycompanysystem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CompanySystemMainActivity.this,GroupSystemActivity.class).putExtra("companyName",getIntent().getStringExtra("companyName")));
            }
        });
        addupsystem=(TextView)findViewById(R.id.addupsystem);
        addupsystem2=(TextView)findViewById(R.id.addupsystem2);
        addupsystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addupsystem pairs type "1" with request code 1, and addupsystem2 pairs type "2"
                // with request code 0. onActivityResult relies on this pairing to update the right
                // label.
                startActivityForResult(new Intent(CompanySystemMainActivity.this,SearchCompanySystemActivity.class).putExtra(TOPCOMPANYTYPE,"1"),1);
            }
        });
        addupsystem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CompanySystemMainActivity.this,SearchCompanySystemActivity.class).putExtra(TOPCOMPANYTYPE,"2"),0);
            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {

    }

    private void fillView(GetCompanyOrganizationReponse response) {
        // An empty name leaves the label unchanged. The youth company goes to addupsystem2 and the
        // admin company to addupsystem, matching the request codes used for those labels.
        if(!TextUtils.isEmpty(response.getTopYouthCompanyMap().getCompanyName())){
            addupsystem2.setText(response.getTopYouthCompanyMap().getCompanyName());
        }
        if(!TextUtils.isEmpty(response.getTopAdminCompanyMap().getCompanyName())){
            addupsystem.setText(response.getTopAdminCompanyMap().getCompanyName());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Only a RESULT_OK reply with a non-null COMPANYNAME updates a label; for example, request
        // code 0 writes to addupsystem2.
        if (requestCode == 0 && resultCode == RESULT_OK && data.getStringExtra(COMPANYNAME)!=null) {
            addupsystem2.setText(data.getStringExtra(COMPANYNAME));
        } else if (requestCode == 1 && resultCode == RESULT_OK&&data.getStringExtra(COMPANYNAME)!=null) {
            addupsystem.setText(data.getStringExtra(COMPANYNAME));
        }
    }
}
