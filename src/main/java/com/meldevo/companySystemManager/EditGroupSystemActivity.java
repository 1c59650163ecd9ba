/*
 * Fills in, or edits, a department member's name, phone, position and sex, and posts them to the
 * server. initView reads a MemberItem from the intent and prepares an
 * UpdateDepartmentMemberRequest. It then fills the form from that item, or, when a picked user id
 * is passed, first fetches that user's details and fills the form from the reply. The save button
 * checks the four inputs, takes the department from the intent and sends the request. On success
 * it returns to GroupSystemActivity with the saved member. The sex field is shared by the picker,
 * setUserInfo and the save handler.
 */
package com.meldevo.companySystemManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.common.bean.UnitSystem.AdminDepartmentMap;
import com.meldevo.common.bean.UnitSystem.GetUserDepartmentInfoReponse;
import com.meldevo.common.bean.UnitSystem.GetUserDepartmentInfoRequest;
import com.meldevo.common.bean.UnitSystem.SaveDepartmentMemberReponse;
import com.meldevo.common.bean.UnitSystem.UpdateDepartmentMemberRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.MemberItem;

import java.util.ArrayList;

public class EditGroupSystemActivity extends ToolBarActivity {
    /**
     * 0-based index into Constant.sex, set by the picker or by setUserInfo; -1 means nothing
     * chosen and blocks saving. The server code is sex + 1, so index 1 is sent as "2".
     */
    public int sex = -1;
    TextView updatedepart_sex;
    EditText updatedepart_position,updatedepart_phone,updatedepart_name;
    GetUserDepartmentInfoRequest getUserDepartmentInfoRequest;
    /**
     * Built early in initView with token, member id, order and possibly a URL, then completed with
     * the form values when save is tapped.
     */
    UpdateDepartmentMemberRequest updateDepartmentMemberRequest;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }


    @Override
    public void initView() {
        setContentView(R.layout.layout_editgroup);
        setStringTitle("填写信息");
        getRightBtn().setText("保存");
        updatedepart_name = findViewById(R.id.updatedepart_name);
        updatedepart_phone = findViewById(R.id.updatedepart_phone);
        updatedepart_position = findViewById(R.id.updatedepart_position);
        updatedepart_sex = findViewById(R.id.updatedepart_sex);
        // Captured as final so the fetch callback, the save handler and its response callback all
        // read and update the same item.
        final MemberItem member = (MemberItem) getIntent().getSerializableExtra("GROUPSYSTEMMEMBER");
        updateDepartmentMemberRequest=new UpdateDepartmentMemberRequest();
        updateDepartmentMemberRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        updateDepartmentMemberRequest.setDepartmentMemberId(member.getId());
        // A member without an id is treated as new and the request is pointed at the
        // saveDepartmentMember endpoint; with an id, the request keeps whatever URL it already
        // has.
        if(TextUtils.isEmpty(member.getId())){
            updateDepartmentMemberRequest.setUrl(Constant.WEB_BASE_ADDRESS + "/2_00_8/saveDepartmentMember.do");
        }
        // The order is also restored on the returned member map after a successful save.
        updateDepartmentMemberRequest.setOrder(member.getOrder());

        // When a user id came back from a picker, name, phone and sex come from the server rather
        // than from the passed item; the position still comes from the item.
        String userId=getIntent().getStringExtra("INTENT_DATA_PICK_RESULT");
        if(userId!=null){

            //通过Id获取信息
            getUserDepartmentInfoRequest = new GetUserDepartmentInfoRequest();
            getUserDepartmentInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            getUserDepartmentInfoRequest.setToUserId(userId);
            new HttpProxy(this).post(getUserDepartmentInfoRequest, new HttpProxy.OnResponse<GetUserDepartmentInfoReponse>() {
                @Override
                public void onResponse(GetUserDepartmentInfoReponse result) {
                    if(result.isResultOk()){
                        member.setUserName(result.getUserMap().getRealName());
                        member.setPhone(result.getUserMap().getPhone());
                        // The number is turned into a string so setUserInfo can match it; for
                        // example 2 becomes "2" and selects index 1.
                        member.setSex(result.getUserMap().getSex()+"");
                        setUserInfo(member);
                    }else{
                        CustomToast.showToast(EditGroupSystemActivity.this, result.getMessageToPrompt());
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                    CustomToast.showNetworkExceptionToast(EditGroupSystemActivity.this, null);
                }
            });


        }else{
            // No picked user, so the form is filled straight from the passed item.
            setUserInfo(member);
        }




        updatedepart_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first two entries of Constant.sex are offered, so the chosen position
                // doubles as the index used by the save handler.
                ScrollCheckView scrollCheckView = new ScrollCheckView(EditGroupSystemActivity.this);
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(Constant.sex[0]);
                arrayList.add(Constant.sex[1]);
                scrollCheckView.showDialog(arrayList);
                scrollCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
                    @Override
                    public void clickOK(int position, int whichOk) {
                        sex = position;
                        updatedepart_sex.setText(Constant.sex[sex]);
                    }

                    @Override
                    public void scrollOverListenser(int position) {
                    }

                    @Override
                    public void clickCancel() {

                    }
                });
            }
        });

        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so each tap shows at most one
                // toast.
                if(TextUtils.isEmpty(updatedepart_name.getText())){
                    CustomToast.showToast(EditGroupSystemActivity.this, "请输入姓名");
                }else if(TextUtils.isEmpty(updatedepart_phone.getText())){
                    CustomToast.showToast(EditGroupSystemActivity.this, "请输入手机号码");
                }else if(TextUtils.isEmpty(updatedepart_position.getText())){
                    CustomToast.showToast(EditGroupSystemActivity.this, "请输入职位");
                }else if(sex==-1){
                    CustomToast.showToast(EditGroupSystemActivity.this, "请选择性别");
                }else{
                    // The progress bar starts before the department check, so both the network
                    // callbacks and the else branch below must stop it.
                    ProgressDialogUtil.startProgressBar(EditGroupSystemActivity.this, null);

                    //修改信息
                    AdminDepartmentMap departmentMap=(AdminDepartmentMap)getIntent().getSerializableExtra("ADMINDEPARTMENTMAP");
                    if(departmentMap!=null){
                        updateDepartmentMemberRequest.setDepartmentId(departmentMap.getId());
                        // The company id is taken from a static field of
                        // CompanySystemMainActivity.
                        updateDepartmentMemberRequest.setCompanyId(CompanySystemMainActivity.group_CompanyId);
                        updateDepartmentMemberRequest.setPhone(updatedepart_phone.getText().toString());
                        updateDepartmentMemberRequest.setPosition(updatedepart_position.getText().toString());
                        updateDepartmentMemberRequest.setRealName(updatedepart_name.getText().toString());
                        // Converts the index back to the server code: 0 is sent as "1" and 1 as
                        // "2", the reverse of setUserInfo.
                        updateDepartmentMemberRequest.setSex((sex+1)+"");

                        new HttpProxy(EditGroupSystemActivity.this).post(updateDepartmentMemberRequest, new HttpProxy.OnResponse<SaveDepartmentMemberReponse>() {
                            @Override
                            public void onResponse(SaveDepartmentMemberReponse result) {
                                ProgressDialogUtil.stopProgressBar();
                                if(result.isResultOk()){
                                    // Copies the order sent with the request onto the returned
                                    // map, so GroupSystemActivity receives the member with that
                                    // order.
                                    result.getMemberMap().setOrder(member.getOrder());
                                    Intent intent = new Intent(EditGroupSystemActivity.this, GroupSystemActivity.class);
                                    // CLEAR_TOP removes the activities above an existing
                                    // GroupSystemActivity, this screen included, and hands it the
                                    // saved member under GROUPSYSTEMNOWCOMPANYITEM.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    intent.putExtra("GROUPSYSTEMNOWCOMPANYITEM", result.getMemberMap());
                                    //跳转到GroupSystemActivity
                                    startActivity(intent);

                                }else{
                                    CustomToast.showToast(EditGroupSystemActivity.this, result.getMessageToPrompt());
                                }
                            }

                            @Override
                            public void onErrorResponse(HttpResponse errorMsg) {
                                ProgressDialogUtil.stopProgressBar();
                                CustomToast.showNetworkExceptionToast(EditGroupSystemActivity.this, null);
                            }
                        });
                    }else{
                        ProgressDialogUtil.stopProgressBar();
                        CustomToast.showToast(EditGroupSystemActivity.this, "数据异常");
                    }

                }
            }
        });
    }

    @Override
    public void bindView() {

    }
    /**
     * Writes only non-empty values, so blank fields keep what the form already shows. Sex "1" maps
     * to index 0 and "2" to index 1; any other value leaves sex and its label unchanged.
     */
    private void setUserInfo(MemberItem member ){
        if(!TextUtils.isEmpty(member.getUserName())){
            updatedepart_name.setText(member.getUserName());
        }

        if(!TextUtils.isEmpty(member.getPhone())){
            updatedepart_phone.setText(member.getPhone());
        }
        if(!TextUtils.isEmpty(member.getPosition())){
            updatedepart_position.setText(member.getPosition());
        }
        if(!TextUtils.isEmpty(member.getSex())){
            // sex holds the 0-based index into Constant.sex; the request sends sex + 1
            if(member.getSex().equals("1")){
                sex=0;
                updatedepart_sex.setText(Constant.sex[sex]);
            }else if(member.getSex().equals("2")){
                sex=1;
                updatedepart_sex.setText(Constant.sex[sex]);
            }
        }

        // For orders "1" and "2" the position field is locked against editing. Its existing text
        // is still sent on save.
        if(member.getOrder().equals("1")||member.getOrder().equals("2")){
            updatedepart_position.setEnabled(false);
            updatedepart_position.setFocusable(false);
        }
    }

}
