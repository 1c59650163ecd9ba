/*
 * Collects a new company group's name and the role it is created under, then passes both to
 * ChatRoomInviteActivity and waits for its result. bindView shows each role button only to users
 * who hold that role, labelled with their company name or reported position. When the invite
 * screen returns RESULT_OK, the new group's id is forwarded to CreateChatRoomScsActivity and this
 * screen closes.
 */
package com.meldevo.message.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.CreateCompanyGroupRequest;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

/**
 * 设置企业群组名称
 * 
 */
public class SetCompanyChatRoomNameActivity extends ToolBarActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private EditText mGroupNameEditText;

	private RadioButton mCompanyAdminButton;
	private RadioButton mCyCadreButton;

	private static final int USER_TYPE_ADMIN = 1;
	private static final int USER_TYPE_CY_CADRE = 2;
	
	private int createUserType;

	private static final boolean DEBUG = true;
	private static final String TAG = SetCompanyChatRoomNameActivity.class.getSimpleName();

	/**
	 * Request code for the invite screen, matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_INVITE_COMPANY = 1;

	@Override
	public void initView() {
		setContentView(R.layout.activity_set_company_chat_room_name);
		setTitle(R.string.set_group_name);
		getRightBtn().setText(R.string.next_step);
		getRightBtn().setOnClickListener(this);

		mGroupNameEditText = (EditText) findViewById(R.id.edtTxt_group_name);

		mCompanyAdminButton = (RadioButton) findViewById(R.id.radio_company_admin);
		mCyCadreButton = (RadioButton) findViewById(R.id.radio_cy_cadre);

		mCompanyAdminButton.setOnCheckedChangeListener(this);
		mCyCadreButton.setOnCheckedChangeListener(this);
	}

	@Override
	public void bindView() {
		// An admin's button shows the company name and starts checked; for anyone else it is
		// hidden and unchecked, so onClick falls through to the cadre role.
		if (BaseInfo.getInstance().getmUserInfo().isCompanyAdmin()) {

			String companyName = BaseInfo.getInstance().getmUserInfo().getCompanyName();
			mCompanyAdminButton.setText(companyName);
			mCompanyAdminButton.setChecked(true);
		} else {
			mCompanyAdminButton.setVisibility(View.GONE);
			mCompanyAdminButton.setChecked(false);
		}

		if (BaseInfo.getInstance().getmUserInfo().isCadre()) {

			String cyCadre = BaseInfo.getInstance().getmUserInfo().getReportPosition();
			mCyCadreButton.setText(cyCadre);
			mCyCadreButton.setChecked(true);

		} else {
			mCyCadreButton.setVisibility(View.GONE);
			mCyCadreButton.setChecked(false);
		}
	}

	@Override
	public void initVar(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toolbar_right:
			// Trimmed, so a name made only of spaces counts as empty and is refused.
			String name = mGroupNameEditText.getText().toString().trim();

			if (TextUtils.isEmpty(name)) {
				CustomToast.showToast(this, "请输入群名称");
				return;
			}

			Intent intent = new Intent(this, ChatRoomInviteActivity.class);
			intent.putExtra("group_name", name);
			
			// The admin role is sent only when its button is checked; in every other case,
			// including when neither button is checked, the cadre role is sent.
			if(mCompanyAdminButton.isChecked()){
				intent.putExtra("create_role", CreateCompanyGroupRequest.ROLE_COMPANY_ADMIN);
			}else{
				intent.putExtra("create_role", CreateCompanyGroupRequest.ROLE_CY_CADRE);
			}
			
			this.startActivityForResult(intent, REQUEST_CODE_INVITE_COMPANY);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// DEBUG is a constant true, so every check change is logged.
		if (DEBUG)
			LogHelper.v(TAG, "--- onCheckedChanged " + isChecked);

		switch (buttonView.getId()) {
		case R.id.radio_company_admin:

			break;
		case R.id.radio_cy_cadre:

			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		case REQUEST_CODE_INVITE_COMPANY:
			
			// Only RESULT_OK moves on; on any other result this screen stays open and the user can
			// edit the name.
			if(RESULT_OK==resultCode){
				Intent intent=new Intent(this, CreateChatRoomScsActivity.class);
				intent.putExtra("groud_id", data.getStringExtra("groud_id"));
				// If the returned data has no "is_from_create" flag, true is assumed.
				intent.putExtra("is_from_create", data.getBooleanExtra("is_from_create", true));
				startActivity(intent);
				// Finishing here keeps Back on the detail screen from returning to this naming
				// step.
				finish();
			}
			
			break;

		default:
			break;
		}
    }
}
