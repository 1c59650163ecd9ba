/*
 * Screen for adding a child department under a parent department passed in the launching intent.
 * Tapping Complete checks that a name was typed, shows a progress dialog and posts a
 * SaveCompanyDepartmentRequest. The request carries the user token, the shared company id, the
 * parent's id and the new name. On success the screen returns the server's department map to its
 * caller and closes. On a refusal or a network error it shows a toast and stays open.
 */
package com.meldevo.companySystemManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.UnitSystem.AdminDepartmentMap;
import com.meldevo.common.bean.UnitSystem.SaveCompanyDepartmentReponse;
import com.meldevo.common.bean.UnitSystem.SaveCompanyDepartmentRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;

public class AddChildDepartActivity extends BaseActivity {

    private TextView parentname;
    private EditText childdepart_name;
    /**
     * The parent department, read from the ADMINDEPARTMENTMAP extra in initView. Its id becomes
     * the request's top department id, and its name fills parentname.
     */
    AdminDepartmentMap adminDepartmentMap;
    SaveCompanyDepartmentRequest saveCompanyDepartmentRequest;
    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_addchilddepart);
        findViewById(R.id.addchilddepart_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        parentname = ((TextView) findViewById(R.id.parentname));
        childdepart_name = ((EditText) findViewById(R.id.childdepart_name));
        // The launching intent must supply this extra, because the Complete handler and the
        // parentname line at the end of initView both call methods on it.
        adminDepartmentMap = (AdminDepartmentMap) getIntent().getSerializableExtra("ADMINDEPARTMENTMAP");
        findViewById(R.id.addchilddepart_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty name is rejected. A name made of spaces passes this check and is
                // sent as typed.
                if (TextUtils.isEmpty(childdepart_name.getText().toString())) {
                    CustomToast.showToast(AddChildDepartActivity.this,"请填写部门名称");
                } else {
                    // The progress dialog is stopped in both callbacks, so it closes on success,
                    // refusal and network error alike.
                    ProgressDialogUtil.startProgressBar(AddChildDepartActivity.this,null);
                    saveCompanyDepartmentRequest = new SaveCompanyDepartmentRequest();
                    saveCompanyDepartmentRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                    // The company id comes from a static field on CompanySystemMainActivity, so
                    // that field must hold the right company before this request is sent.
                    saveCompanyDepartmentRequest.setCompanyId(CompanySystemMainActivity.group_CompanyId);
                    saveCompanyDepartmentRequest.setTopDepartmentId(adminDepartmentMap.getId());
                    saveCompanyDepartmentRequest.setDepartmentName(childdepart_name.getText().toString());
                    saveCompanyDepartmentRequest.setOrganizationType("2");
                    final AdminDepartmentMap childDepartmentMap = new AdminDepartmentMap();
                    childDepartmentMap.setOrganizationType("2");
                    childDepartmentMap.setDepartmentName(childdepart_name.getText().toString());
                    childDepartmentMap.setHasSub("0");
                    new HttpProxy(AddChildDepartActivity.this).post(saveCompanyDepartmentRequest, new HttpProxy.OnResponse<SaveCompanyDepartmentReponse>() {
                        @Override
                        public void onResponse(SaveCompanyDepartmentReponse result) {
                           ProgressDialogUtil.stopProgressBar();
                            // When isResultOk is false, the screen stays open and shows the
                            // server's prompt, so the user can edit the name and tap Complete
                            // again.
                            if (result.isResultOk()) {
                                CustomToast.showToast(AddChildDepartActivity.this,"添加成功");
                                // The caller gets the department map returned by
                                // the server, under the same key used to pass the parent in.
                                setResult(RESULT_OK,new Intent().putExtra("ADMINDEPARTMENTMAP",result.getComapnyDepartMentMap()));
                                finish();
                            } else {
                                CustomToast.showToast(AddChildDepartActivity.this,result.getMessageToPrompt());
                            }
                        }

                        @Override
                        public void onErrorResponse(HttpResponse errorMsg) {
                            // The screen stays open after a network error. A new request object is
                            // built on the next tap.
                            CustomToast.showNetworkExceptionToast(AddChildDepartActivity.this,null);
                            ProgressDialogUtil.stopProgressBar();
                        }
                    });
                }
            }
        });
        // Runs while initView is being set up, not when a button is clicked, and fills in the
        // parent's name.
        parentname.setText(adminDepartmentMap.getDepartmentName());
    }

    @Override
    public void bindView() {

    }


}
