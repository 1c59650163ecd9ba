/*
 * Lets the user browse a company's department tree level by level and, in pick or manage mode,
 * returns the members ticked on any level to the caller. initVar reads the company id and earlier
 * picks, initView wires the list and its tap handler, and bindView loads the root level. Tapping a
 * department calls getOffice, which pushes each loaded response on reponseStack, while
 * officeNameStack holds the names shown in the breadcrumb indicator. Back moves the top level into
 * leftReponses and redisplays the one below from its stored response. The OK button collects
 * ticked members from all stored levels, and a result from the search screen is passed straight
 * back.
 */
package com.meldevo.usercenter.workplatformnew;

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
import com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.Http.HttpResponseHelper;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.meldevo.usercenter.workplatformnew.adapter.OfficeMemberAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 部门结构界面
 */
public class OfficeStructActivity extends ToolBarActivity implements View.OnClickListener {

	/**
	 * Extra holding one of the OPERATE_TYPE_* values; it is read in initView and passed on to the
	 * search screen.
	 */
	public static final String INTENT_DATA_OPERATE_TYPE = "intent_data_operate_type";
	public static final String INTENT_DATA_TITLE = "intent_data_title"; // intent中的title

	/**
	 * Extra holding a serializable list of members picked earlier; their real user ids pre-tick
	 * matching entries on each loaded level and keep picks from levels never opened.
	 */
	public static final String INTENT_DATA_CHECKED_MEMBER = "intent_data_checked_member"; // intent中已选
																					// 成员

	/**
	 * 返回结果
	 */
	public static final String INTENT_DATA_PICK_RESULT = "INTENT_DATA_PICK_RESULT"; // 选择结果列表

	/**
	 * Default mode; like OPERATE_TYPE_MAN it keeps the OK button visible, and the list hides
	 * positions.
	 */
	public static final int OPERATE_TYPE_PICK = 0;

	public static final int OPERATE_TYPE_MAN = 1;

	/**
	 * 访问列表
	 */
	public static final int OPERATE_TYPE_VISIT = 2;

	/**
	 * 从搜索界面跳转标识
	 */
	public static final int REQUEST_CODE_SEARCH = 11;

	/**
	 * Only OPERATE_TYPE_VISIT changes behaviour here: it hides the OK button and makes the adapter
	 * show positions on the root level.
	 */
	private int operateType = OPERATE_TYPE_PICK;

	private String companyId;

	private TextView mOkTextView;

	private UltimateRecyclerView mPeopleRecylerView;

	/**
	 * Single list backing the adapter; getOffice and back clear and refill it in place, so the
	 * adapter keeps the same reference and only needs notifyDataSetChanged.
	 */
	private List<SubYouthCompanyDepartment> subYouthCompanyDepartments = new ArrayList<>();

	private OfficeMemberAdapter officeMemberAdapter;

	private HttpProxy mHttpProxy;

	private View mSearchLayout;

	private TextView indicatorTextView;

	/**
	 * One response per visited level, root at the bottom and the shown level on top. The shown
	 * list holds the same entry objects as the top response, so ticks made on screen are stored in
	 * it.
	 */
	private Stack<RequestReponse> reponseStack = new Stack<RequestReponse>();
	/** Levels left with back, oldest first. Members ticked there are still picked. */
	private List<RequestReponse> leftReponses = new ArrayList<RequestReponse>();

	/**
	 * Breadcrumb names; a name is pushed before a drill-down request so the indicator updates at
	 * once, and popped again if that request fails, keeping depth in step with reponseStack.
	 */
	private Stack<String> officeNameStack = new Stack<String>();

	private TextView searchTextView;

	@Override
	public void initView() {
		setContentView(R.layout.activity_office_struct);
		String title = getIntent().getStringExtra(INTENT_DATA_TITLE);
		if (TextUtils.isEmpty(title)) {
			setTitle(R.string.office);
		} else {
			setStringTitle(title);
		}
		mOkTextView = (TextView) findViewById(R.id.txtView_ok);
		mSearchLayout = findViewById(R.id.layout_search);
		indicatorTextView = (TextView) findViewById(R.id.txtView_indicator);

		mPeopleRecylerView = (UltimateRecyclerView) findViewById(R.id.recyclerView_member);
		mPeopleRecylerView.setLayoutManager(new LinearLayoutManager(this));

		// Falls back to OPERATE_TYPE_PICK when the caller passes no mode.
		operateType = getIntent().getIntExtra(INTENT_DATA_OPERATE_TYPE, OPERATE_TYPE_PICK);
		officeMemberAdapter = new OfficeMemberAdapter(this, subYouthCompanyDepartments);
		officeMemberAdapter.setOperateType(operateType);
		switch (operateType) {
		case OPERATE_TYPE_VISIT:
			officeMemberAdapter.setIsShowPosition(true);
			break;
		default:
			officeMemberAdapter.setIsShowPosition(false);
			break;
		}

		officeMemberAdapter.setOnItemClickListener(new OfficeMemberAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position, SubYouthCompanyDepartment subYouthCompanyDepartment) {
				// An entry without a phone is treated as a department and opened; an entry with a
				// phone is treated as a person.
				if (TextUtils.isEmpty(subYouthCompanyDepartment.getPhone())) {
					// Pushed before the request; getOffice pops it on failure or error.
					officeNameStack.push(subYouthCompanyDepartment.getDepartmentName());
					generateIndicator();

					getOffice(subYouthCompanyDepartment.getId());

				} else {
					// Only entries with a real user id have a profile to open; any other entry
					// shows a toast.
					if (!TextUtils.isEmpty(subYouthCompanyDepartment.getRealUserId())) {
						// 已注册
						Intent intent = new Intent(OfficeStructActivity.this, UserInfoActivity.class);
						intent.putExtra("toUserId", subYouthCompanyDepartment.getRealUserId());
						startActivity(intent);
					} else {
						// 未注册
						CustomToast.showToast(OfficeStructActivity.this, "用户未注册");
					}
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
		// Any value not listed leaves the OK button as initView set it, visible.
		switch (operateType) {
		case OPERATE_TYPE_MAN:
		case OPERATE_TYPE_PICK:
			mOkTextView.setVisibility(View.VISIBLE);
			break;
		case OPERATE_TYPE_VISIT:
			mOkTextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Loads the root level for the companyId read in initVar, using the token from the shared
		// login info.
		GetDepartmentByCompanyIdRequest getDepartmentByCompanyIdRequest = new GetDepartmentByCompanyIdRequest();
		getDepartmentByCompanyIdRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		getDepartmentByCompanyIdRequest.setCompanyId(companyId);
		mHttpProxy.post(getDepartmentByCompanyIdRequest, new HttpProxy.OnResponse<GetDepartmentByCompanyIdResponse>() {
			@Override
			public void onResponse(GetDepartmentByCompanyIdResponse result) {
				if (result.isResultOk()) {
					// On the root level members come first, then sub-departments; getOffice uses
					// the reverse order.
					if (result.getDepartmentsMap().getYouthDepartmentMap().getMembers() != null) {
						subYouthCompanyDepartments.addAll(result.getDepartmentsMap().getYouthDepartmentMap().getMembers());
					}
					subYouthCompanyDepartments
							.addAll(result.getDepartmentsMap().getYouthDepartmentMap().getSubYouthCompanyDepartments());

					// 遍历成员,筛选出本次选择的成员(checked状态为true)
					if (initCheckedMemberList != null && !initCheckedMemberList.isEmpty()) {
						for (SubYouthCompanyDepartment initOldCheckedDepartment : initCheckedMemberList) {
							for (SubYouthCompanyDepartment department : subYouthCompanyDepartments) {
								if (!TextUtils.isEmpty(initOldCheckedDepartment.getRealUserId()) && initOldCheckedDepartment.getRealUserId().equals(department.getRealUserId())) {
									department.setIsChecked(true);
								}
							}
						}

					}

					switch (operateType) {
					case OPERATE_TYPE_VISIT:
						officeMemberAdapter.setIsShowPosition(true);
						break;
					default:
						officeMemberAdapter.setIsShowPosition(false);
						break;
					}

					officeMemberAdapter.notifyDataSetChanged();
					// Pushed after the list is filled; from here on a stack size of 1 means the
					// root, which onBackPressed uses to leave the screen.
					reponseStack.push(result);
					officeNameStack.push(result.getDepartmentsMap().getYouthDepartmentMap().getDepartmentName());
					StringBuilder builder = new StringBuilder();
					// Only root-type responses add a name. With the root as the only entry, the
					// indicator becomes "Name>" and the search hint becomes "搜索:Name".
					for (int i = 0; i < reponseStack.size(); i++) {
						RequestReponse requestReponse = reponseStack.get(i);
						if (requestReponse instanceof GetDepartmentByCompanyIdResponse) {
							GetDepartmentByCompanyIdResponse response = (GetDepartmentByCompanyIdResponse) requestReponse;
							String officeName = response.getDepartmentsMap().getYouthDepartmentMap().getDepartmentName();
							builder.append(officeName).append(">");
							searchTextView.setText("搜索:" + officeName);
						}

					}
					indicatorTextView.setText(builder.toString());
				} else {
					CustomToast.showToast(OfficeStructActivity.this, result.getMessageToPrompt());
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				HttpResponseHelper.exceptionPrompt(OfficeStructActivity.this, errorMsg);
			}
		});
	}

	/**
	 * Replaced in initVar by the intent extra, so it is null when the caller passed none; the
	 * reads below check for that.
	 */
	ArrayList<SubYouthCompanyDepartment> initCheckedMemberList = new ArrayList<SubYouthCompanyDepartment>();

	@Override
	public void initVar(Bundle savedInstanceState) {
		// Must run before bindView, which posts through mHttpProxy and sends companyId.
		mHttpProxy = new HttpProxy(this);
		companyId = getIntent().getStringExtra("companyId");
		initCheckedMemberList = (ArrayList) getIntent().getSerializableExtra(INTENT_DATA_CHECKED_MEMBER);
	}

	GetDepartmentDetailByIdRequest getDepartmentDetailByIdRequest = new GetDepartmentDetailByIdRequest();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtView_ok:
			// 遍历所有包含搜索方式的,搜索checked的人员
			ArrayList<SubYouthCompanyDepartment> checkedMemberList = new ArrayList<SubYouthCompanyDepartment>();
			// Real user ids of every entry seen on walked levels, ticked or not. They drop repeats
			// on left levels and mark which earlier picks were shown.
			java.util.Set<String> shownUserIds = new java.util.HashSet<String>();
			// Walks every visited level, from the current one down to the root, then the levels
			// left with back, newest first, so members ticked on any level are returned, not only
			// those on screen. This works because the list shown holds the same objects as each
			// stacked response, so their checked flags are kept. A member that a level walked
			// earlier shows is not taken again from a level left with back.
			List<RequestReponse> levels = new ArrayList<RequestReponse>(leftReponses);
			// Left levels come first, so an index below leftReponses.size() means a left level.
			// Example: left [L1] and stack [R, D1] give [L1, R, D1], walked as D1, R, L1.
			levels.addAll(reponseStack);
			for (int j = levels.size() - 1; j >= 0; j--) {
				RequestReponse reponse = levels.get(j);
				List<SubYouthCompanyDepartment> tmpList = new ArrayList<SubYouthCompanyDepartment>();
				if (reponse instanceof GetDepartmentByCompanyIdResponse) {
					GetDepartmentByCompanyIdResponse response = (GetDepartmentByCompanyIdResponse) reponse;
					if (response.getDepartmentsMap().getYouthDepartmentMap().getMembers() != null) {
						tmpList.addAll(response.getDepartmentsMap().getYouthDepartmentMap().getMembers());
					}
					if (response.getDepartmentsMap().getYouthDepartmentMap().getSubYouthCompanyDepartments() != null) {
						tmpList.addAll(response.getDepartmentsMap().getYouthDepartmentMap()
										.getSubYouthCompanyDepartments());
					}

				} else {
					GetDepartmentDetailByIdResponse response = (GetDepartmentDetailByIdResponse) reponse;
					if (response.getSubYouthCompanyDepartments() != null) {
						tmpList.addAll(response.getSubYouthCompanyDepartments());
					}
					if (response.getMembers() != null) {
						tmpList.addAll(response.getMembers());
					}
				}

				for (int i = 0; i < tmpList.size(); i++) {
					SubYouthCompanyDepartment memberItem = tmpList.get(i);
					// The skip applies only to left levels; on stacked levels every ticked entry
					// is taken. Example: X ticked on D1 and also listed on L1 is taken once. An
					// entry seen unticked on a stacked level also blocks a ticked copy on a left
					// level.
					boolean shownBefore = j < leftReponses.size() && shownUserIds.contains(memberItem.getRealUserId());
					shownUserIds.add(memberItem.getRealUserId());
					if (memberItem.isChecked() && !shownBefore) {
						checkedMemberList.add(memberItem);
					}
				}
			}
			// Earlier picks on levels not opened this time are kept.
			if (initCheckedMemberList != null) {
				for (SubYouthCompanyDepartment oldChecked : initCheckedMemberList) {
					if (!shownUserIds.contains(oldChecked.getRealUserId())) {
						checkedMemberList.add(oldChecked);
					}
				}
			}

			Intent intent = new Intent();
			// The list is stored as a serializable extra, and RESULT_OK tells the caller to read
			// it.
			intent.putExtra(INTENT_DATA_PICK_RESULT, checkedMemberList);

			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.layout_search:
			// The search screen receives the company, the mode, the earlier picks and the current
			// hint; its result is handled in onActivityResult.
			intent = new Intent(OfficeStructActivity.this, LeagueMemberSearchActivity.class);
			intent.putExtra("companyId", companyId);
			intent.putExtra(INTENT_DATA_OPERATE_TYPE, operateType);

			intent.putExtra(INTENT_DATA_CHECKED_MEMBER, initCheckedMemberList);
			intent.putExtra("intent_data_search_hint", searchTextView.getText());
			startActivityForResult(intent, REQUEST_CODE_SEARCH);
			break;
		default:
			break;
		}
	}

	/**
	 * 得到部门信息
	 * 
	 * @param officeId
	 */
	private void getOffice(String officeId) {
		GetDepartmentDetailByIdRequest getDepartmentDetailByIdRequest = new GetDepartmentDetailByIdRequest();
		getDepartmentDetailByIdRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		getDepartmentDetailByIdRequest.setDepartmentId(officeId);
		mHttpProxy.post(getDepartmentDetailByIdRequest, new HttpProxy.OnResponse<GetDepartmentDetailByIdResponse>() {
			@Override
			public void onResponse(GetDepartmentDetailByIdResponse result) {
				if (result.isResultOk()) {
					// A detail level shows sub-departments first, then members.
					subYouthCompanyDepartments.clear();
					if (result.getSubYouthCompanyDepartments() != null) {
						subYouthCompanyDepartments.addAll(result.getSubYouthCompanyDepartments());
					}
					if (result.getMembers() != null) {
						subYouthCompanyDepartments.addAll(result.getMembers());
					}

					// 遍历成员,筛选出本次选择的成员(checked状态为true)
					if (initCheckedMemberList != null && !initCheckedMemberList.isEmpty()) {
						for (SubYouthCompanyDepartment initOldCheckedDepartment : initCheckedMemberList) {
							for (SubYouthCompanyDepartment department : subYouthCompanyDepartments) {
								if (!TextUtils.isEmpty(initOldCheckedDepartment.getRealUserId()) && initOldCheckedDepartment.getRealUserId().equals(department.getRealUserId())) {
									department.setIsChecked(true);
								}
							}
						}

					}

					// Positions are shown only on the root level in VISIT mode; detail levels
					// always hide them.
					officeMemberAdapter.setIsShowPosition(false);
					officeMemberAdapter.notifyDataSetChanged();
					// Pushed only on success; the matching name was already pushed by the tap
					// handler.
					reponseStack.push(result);

				} else {
					// Removes the name pushed by the tap handler, so both stacks keep the same
					// depth.
					officeNameStack.pop();
					generateIndicator();
					CustomToast.showToast(OfficeStructActivity.this, result.getMessageToPrompt());
				}

			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				officeNameStack.pop();
				generateIndicator();
				HttpResponseHelper.exceptionPrompt(OfficeStructActivity.this, errorMsg);
			}
		});
	}

	/**
	 * 产生标志
	 */
	private void generateIndicator() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < officeNameStack.size(); i++) {
			String officeName = officeNameStack.get(i);
			builder.append(officeName).append(">");
		}
		indicatorTextView.setText(builder.toString());
	}

	@Override
	public void onBackPressed() {
		// At the root, or before the root has loaded (size 0), back leaves the screen as usual.
		if (reponseStack.size() <= 1) {
			super.onBackPressed();
		} else {
			// The level being left is kept so its ticks still count when OK is pressed.
			leftReponses.add(reponseStack.pop());
			officeNameStack.pop();
			generateIndicator();
			// The new top is redisplayed from its stored response, not fetched again, so its tick
			// states stay as the user left them.
			RequestReponse reponse = reponseStack.get(reponseStack.size() - 1);
			if (reponse != null) {
				subYouthCompanyDepartments.clear();
				if (reponse instanceof GetDepartmentByCompanyIdResponse) {
					GetDepartmentByCompanyIdResponse response = (GetDepartmentByCompanyIdResponse) reponse;
					if (response.getDepartmentsMap().getYouthDepartmentMap().getMembers() != null) {
						subYouthCompanyDepartments.addAll(response.getDepartmentsMap().getYouthDepartmentMap().getMembers());
					}
					subYouthCompanyDepartments.addAll(response.getDepartmentsMap().getYouthDepartmentMap()
							.getSubYouthCompanyDepartments());
					// Same rule as bindView: positions show on the root level only in VISIT mode.
					switch (operateType) {
					case OPERATE_TYPE_VISIT:
						officeMemberAdapter.setIsShowPosition(true);
						break;
					default:
						officeMemberAdapter.setIsShowPosition(false);
						break;
					}

				} else {
					GetDepartmentDetailByIdResponse response = (GetDepartmentDetailByIdResponse) reponse;
					if (response.getSubYouthCompanyDepartments() != null) {
						subYouthCompanyDepartments.addAll(response.getSubYouthCompanyDepartments());
					}
					if (response.getMembers() != null) {
						subYouthCompanyDepartments.addAll(response.getMembers());
					}
					officeMemberAdapter.setIsShowPosition(false);
				}
				officeMemberAdapter.notifyDataSetChanged();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only search results are handled; a cancelled search leaves this screen open on its
		// current level.
		switch (requestCode) {
		case REQUEST_CODE_SEARCH:
			if (RESULT_OK == resultCode) {

				@SuppressWarnings("unchecked")
				ArrayList<SubYouthCompanyDepartment> toAddMemberList = (ArrayList<SubYouthCompanyDepartment>) data
						.getSerializableExtra(INTENT_DATA_PICK_RESULT);

				Intent intent = new Intent();
				intent.putExtra(INTENT_DATA_PICK_RESULT, toAddMemberList);

				// Copies every extra from the search result, including INTENT_DATA_PICK_RESULT, so
				// the caller gets the search screen's list unchanged.
				intent.putExtras(data.getExtras());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
