/*
 * Screen for registering a new unit by name from the toolbar's save button. The button is disabled
 * while a request is in flight. The request carries the organization type from the TOPCOMPANYTYPE
 * extra, the user token, the shared company id and the typed name. On success the typed name is
 * returned to the caller under COMPANYNAME and the screen closes. Otherwise the button is
 * re-enabled and a toast explains why.
 */
package com.meldevo.companySystemManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.UnitSystem.RegisterTempCompanyRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

public class AddCompanySystemActivity extends ToolBarActivity{

    private TextView cmyeditname;
    RegisterTempCompanyRequest registerTempCompanyRequest;

    @Override

    public void initVar(Bundle savedInstanceState) {

    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_addcompany);
        setStringTitle("添加单位");
        cmyeditname = ((EditText) findViewById(R.id.cmyeditname));
        getRightBtn().setText("保存");
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops repeated taps from sending duplicate requests.
                // Every path that keeps the screen open re-enables it: empty input, server refusal
                // and network error.
                getRightBtn().setClickable(false);
                // TextUtils.isEmpty rejects only zero-length input, so a name made of spaces is
                // sent.
                if (TextUtils.isEmpty(cmyeditname.getText())) {
                    getRightBtn().setClickable(true);
                    CustomToast.showToast(AddCompanySystemActivity.this,"请填写单位名称");
                } else {
                    ProgressDialogUtil.startProgressBar(AddCompanySystemActivity.this,null);
                    registerTempCompanyRequest = new RegisterTempCompanyRequest();
                    // If the TOPCOMPANYTYPE extra is absent, this sets null, and the request is
                    // still posted.
                    registerTempCompanyRequest.setOrganizationType(getIntent().getStringExtra("TOPCOMPANYTYPE"));
                    registerTempCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                    // The company id comes from a static field on CompanySystemMainActivity, which
                    // must already hold the right company.
                    registerTempCompanyRequest.setCompanyId(CompanySystemMainActivity.group_CompanyId);
                    registerTempCompanyRequest.setCompanyName(cmyeditname.getText().toString());
                    new HttpProxy(AddCompanySystemActivity.this).post(registerTempCompanyRequest, new HttpProxy.OnResponse<RequestReponse>() {
                        @Override
                        public void onResponse(RequestReponse result) {
                            ProgressDialogUtil.stopProgressBar();
                            getRightBtn().setClickable(true);
                            if (result.isResultOk()) {
                                // The name is read from the field again when the response arrives
                                // and returned with RESULT_OK for the caller to use.
                                setResult(RESULT_OK,new Intent().putExtra("COMPANYNAME",cmyeditname.getText().toString()));
                                CustomToast.showToast(AddCompanySystemActivity.this,"保存成功");
                                finish();
                            } else {
                                CustomToast.showToast(AddCompanySystemActivity.this,result.getMessageToPrompt());
                            }
                        }

                        @Override
                        public void onErrorResponse(HttpResponse errorMsg) {
                            ProgressDialogUtil.stopProgressBar();
                            getRightBtn().setClickable(true);
                            CustomToast.showNetworkExceptionToast(AddCompanySystemActivity.this,null);

                        }
                    });
                }
            }
        });
    }

    @Override
    public void bindView() {

    }
}
