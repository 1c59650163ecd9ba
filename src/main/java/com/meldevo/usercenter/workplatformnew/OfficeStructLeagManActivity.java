/*
 * Lets the user walk a company's department tree, tick or untick people to add to or remove from a
 * league organization, and submit all changes in one request. The root level comes from a
 * company-wide request in bindView. Tapping a department fetches its detail, and each successful
 * response and its name go onto parallel stacks that back navigation and the breadcrumb use. The
 * list subYouthCompanyDepartments feeds the adapter and is replaced on every level change, so
 * getToChangeMember must run before each replacement to save the ticks on the current page into
 * toManageMemberMap.
 */
package com.meldevo.usercenter.workplatformnew;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.GetDepartmentByCompanyIdRequest;
import com.meldevo.common.bean.workplatform.GetDepartmentByCompanyIdResponse;
import com.meldevo.common.bean.workplatform.GetDepartmentDetailByIdRequest;
import com.meldevo.common.bean.workplatform.GetDepartmentDetailByIdResponse;
import com.meldevo.common.bean.workplatform.SaveOrgMemberRequest;
import com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.Http.HttpResponseHelper;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.meldevo.usercenter.workplatformnew.adapter.OfficeMemberAdapter;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class OfficeStructLeagManActivity extends ToolBarActivity implements View.OnClickListener {


	public static final String TAG = OfficeStructActivity.class.getSimpleName();

	/**
	 * Passed to startActivityForResult for the search screen and matched again in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_SEARCH_MANAGE = 11;

	public static final String INTENT_DATA_PICK_RESULT = "INTENT_DATA_PICK_RESULT";

	/**
	 * 请求结果栈
	 */
	private Stack<RequestReponse> reponseStack = new Stack<>();

	/**
	 * Breadcrumb names. A name is pushed before a detail request is sent and popped if that
	 * request fails, so once each response settles this stack holds one entry per entry in
	 * reponseStack; while a request is in flight it is one ahead.
	 */
	private Stack<String> officeNameStack = new Stack<>();
	/**
	 * Items of the level on screen, people and sub-departments mixed. The adapter was built on
	 * this same list, so it is changed in place and followed by notifyDataSetChanged, never
	 * reassigned.
	 */
	private List<SubYouthCompanyDepartment> subYouthCompanyDepartments = new ArrayList<>();

	private GetDepartmentDetailByIdRequest getDepartmentDetailByIdRequest = new GetDepartmentDetailByIdRequest();
	private HttpProxy mHttpProxy;
	/**
	 * Both ids come from the launching intent in initVar; companyId selects the root tree and
	 * leagueOrgId is the organization the save request targets.
	 */
	private String companyId;
	private String leagueOrgId;

	private TextView mOkTextView;
	private UltimateRecyclerView mPeopleRecylerView;
	private OfficeMemberAdapter officeMemberAdapter;
	private TextView indicatorTextView;
	private View mSearchLayout;

	private List<SubYouthCompanyDepartment> toAddList = new ArrayList<>();
	/**
	 * Pending changes keyed by real user id. A person is present only while their tick differs
	 * from their isYouth value: a ticked non-member is added, an unticked member is removed.
	 * Restoring the original tick removes the entry. The map survives level changes and is what
	 * the OK button submits.
	 */
	private HashMap<String, SubYouthCompanyDepartment> toManageMemberMap = new HashMap<>();
	private List<SubYouthCompanyDepartment> toDelList = new ArrayList<>();
	private TextView searchTextView;
	@Override
	public void initView() {
		setContentView(R.layout.activity_office_struct);
		setTitle(R.string.league_member_manage);

		mOkTextView = (TextView) findViewById(R.id.txtView_ok);
		mSearchLayout = findViewById(R.id.layout_search);
		// 部门指示器
		indicatorTextView = (TextView) findViewById(R.id.txtView_indicator);
		// 部门列表
		mPeopleRecylerView = (UltimateRecyclerView) findViewById(R.id.recyclerView_member);
		mPeopleRecylerView.setLayoutManager(new LinearLayoutManager(this));
		officeMemberAdapter = new OfficeMemberAdapter(this, subYouthCompanyDepartments, R.layout.item_office_member_workplatform);
		officeMemberAdapter.setOperateType(OfficeMemberAdapter.OPERATE_TYPE_MAN);
		officeMemberAdapter.setOnItemClickListener(new OfficeMemberAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, SubYouthCompanyDepartment subYouthCompanyDepartment) {
				// An item with a phone number is treated as a person and opens their profile if
				// they have a real user id. An item without one is treated as a department to
				// drill into.
				if (!TextUtils.isEmpty(subYouthCompanyDepartment.getPhone())) {
					if(!TextUtils.isEmpty(subYouthCompanyDepartment.getRealUserId())){
						Intent intent = new Intent(OfficeStructLeagManActivity.this, UserInfoActivity.class);
						intent.putExtra("toUserId", subYouthCompanyDepartment.getRealUserId());
						startActivity(intent);
					}else {
						CustomToast.showToast(OfficeStructLeagManActivity.this, "用户未注册");
					}
				} else {
					// Saves the ticks on this page before getOffice replaces the list. The name is
					// pushed now so the breadcrumb updates at once, and getOffice pops it again if
					// the request fails.
					getToChangeMember();
					officeNameStack.push(subYouthCompanyDepartment.getDepartmentName());
					// 生成指示器
					generateIndicator();
					getOffice(subYouthCompanyDepartment.getId());
				}
			}
		});
		mPeopleRecylerView.setAdapter(officeMemberAdapter);

		mOkTextView = (TextView) findViewById(R.id.txtView_ok);
		searchTextView = (TextView) findViewById(R.id.search_text);
		searchTextView.setText(com.easemob.easeui.R.string.search);
		mSearchLayout.setVisibility(View.VISIBLE);
		mOkTextView.setVisibility(View.VISIBLE);
		mOkTextView.setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);
	}

	@Override
	public void bindView() {
		// Loads the root level with members added before sub-departments, and members with isYouth
		// 1 start ticked. Unlike getOffice and onBackPressed, pending entries in toManageMemberMap
		// are not applied to this list.
		GetDepartmentByCompanyIdRequest getDepartmentByCompanyIdRequest = new GetDepartmentByCompanyIdRequest();
		getDepartmentByCompanyIdRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		getDepartmentByCompanyIdRequest.setCompanyId(companyId);
		mHttpProxy.post(getDepartmentByCompanyIdRequest, new HttpProxy.OnResponse<GetDepartmentByCompanyIdResponse>() {
			@Override
			public void onResponse(GetDepartmentByCompanyIdResponse result) {
				if (result.isResultOk()) {
					subYouthCompanyDepartments.addAll(result.getDepartmentsMap().getYouthDepartmentMap().getMembers());
					subYouthCompanyDepartments.addAll(result.getDepartmentsMap().getYouthDepartmentMap().getSubYouthCompanyDepartments());
					for (SubYouthCompanyDepartment subYouthCompanyDepartment : subYouthCompanyDepartments) {
						if (1 == subYouthCompanyDepartment.getIsYouth()) {
							subYouthCompanyDepartment.setIsChecked(true);
						}
					}
					officeMemberAdapter.notifyDataSetChanged();
					reponseStack.push(result);
					officeNameStack.push(result.getDepartmentsMap().getYouthDepartmentMap().getDepartmentName());
					StringBuilder builder = new StringBuilder();
					// Only company responses contribute here. With just the root pushed, this
					// gives a single "Name>" breadcrumb and a search hint of the search label
					// followed by that name.
					for (int i = 0; i < reponseStack.size(); i++) {
						RequestReponse requestReponse = reponseStack.get(i);
						if (requestReponse instanceof GetDepartmentByCompanyIdResponse) {
							String officeName = ((GetDepartmentByCompanyIdResponse) requestReponse).getDepartmentsMap().getYouthDepartmentMap().getDepartmentName();
							builder.append(officeName).append(">");
							searchTextView.setText("搜索:" + officeName);
						}
					}
					indicatorTextView.setText(builder.toString());
				} else {
					CustomToast.showToast(OfficeStructLeagManActivity.this, result.getMessageToPrompt());
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				HttpResponseHelper.exceptionPrompt(OfficeStructLeagManActivity.this, errorMsg);
			}
		});
	}

	@Override
	public void initVar(Bundle savedInstanceState) {
		mHttpProxy = new HttpProxy(this);
		companyId = getIntent().getStringExtra("companyId");
		leagueOrgId = getIntent().getStringExtra("intent_data_league_id");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_search:
				// The search screen gets the company, the organization, the manage mode and the
				// current hint. Its result is handled in onActivityResult.
				Intent intent = new Intent(this, LeagueMemberSearchActivity.class);
				intent.putExtra("companyId", companyId);
				intent.putExtra("intent_data_league_id", leagueOrgId);
				intent.putExtra("intent_data_operate_type", LeagueMemberSearchActivity.OPERATE_TYPE_MAN);
				intent.putExtra("intent_data_search_hint", searchTextView.getText());
				startActivityForResult(intent,REQUEST_CODE_SEARCH_MANAGE);
				break;
			case R.id.txtView_ok:
				List<SubYouthCompanyDepartment> toAddList = new ArrayList<>();

				// Flushes the current page's ticks into toManageMemberMap so that changes made on
				// this level are included.
				getToChangeMember();

				ArrayList<SubYouthCompanyDepartment> toAddMemberList = new ArrayList<>();
				ArrayList<SubYouthCompanyDepartment> toDelMemberList = new ArrayList<>();
				StringBuilder toAddMemberBuilder = new StringBuilder();
				StringBuilder toDelMemberBuilder = new StringBuilder();

				// Each map entry goes to exactly one side. An isYouth 1 entry is in the map only
				// when unticked, so it is removed; any other entry is ticked and added. Ids are
				// joined with a trailing comma in HashMap iteration order, so users 7 and 9 give
				// "7,9,", and an empty side sends an empty string. The value sent is getUserId,
				// not the real user id used as the map key.
				for (SubYouthCompanyDepartment memberItem : toManageMemberMap.values()) {
					LogHelper.v(TAG, "---- memberItem " + memberItem.getUserId());
					if (1 == memberItem.getIsYouth()) {
						if (!memberItem.isChecked()) {
							toDelMemberList.add(memberItem);
							toDelMemberBuilder.append(memberItem.getUserId()).append(",");
						}
					} else {
						if (memberItem.isChecked()) {
							toAddMemberList.add(memberItem);
							toAddMemberBuilder.append(memberItem.getUserId()).append(",");
						}
					}
				}
				SaveOrgMemberRequest saveOrgMemberRequest = new SaveOrgMemberRequest();
				saveOrgMemberRequest.setUserToken(BaseInfo.getInstance().getUserToken());
				saveOrgMemberRequest.setAddUserIds(toAddMemberBuilder.toString());
				saveOrgMemberRequest.setDelUserIds(toDelMemberBuilder.toString());
				saveOrgMemberRequest.setTuanOrgId(leagueOrgId);
				// On success the screen closes. On failure it stays open with the pending map
				// intact, so pressing OK again resends the same changes.
				mHttpProxy.post(saveOrgMemberRequest, new HttpProxy.OnResponse<RequestReponse>() {
					@Override
					public void onResponse(RequestReponse result) {
						if (result.isResultOk()) {
							CustomToast.showToast(OfficeStructLeagManActivity.this, R.string.action_success);
							finish();
						} else {
							CustomToast.showToast(OfficeStructLeagManActivity.this, result.getMessageToPrompt());
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						HttpResponseHelper.exceptionPrompt(OfficeStructLeagManActivity.this, errorMsg);
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches one department's detail. On success the list is rebuilt with sub-departments first
	 * and then members, skipping null parts. Each item takes its tick from toManageMemberMap if it
	 * has an entry, else it is ticked when isYouth is 1. The response is pushed so back can
	 * restore this level without a new request. On failure only the name pushed by the click is
	 * popped, which keeps the two stacks in step.
	 */
	private void getOffice(String officeId) {
		GetDepartmentDetailByIdRequest getDepartmentDetailByIdRequest = new GetDepartmentDetailByIdRequest();
		getDepartmentDetailByIdRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		getDepartmentDetailByIdRequest.setDepartmentId(officeId);
		mHttpProxy.post(getDepartmentDetailByIdRequest, new HttpProxy.OnResponse<GetDepartmentDetailByIdResponse>() {
			@Override
			public void onResponse(GetDepartmentDetailByIdResponse result) {
				if (result.isResultOk()) {
					subYouthCompanyDepartments.clear();
					if (result.getSubYouthCompanyDepartments() != null) {
						subYouthCompanyDepartments.addAll(result.getSubYouthCompanyDepartments());
					}
					if (result.getMembers() != null) {
						subYouthCompanyDepartments.addAll(result.getMembers());
					}

					for (SubYouthCompanyDepartment subYouthCompanyDepartment : subYouthCompanyDepartments) {
						SubYouthCompanyDepartment existDepartment = toManageMemberMap.get(subYouthCompanyDepartment.getRealUserId());
						if (existDepartment != null) {
							subYouthCompanyDepartment.setIsChecked(existDepartment.isChecked());
						} else {
							if (1 == subYouthCompanyDepartment.getIsYouth()) {
								subYouthCompanyDepartment.setIsChecked(true);
							}
						}
					}

					officeMemberAdapter.notifyDataSetChanged();
					reponseStack.push(result);
				} else {
					officeNameStack.pop();
					generateIndicator();
					CustomToast.showToast(OfficeStructLeagManActivity.this, result.getMessageToPrompt());
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				officeNameStack.pop();
				generateIndicator();
				HttpResponseHelper.exceptionPrompt(OfficeStructLeagManActivity.this, errorMsg);
			}
		});
	}

	/**
	 * 生成部门标识器
	 */
	private void generateIndicator() {
		// Joins names from bottom to top in insertion order, each followed by ">"; a stack holding
		// A then B gives "A>B>".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < officeNameStack.size(); i++) {
			String officeName = officeNameStack.get(i);
			builder.append(officeName).append(">");
		}
		indicatorTextView.setText(builder.toString());
	}

	/**
	 * Compares each visible item's tick with its isYouth value and records only the differences.
	 * An isYouth 1 item that is unticked is stored, and re-ticking it removes the entry; for other
	 * items the reverse holds. Later pages overwrite earlier entries for the same real user id.
	 */
	private void getToChangeMember() {
		// 比较变化的成员
		for (SubYouthCompanyDepartment memberItem : subYouthCompanyDepartments) {
			if (memberItem.getIsYouth() == 1) {
				if (!memberItem.isChecked()) {
					toDelList.add(memberItem);
					toManageMemberMap.put(memberItem.getRealUserId(), memberItem);
				} else {
					toManageMemberMap.remove(memberItem.getRealUserId());
				}
			} else {
				if (memberItem.isChecked()) {
					toAddList.add(memberItem);
					toManageMemberMap.put(memberItem.getRealUserId(), memberItem);
				} else {
					toManageMemberMap.remove(memberItem.getRealUserId());
				}
			}
		}
	}

	/**
	 * Built the first time it is needed and then reused; the isShowing check stops repeated back
	 * presses from showing it twice.
	 */
	private Dialog mConfirmDialog;
	@Override
	public void onBackPressed() {

		// Runs first so that both the unsaved-changes check and the restored page see the latest
		// ticks.
		getToChangeMember();

		// Size 1 means only the root response is left. Size 0 happens when the root request never
		// succeeded, and that case also exits here.
		if (reponseStack.size() <= 1) {
			// 初始化后栈中会有一个
			if (toManageMemberMap.size() == 0) {
				super.onBackPressed();
			}  else {
				if (mConfirmDialog == null) {
					ConfirmDialogHelper helper = new ConfirmDialogHelper(this);
					helper.setMessage("团员名单还未保存，确定退出吗？")
							.setCancelable(true)
							.setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Leaving this way discards every pending change in
									// toManageMemberMap.
									dialog.dismiss();
									finish();
								}
							});
					mConfirmDialog = helper.create();
				}
				if (!mConfirmDialog.isShowing()) {
					mConfirmDialog.show();
				}
			}
		} else {
			// 移除当前栈顶的
			reponseStack.pop();
			// Pops the name with the response. The new top is then redrawn from its cached
			// response, and pending ticks are reapplied just as getOffice does.
			officeNameStack.pop();
			generateIndicator();
			RequestReponse reponse = reponseStack.get(reponseStack.size() - 1);
			if (reponse != null) {
				subYouthCompanyDepartments.clear();
				// Company responses add members first and detail responses add sub-departments
				// first, matching the order used when each was loaded. Any other response type is
				// cast as a detail response.
				if (reponse instanceof GetDepartmentByCompanyIdResponse) {
					GetDepartmentByCompanyIdResponse realResponse = (GetDepartmentByCompanyIdResponse) reponse;
					subYouthCompanyDepartments.addAll(realResponse.getDepartmentsMap().getYouthDepartmentMap().getMembers());
					subYouthCompanyDepartments.addAll(realResponse.getDepartmentsMap().getYouthDepartmentMap().getSubYouthCompanyDepartments());
				} else {
					GetDepartmentDetailByIdResponse realResponse = (GetDepartmentDetailByIdResponse) reponse;
					if (realResponse.getSubYouthCompanyDepartments() != null) {
						subYouthCompanyDepartments.addAll(realResponse.getSubYouthCompanyDepartments());
					}
					if (realResponse.getMembers() != null) {
						subYouthCompanyDepartments.addAll(realResponse.getMembers());
					}
				}


				for (SubYouthCompanyDepartment subYouthCompanyDepartment : subYouthCompanyDepartments) {
					SubYouthCompanyDepartment existDepartment = toManageMemberMap.get(subYouthCompanyDepartment.getRealUserId());
					if (existDepartment != null) {
						subYouthCompanyDepartment.setIsChecked(existDepartment.isChecked());
					} else {
						if (1 == subYouthCompanyDepartment.getIsYouth()) {
							subYouthCompanyDepartment.setIsChecked(true);
						}
					}
				}

				officeMemberAdapter.notifyDataSetChanged();

			} else {
				// A null entry at the top of the stack ends the screen instead of drawing an empty
				// level.
				finish();
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the search screen returns RESULT_OK, this screen finishes as well, dropping any
		// pending ticks without the confirmation dialog.
		switch (requestCode){
			case REQUEST_CODE_SEARCH_MANAGE:
				if(RESULT_OK==resultCode){
					finish();
				}
				break;
			default:
				break;
		}
	}

}
