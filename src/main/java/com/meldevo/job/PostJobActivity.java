/*
 * Builds a job posting and sends it to the server, either as a new post or as an edit of a JobItem
 * passed in the launching intent. Every choice the user makes is written into one shared
 * EditJobPositionRequest. When a JobItem exists, the same value is also copied into it, and the
 * updated item is handed back to the caller on success. Industry, position, education, experience
 * and salary come from code tables that BaseDBManager loads, each chosen in a dialog; the company
 * comes from a list fetched in bindView; the address comes from a map-search activity result.
 * Pressing post checks every field in a fixed order and sends the request only when all checks
 * pass.
 */
package com.meldevo.job;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.meldevo.activity.BaiduMapSearchLocation;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.job.EditJobPositionRequest;
import com.meldevo.common.bean.job.GetUserCanAdvJobsCompanyListRequest;
import com.meldevo.common.bean.job.GetUserCanAdvJobsCompanyListResponse;
import com.meldevo.common.bean.job.JobItem;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.text.TextLengthFilter;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.HttpProxy.OnResponse;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.MyListViewDialog.OnDlgItemOnClickListener;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.common.view.ScrollCheckView.ClickScrollListenser;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import com.renneza.view.SetItemTxtAndArrowView;
import com.renneza.view.SetItemTxtView;

import java.util.ArrayList;

/**
 * Handles the click for each form row and the post button itself, so a single onClick switch
 * drives every picker.
 */
public class PostJobActivity extends ToolBarActivity implements
		OnClickListener {
	/**
	 * Request code passed to startActivityForResult for the map-search screen and matched again in
	 * onActivityResult.
	 */
	private static final int GET_ADDRESS = 289;
	private static final int PICK_COMPANY_OK = 290;
	public static final String INTNET_COMPANY_ITEMS="company_items";
	/**
	 * Job being edited, or null for a new post; when present, every picked value is mirrored into
	 * it so the caller receives the edited item.
	 */
	private JobItem jobItem;
	/**
	 * Collects every field of the post; the post-button checks read from here, not from the views.
	 */
	EditJobPositionRequest editJobPositionRequest = new EditJobPositionRequest();
	private HttpProxy httpProxy;
	private Dialog mOpenLocationDialog;
	private SetItemTxtView mIndustrySITV;
	private SetItemTxtView mPositionSITV;
	private SetItemTxtView mRequirementSITV;
	private SetItemTxtView mExperienceSITV;
	private SetItemTxtView mSalaryRangeSITV;
	private SetItemTxtView mRecruitCompanySITV;
	private SetItemTxtAndArrowView mLocationSV;
	private EditText mDutyET;
	private EditText mDemandET;
	private Button mPostBTN;
	private ScrollCheckView mScrollCheckView;
	private CompanyItem mCompanyItem;
	private ArrayList<CompanyItem> companyItems;
	@Override
	public void initView() {
		// The layout must be set before findViews looks up its views, and findViews must run
		// before setValus, which writes into those views.
		setContentView(R.layout.activity_post_job);
		mScrollCheckView =new ScrollCheckView(this);
		httpProxy = new HttpProxy(this);
		jobItem = (JobItem) getIntent().getSerializableExtra(
				"intent_job_item");
		findViews();
		setValus();
	}
	private void setValus() {
		// A company item in the intent takes priority: only the company fields and address are
		// prefilled, and no JobItem fields are copied even if a JobItem was also passed.
		mCompanyItem = (CompanyItem) getIntent().getSerializableExtra("intent_company_item");
		if(mCompanyItem!=null){
			setCompany();
		}
		else if(jobItem!=null){
			// Copies each stored field of the job being edited into the request so that an edit
			// can be posted without reopening every picker.
			editJobPositionRequest.setCompanyId(jobItem.getCompanyInfo().getCompanyId());
			editJobPositionRequest.setPositionId(jobItem.getPositionId());
			editJobPositionRequest.setCompanyName(jobItem.getCompanyInfo().getCompanyName());
			editJobPositionRequest.setAddress(jobItem.getAddress());
			editJobPositionRequest.setLatitude(jobItem.getLatitude());
			editJobPositionRequest.setLongitude(jobItem.getLongitude());
			editJobPositionRequest.setCityCode(jobItem.getCityCode());
			editJobPositionRequest.setProvinceCode(jobItem.getProvinceCode());
			editJobPositionRequest.setEdu(jobItem.getEdu());
			editJobPositionRequest.setExp(jobItem.getExp());
			editJobPositionRequest.setIndustrys(jobItem.getIndustrys());
			editJobPositionRequest.setFirstPosition(jobItem.getFirstPosition());
			editJobPositionRequest.setSecondPosition(jobItem.getSecondPosition());
			editJobPositionRequest.setSalary(jobItem.getSalary());
			// Each view shows the display name looked up from the stored code in the matching code
			// table; the type strings here must match the ones passed to getDatas in onClick.
			setSTV(mIndustrySITV, jobItem.getIndustrys(), "industry");
			setSTV(mPositionSITV, jobItem.getSecondPosition(), "jobPosition");
			setSTV(mRequirementSITV, jobItem.getEdu(), "edu");
			setSTV(mExperienceSITV, jobItem.getExp(), "workExperience");
			setSTV(mSalaryRangeSITV, jobItem.getSalary(), "salaryRange");
			mRecruitCompanySITV.setDescription(jobItem.getCompanyInfo().getCompanyName());
			mDutyET.setText(jobItem.getDuty());
			mDemandET.setText(jobItem.getDemand());
		// Stored addresses use the form "name\ndetail", the same format onActivityResult builds;
		// for "Park Tower\nNo. 5 Road" the row shows "(No. 5 Road)". A single-line address leaves
		// the row unchanged.
		String addressLines[] = new String(jobItem.getAddress()).split("\n");
			if(addressLines!=null&&addressLines.length>0){
				if(addressLines.length>=2){
					mLocationSV.setDescription("("+addressLines[1]+")");
				}
			}
		}
	}
	/**
	 * Applies mCompanyItem to the request and the form, and is used both at startup and after
	 * picking from the company dialog. Coordinates are always replaced, but the address is
	 * replaced only when the company has a non-empty one; otherwise the earlier address stays.
	 */
	private void setCompany() {
		editJobPositionRequest.setCompanyId(mCompanyItem.getCompanyId());
		editJobPositionRequest.setCompanyName(mCompanyItem.getCompanyName());
		mRecruitCompanySITV.setDescription(mCompanyItem.getCompanyName());
		editJobPositionRequest.setLatitude(mCompanyItem.getLatitude());
		editJobPositionRequest.setLongitude(mCompanyItem.getLongitude());
		if(!TextUtils.isEmpty(mCompanyItem.getAddress())){
			String addressLines[] = new String(mCompanyItem.getAddress()).split("\n");
			if(addressLines!=null&&addressLines.length>0){
				// For "A\nB" the row and the request address are first set to "A" and then
				// overwritten with "B", so the second line wins whenever there is one.
				mLocationSV.setDescription(addressLines[0]);
				editJobPositionRequest.setAddress(addressLines[0]);
				if(addressLines.length>=2){
					mLocationSV.setDescription(addressLines[1]);
					editJobPositionRequest.setAddress(addressLines[1]);
				}
			}
			
		}
		// Keeps the edited JobItem's location in step with the company just applied.
		if(jobItem!=null){
			jobItem.setLatitude(mCompanyItem.getLatitude());
			jobItem.setLongitude(mCompanyItem.getLongitude());
			jobItem.setAddress(editJobPositionRequest.getAddress());
		}
	}
	private void findViews() {
		getMTitleTV().setText("发布职位");
		mIndustrySITV = (SetItemTxtView) findViewById(R.id.apj_stv_industry);
		mPositionSITV = (SetItemTxtView) findViewById(R.id.apj_stv_position);
		mRequirementSITV = (SetItemTxtView) findViewById(R.id.apj_stv_edu_requirement);
		mExperienceSITV = (SetItemTxtView) findViewById(R.id.apj_stv_work_experience);
		mSalaryRangeSITV = (SetItemTxtView) findViewById(R.id.apj_stv_salary_range);
		mRecruitCompanySITV = (SetItemTxtView) findViewById(R.id.apj_stv_recruit_company);
		mDutyET = (EditText) findViewById(R.id.apj_et_duty);
		mDemandET = (EditText) findViewById(R.id.apj_et_demand);
		mPostBTN = (Button) findViewById(R.id.apj_btn_post);
		mLocationSV = (SetItemTxtAndArrowView) findViewById(R.id.apj_stv_work_location);
		mIndustrySITV.setOnClickListener(this);
		mPositionSITV.setOnClickListener(this);
		mRequirementSITV.setOnClickListener(this);
		mExperienceSITV.setOnClickListener(this);
		mSalaryRangeSITV.setOnClickListener(this);
		mLocationSV.setOnClickListener(this);
		mRecruitCompanySITV.setOnClickListener(this);
		mPostBTN.setOnClickListener(this);
		// Both text fields get a TextLengthFilter built with 2000; the post handler checks the
		// same 2000 upper bound again before sending.
		mDutyET.setFilters(new InputFilter[]{new TextLengthFilter(2000, this)});
		mDemandET.setFilters(new InputFilter[]{new TextLengthFilter(2000, this)});
	}

	@Override
	public void bindView() {
		// Fetches the companies this user may post jobs for. The reply arrives asynchronously, so
		// until it does the company row does nothing when tapped.
		GetUserCanAdvJobsCompanyListRequest getUserCanAdvJobsCompanyListRequest = new GetUserCanAdvJobsCompanyListRequest();
		HttpProxy mHttpProxy = new HttpProxy(this);
		getUserCanAdvJobsCompanyListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mHttpProxy.post(getUserCanAdvJobsCompanyListRequest, new OnResponse<GetUserCanAdvJobsCompanyListResponse>() {

			@Override
			public void onResponse(GetUserCanAdvJobsCompanyListResponse result) {
				// companyItems is assigned only for an "ok" result with a non-empty list; an empty
				// list leaves it null, which also disables the company picker.
				if ("ok".equals(result.getResult())) {
					if (result.getAdvJobsCompanyList().size()>0) {
						companyItems =result.getAdvJobsCompanyList();
					}
				} else {
					CustomToast.showToast(PostJobActivity.this, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				CustomToast.showToast(PostJobActivity.this, "网络异常，请稍后重试");
			}
		});
		
	}

	@Override
	public void initVar(Bundle savedInstanceState) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apj_stv_industry:
	
			// datas is a field so the dialog callback can index it later. Each picker reloads it,
			// so a callback always reads the list loaded by the most recent picker opened.
			datas = getDatas("industry");
			MyListViewDialog mIndustryDialog = new MyListViewDialog(this, "请选择单位行业", getStr(datas), new OnDlgItemOnClickListener() {

				@Override
				public void onDlgItemOnClick(int position,String itemStr) {
					mIndustrySITV.setDescription(itemStr);
					// The dialog list was built from datas by getStr in the same order, so
					// position maps straight to the chosen row and its code.
					editJobPositionRequest.setIndustrys(datas.get(position).getCode());
					if(jobItem!=null){
						jobItem.setIndustrys(datas.get(position).getCode());
					}
				}
			});

			mIndustryDialog.show();
			break;
	
		case R.id.apj_stv_position:
			// 招聘职位

				datas = getDatas("jobPosition");
				// With no first-level positions there is nothing to show, so the handler stops
				// after the toast.
				if(datas.size()<1){
					CustomToast.showToast(this, "暂无数据");
					return;
				}
				// The second column starts with the children of the first top-level row, the one
				// initially selected in the two-column picker.
				String parentcode = datas.get(0).getCode();
				String type = datas.get(0).getType();
				secondDatas = BaseDBManager.getInstance().getBaseInfrosFromParentEdit(type, parentcode);
				ArrayList<String> secondNames = new ArrayList<String>();
				for(BaseInfro baseInfro : secondDatas){
					secondNames.add(baseInfro.getName());
				}
				mScrollCheckView.showDialog(getStr(datas), secondNames);
				mScrollCheckView.setClickScrollListenser(new ClickScrollListenser(){

					@Override
					public void clickOK(int position1,int position2) {
						mPositionSITV.setDescription(secondDatas.get(position2).getName());
						// position1 indexes the top-level list and position2 indexes secondDatas.
						// secondDatas is rebuilt by scrollOverListenser each time the first column
						// settles, so it holds the children of the row last scrolled to.
						editJobPositionRequest.setFirstPosition(""+datas.get(position1).getCode());
						editJobPositionRequest.setSecondPosition(""+secondDatas.get(position2).getCode());
						if(jobItem!=null){
							jobItem.setFirstPosition(""+datas.get(position1).getCode());
							jobItem.setSecondPosition(""+secondDatas.get(position2).getCode());
						}
					}

					@Override
					public void scrollOverListenser(int position) {
						// When the first column settles on a new row, that row's children are
						// loaded and the second column is refreshed to show them.
						String parentcode = datas.get(position).getCode();
					String type = datas.get(position).getType();
					secondDatas = BaseDBManager.getInstance().getBaseInfrosFromParentEdit(type, parentcode);
					ArrayList<String> secondNames = new ArrayList<String>();
					for(BaseInfro baseInfro : secondDatas){
						secondNames.add(baseInfro.getName());
					}
					mScrollCheckView.refreshData(secondNames);
						
					}

					@Override
					public void clickCancel() {
						
					}
					
				});
				
				
			break;

		case R.id.apj_stv_edu_requirement:
			// 学历要求
			
			datas = getDatas("edu");
			MyListViewDialog mEduDialog = new MyListViewDialog(this, "请选择学历要求", getStr(datas), new OnDlgItemOnClickListener() {

				@Override
				public void onDlgItemOnClick(int position,String itemStr) {
					mRequirementSITV.setDescription(itemStr);
					editJobPositionRequest.setEdu(datas.get(position).getCode());
					if(jobItem!=null){
						jobItem.setEdu(datas.get(position).getCode());
					}
				}
			});

			mEduDialog.show();
			break;

		case R.id.apj_stv_work_experience:
			// 工作经验
			datas = getDatas("workExperience");
			MyListViewDialog mExperienceDialog = new MyListViewDialog(this, "请选择工作经验", getStr(datas), new OnDlgItemOnClickListener() {

				@Override
				public void onDlgItemOnClick(int position,String itemStr) {
					mExperienceSITV.setDescription(itemStr);
					editJobPositionRequest.setExp(datas.get(position).getCode());
					if(jobItem!=null){
						jobItem.setExp(datas.get(position).getCode());
					}
				}
			});

			mExperienceDialog.show();
			break;

		case R.id.apj_stv_salary_range:
			// 薪酬范围
			
			datas = getDatas("salaryRange");
			MyListViewDialog mSalaryRangeDialog = new MyListViewDialog(this, "请选择薪酬范围", getStr(datas), new OnDlgItemOnClickListener() {

				@Override
				public void onDlgItemOnClick(int position,String itemStr) {
					mSalaryRangeSITV.setDescription(itemStr);
					editJobPositionRequest.setSalary(datas.get(position).getCode());
					if(jobItem!=null){
						jobItem.setSalary(datas.get(position).getCode());
					}
				}
			});

			mSalaryRangeDialog.show();
			
			break;
		case R.id.apj_stv_recruit_company:
			// 招聘单位
            if(companyItems!=null){
				// The dialog is built only after the company list has arrived; picking an entry
				// goes through setCompany, the same path used for a company passed in the intent.
				MyListViewDialog mCompanyDialog = new MyListViewDialog(this, "请选择单位", ChooseBaseInfoUtil.getCompanys(companyItems), new OnDlgItemOnClickListener() {

				@Override
				public void onDlgItemOnClick(int position,String itemStr) {
					mCompanyItem = companyItems.get(position);
					setCompany();
				}
			});
				mCompanyDialog.show();
			}
			break;
		case R.id.apj_stv_work_location:
			
			// With location enabled, the map-search screen opens and its result comes back under
			// GET_ADDRESS. Otherwise the user is asked to enable location first.
			if(CommonUtils.gPSIsOPen(this)){
				Intent intent = new Intent(PostJobActivity.this,BaiduMapSearchLocation.class);
				startActivityForResult(intent,GET_ADDRESS);
			}
			else{
				ConfirmDialogHelper builder = new ConfirmDialogHelper(PostJobActivity.this);
				builder.setMessage("请先打开定位功能").setCancelable(true).setNegativeButton(
						com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 打开系统定位设置界面
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// Opens the system location settings with request code 0, which
						// onActivityResult ignores, so returning from settings changes nothing in
						// the form.
						startActivityForResult(intent,0);
					}
				});
				mOpenLocationDialog = builder.create();
				if(!mOpenLocationDialog.isShowing())
					mOpenLocationDialog.show();
			}
			break;
		case R.id.apj_btn_post:
			// 发布
			if(TextUtils.isEmpty(editJobPositionRequest.getIndustrys())){
				CustomToast.showToast(this, "请选择单位行业");
				return;
			}
			if(TextUtils.isEmpty(editJobPositionRequest.getSecondPosition())){
				CustomToast.showToast(this, "请选择招聘职位");
				return;
			}
			if(TextUtils.isEmpty(editJobPositionRequest.getEdu())){
				CustomToast.showToast(this, "请选择学历要求");
				return;
			}
			if(TextUtils.isEmpty(editJobPositionRequest.getExp())){
				CustomToast.showToast(this, "请选择工作经验");
				return;
			}
			if(TextUtils.isEmpty(editJobPositionRequest.getSalary())){
				CustomToast.showToast(this, "请选择薪酬范围");
				return;
			}
			if(TextUtils.isEmpty(editJobPositionRequest.getCompanyId())){
				CustomToast.showToast(this, "请选择招聘单位");
				return;
			}
			if(TextUtils.isEmpty(editJobPositionRequest.getAddress())){
				CustomToast.showToast(this, "请选择招聘地址");
				return;
			}
			// Length is String.length in UTF-16 units. Duty and demand must each be between 15 and
			// 2000 inclusive, so 14 fails and 15 passes.
			if(mDutyET.getText().toString().length()<15){
				CustomToast.showToast(this, "岗位职责不得小于15字");
				return;
			}
			if(mDutyET.getText().toString().length()>2000){
				CustomToast.showToast(this, "岗位职责不得大于2000字");
				return;
			}
			if(mDemandET.getText().toString().length()<15){
				CustomToast.showToast(this, "任职要求不得小于15字");
				return;
			}
			if(mDemandET.getText().toString().length()>2000){
				CustomToast.showToast(this, "任职要求不得大于2000字");
				return;
			}
			// Only the JobItem copy is updated here; postJob copies the same text into the
			// request.
			if(jobItem!=null){
				jobItem.setDuty(mDutyET.getText().toString());
				jobItem.setDemand(mDemandET.getText().toString());
			}
			postJob();
			break;

		default:
			break;
		}
	}

	private void postJob() {
		// Detaching the listener blocks repeat taps while the request is in flight. It is
		// reattached on a failed result or a network error, and not on success, because the
		// activity finishes.
		mPostBTN.setOnClickListener(null);
		// Token and text fields are filled in just before sending, so they reflect the values at
		// the moment of posting.
		editJobPositionRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		editJobPositionRequest.setDuty(mDutyET.getText().toString());
		editJobPositionRequest.setDemand(mDemandET.getText().toString());
		httpProxy.post(editJobPositionRequest, new OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				if (result.isResultOk()) {
					CustomToast.showToast(PostJobActivity.this, "发布成功");
					Intent intent = new Intent();
					if(jobItem!=null){
						// The edited item is returned with state "0". For a new post the result
						// intent has no item extra, but RESULT_OK is still set.
						jobItem.setState("0");
						intent.putExtra("intent_job_item", jobItem);
					}
					setResult(RESULT_OK,intent);
					finish();
				} else {
					// Shows the element at index 1 of the server's message list as the failure
					// text.
					CustomToast.showToast(PostJobActivity.this, result.getMessage().get(1));
					mPostBTN.setOnClickListener(PostJobActivity.this);
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				mPostBTN.setOnClickListener(PostJobActivity.this);
				CustomToast.showNetworkExceptionToast(PostJobActivity.this, null);
				
			}
		});
	
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GET_ADDRESS:
			// 位置
			if (data != null) {
				// Combines the place name and detail into the "name\ndetail" form that setValus
				// and setCompany later split on the newline; the row shows only the bracketed
				// detail.
				String address = data.getStringExtra("name") + "\n" + data.getStringExtra("address_detail");
				String addressDetail = "(" + data.getStringExtra("address_detail") + ")";
				String cityCode = data.getStringExtra("cityCode");
				String provinceCode = data.getStringExtra("provinceCode");
				String longitude = data.getStringExtra("longitude");
				String latitude = data.getStringExtra("latitude");
			
				// All location fields are replaced together, in both the request and the JobItem,
				// so coordinates and region codes stay consistent with the address.
				editJobPositionRequest.setCityCode(cityCode);
				editJobPositionRequest.setProvinceCode(provinceCode);
				editJobPositionRequest.setAddress(address);
				editJobPositionRequest.setLatitude(latitude);
				editJobPositionRequest.setLongitude(longitude);
				if(jobItem!=null){
					jobItem.setCityCode(cityCode);
					jobItem.setProvinceCode(provinceCode);
					jobItem.setAddress(address);
					jobItem.setLatitude(latitude);
					jobItem.setLongitude(longitude);
				}
				mLocationSV.setDescription(addressDetail);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Shared between onClick and the picker callbacks: datas holds the table rows for the open
	 * dialog, secondDatas holds the second-level positions for the current first-level choice.
	 */
	ArrayList<BaseInfro> secondDatas = null;
	ArrayList<BaseInfro> datas = null;
	/**
	 * Loads the editable rows of one code table; the type string selects the table, such as
	 * "industry" or "edu".
	 */
	private ArrayList<BaseInfro> getDatas(String type){
		return BaseDBManager.getInstance().getCardsForEdit(type);
	}
	/**
	 * 设置字符串描述
	 * @param mSTV
	 * @param code
	 */
	private void setSTV(SetItemTxtView mSTV,String code,String type){

		// When no row matches the code and type, the view keeps whatever text it already had.
		BaseInfro mBaseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(code, type);
		if(mBaseInfro!=null){
			mSTV.setDescription(mBaseInfro.getName());
		}

	}
	/**
	 * Keeps the order of the input list, so index i of the result names row i of datas.
	 */
	private ArrayList<String> getStr(ArrayList<BaseInfro> datas){
		ArrayList<String> strings = new ArrayList<String>();
		for(BaseInfro baseInfro : datas){
			strings.add(baseInfro.getName());
		}
		return strings;
	}
	/**
	 * Maps companies to their names, keeping the input order.
	 */
	private ArrayList<String> getCompanys(ArrayList<CompanyItem> datas){
		ArrayList<String> strings = new ArrayList<String>();
		for(CompanyItem companyItem : datas){
			strings.add(companyItem.getCompanyName());
		}
		return strings;
	}
}
