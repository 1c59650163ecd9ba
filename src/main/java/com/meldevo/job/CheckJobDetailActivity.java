/*
 * Shows the details of one job position, fetched from the server by the id passed in the intent,
 * and lets the viewer either send a resume or, in a manager view, edit, expire or repost the
 * position. initView reads the id and binds the views, then bindView posts the details request;
 * its success callback stores jobItem, appends the similar positions and calls setValues to fill
 * the screen. Codes for position, education, experience and salary become display names through
 * BaseDBManager lookups. Clicks go through onClick, where resume sending and expiring post further
 * requests and update the buttons in their callbacks. isRefresh is handed back in the result
 * intent when the user presses back.
 */
package com.meldevo.job;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.job.CheckJobPositionDetailsRequest;
import com.meldevo.common.bean.job.CheckJobPositionDetailsResponse;
import com.meldevo.common.bean.job.JobItem;
import com.meldevo.common.bean.job.PositionSetPastRequest;
import com.meldevo.common.bean.job.SendResumeRequest;
import com.meldevo.common.bean.job.SendResumeResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.NoScrollRecyclerView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.job.adapter.CompanyTagAdapter;
import com.meldevo.manager.R;
import com.meldevo.message.Search.FullyLinearLayoutManager;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.renneza.view.SetItemTxtAndArrowView;
import com.renneza.widget.AutoLineFeedLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CheckJobDetailActivity extends ToolBarActivity implements View.OnClickListener {
	private TextView mPostionTV, mExperienceTV, mEduTV, mSalaryTV, mPostTimeTV, mPromulgatorTV, mIdTV,mInfoTV,
			mComapnyNameTV, mComapnyDescriptionTV, mDutyTV, mDemandTV;
	private LinearLayout mCompanyLabelLL,managerLL;
	private HttpProxy httpProxy;
	private ImageView mHeadIV, mComapnyIV;
	private Button mEditBTN, mDeleteBTN, mResumeBTN;
	private SetItemTxtAndArrowView mLocatinSTV;
	/**
	 * Holds the most recently created confirm dialog; every dialog builder here replaces it, so
	 * the isShowing check only ever looks at the new instance.
	 */
	private Dialog mConfirmDialog;
	/** 职位ID */
	private String mPositionId;
	private AutoLineFeedLayout mAutoLineFeedLayout;
	private  CompanyTagAdapter mCompanyTagAdapter;
    private JobItem jobItem;

	/**
	 * Request code used both for editing and for reposting through PostJobActivity;
	 * onActivityResult reacts to this code only.
	 */
	private static final int REPOST_OK = 289;

	private NoScrollRecyclerView recycleView;
	private FindJobAdapter adapter;
	private LinearLayout tagsLL;
	
	/**
	 * Created once with the activity; bindView fills in token and position id just before posting
	 * it.
	 */
	CheckJobPositionDetailsRequest checkJobPositionDetailsRequest = new CheckJobPositionDetailsRequest();
	
	private ArrayList<String> tagsList = new ArrayList<String>();
	
	/**
	 * Backing list for the similar-positions adapter; it is only appended to, and the adapter is
	 * notified after each append.
	 */
	private ArrayList<JobItem> jobItems = new ArrayList<JobItem>();

	/** 通过intent传递过来 */
	public static final String INTENT_JOBITEM = "intent_job_item";

	/**
	 * Set true after a successful expire or edit result, and set false by setValues when the
	 * item's state is "1".
	 */
	private boolean isRefresh;
	private ScrollView scrollView;
	private String state;
	private String positionName= "";
	/** 供 发布者本人 判断是否发生修改 */
	public static final String INTENT_TO_REFRESH = "intent_to_refresh";
	
	@Override
	public void initVar(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_job_detail);
		httpProxy = new HttpProxy(this);
		// No default is supplied, so a missing extra leaves mPositionId null for every request
		// built later.
		mPositionId = getIntent().getStringExtra("intent_job_id");
		findViews();
	}
	private void findViews() {
		getMTitleTV().setText("职位详情");
		scrollView = (ScrollView) findViewById(R.id.ajd_sv_top);
		mPostionTV = (TextView) findViewById(R.id.ajd_tv_position);

		mExperienceTV = (TextView) findViewById(R.id.ajd_tv_experience);
		mEduTV = (TextView) findViewById(R.id.ajd_tv_edu);
		mSalaryTV = (TextView) findViewById(R.id.ajd_tv_salary);
		mPostTimeTV = (TextView) findViewById(R.id.ajd_tv_post_time);

		mPromulgatorTV = (TextView) findViewById(R.id.ajd_tv_promulgator);
		mIdTV = (TextView) findViewById(R.id.ajd_tv_id);

		mComapnyNameTV = (TextView) findViewById(R.id.ajd_tv_company_name);
		mComapnyDescriptionTV = (TextView) findViewById(R.id.ajd_tv_company_description);

		mDutyTV = (TextView) findViewById(R.id.ajd_tv_duty);
		mDemandTV = (TextView) findViewById(R.id.ajd_tv_demand);
		mInfoTV = (TextView) findViewById(R.id.ajd_tv_info);
		mLocatinSTV = (SetItemTxtAndArrowView) findViewById(R.id.setItemView_location);
		mEditBTN = (Button) findViewById(R.id.ajd_btn_edit);
		mDeleteBTN = (Button) findViewById(R.id.ajd_btn_delete);
		mResumeBTN = (Button) findViewById(R.id.ajd_btn_deliver_resume);
		mHeadIV = (ImageView) findViewById(R.id.ajd_iv_head);
		mComapnyIV = (ImageView) findViewById(R.id.ajd_iv_company);
		mAutoLineFeedLayout = (AutoLineFeedLayout) findViewById(R.id.layout_company_tags);
		managerLL = (LinearLayout) findViewById(R.id.ajd_ll_manager);
		
		recycleView = (NoScrollRecyclerView) findViewById(R.id.ajd_nsv_listview);
		recycleView.setLayoutManager(new FullyLinearLayoutManager(this));
		adapter = new FindJobAdapter(jobItems, this);
		adapter.setHead(0);
		recycleView.setAdapter(adapter);
		
		tagsList.clear();
		// The resume button and the company description get their listeners later in setValues,
		// and only when the loaded data calls for them.
		mLocatinSTV.setOnClickListener(this);
		mEditBTN.setOnClickListener(this);
		mDeleteBTN.setOnClickListener(this);
		this.findViewById(R.id.ajd_ll_company_detail).setOnClickListener(this);

	}

	@Override
	public void bindView() {
		checkJobPositionDetailsRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		checkJobPositionDetailsRequest.setPositionId(mPositionId);
		httpProxy.post(checkJobPositionDetailsRequest, new HttpProxy.OnResponse<CheckJobPositionDetailsResponse>() {

			@Override
			public void onResponse(CheckJobPositionDetailsResponse result) {
                if (result.isResultOk()) {
                	jobItem = result.getMap();
                	// Similar positions are added before setValues runs, because setValues shows
                	// the ajd_ll_info block only when jobItems is non-empty.
                	if (result.getJobPositionList().size()>0) {
						jobItems.addAll(result.getJobPositionList());
						adapter.notifyDataSetChanged();
					}
                	setValues();
                }else {
					// Index 1 of the server's message list is the text shown to the user.
					CustomToast.showToast(CheckJobDetailActivity.this,result.getMessage().get(1));
					// On any failure the similar-positions block is hidden, so an empty section is
					// never left on screen.
					findViewById(R.id.ajd_ll_info).setVisibility(View.GONE);
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				CustomToast.showNetworkExceptionToast(CheckJobDetailActivity.this, null);
				findViewById(R.id.ajd_ll_info).setVisibility(View.GONE);

			}
		});

	}
   /**
    * 填充数据
    */
	private void setValues() {
		// positionName is a field, so if this lookup finds nothing the header keeps the name from an
		// earlier call, or stays empty on the first call.
		BaseInfro mBaseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(
				jobItem.getSecondPosition(), "jobPosition");
		if (mBaseInfro != null) {
			positionName = mBaseInfro.getName();
		}
		mInfoTV.setText("以下单位也在招聘"+ positionName);
		
		// setSTV changes the text only when the code and type match a record, so an unknown code
		// keeps whatever the view already showed.
		setSTV(mPostionTV, jobItem.getSecondPosition(), "jobPosition");
		setSTV(mEduTV, jobItem.getEdu(), "edu");
		setSTV(mExperienceTV, jobItem.getExp(), "workExperience");
		setSTV(mSalaryTV, jobItem.getSalary(), "salaryRange");
		mPostTimeTV.setText("发布日期：" + CommonUtils.getStr(jobItem.getPublishTime()));
		// Without the creator map the promulgator name, ID and head image keep their layout
		// defaults.
		if (jobItem.getCreatUserMap() != null) {
			mPromulgatorTV.setText(jobItem.getCreatUserMap().getRealName());
			mIdTV.setText("ID:" + jobItem.getCreatUserMap().getMemberNo());
			CommonUtils.displayImage(
					WebAddressAdapter.toCirclePicUrl(jobItem.getCreatUserMap().getPortraitUrl()), mHeadIV,
					R.mipmap.head);
		}
		if (jobItem.getCompanyInfo() != null) {
			mComapnyNameTV.setText(jobItem.getCompanyInfo().getCompanyName());
			mComapnyDescriptionTV.setText(jobItem.getCompanyInfo().getDescription());
			mComapnyDescriptionTV.setOnClickListener(this);
			CommonUtils.displayImage(jobItem.getCompanyInfo().getCompanyLogo(), mComapnyIV,
					R.mipmap.icon_company);
		}
		// The address is split on newlines, and the second line wins when there are two or more;
		// for example "Province City\nRoad 5" shows "Road 5". split never returns null and always
		// yields at least one element, so addressLines[0] exists even for an empty address.
		String addressLines[] = new String(jobItem.getAddress()).split("\n");
		if (addressLines != null && addressLines.length > 0) {
			if (addressLines.length >= 2) {
				mLocatinSTV.setDescription(addressLines[1]);
			}else {
				mLocatinSTV.setDescription(addressLines[0]);
			}
		}
		mDutyTV.setText(jobItem.getDuty());
		mDemandTV.setText(jobItem.getDemand());
		// viewState "0" is the applicant view: resume button and similar list shown, poster rows
		// hidden. "2" and "3" show the manager bar instead; any other value shows neither.
		if ("0".equals(jobItem.getViewState())) {
			mResumeBTN.setVisibility(View.VISIBLE);
			recycleView.setVisibility(View.VISIBLE);
			findViewById(R.id.ajd_tv_poster).setVisibility(View.GONE);
			findViewById(R.id.ajd_ll_poster).setVisibility(View.GONE);
			
			if (jobItems != null && !jobItems.isEmpty()) {
				findViewById(R.id.ajd_ll_info).setVisibility(View.VISIBLE);
			}
			/** 是否投递简历 1：是 0:否*/
			if ("1".equals(jobItem.getIsSendResume())) {
				// Once a resume is sent the button is greyed and loses its listener, so it cannot
				// send twice.
				mResumeBTN.setText("已投递");
				mResumeBTN.setBackgroundColor(getResources().getColor(R.color.dark_gray));
				mResumeBTN.setOnClickListener(null);
				
			}else {
				mResumeBTN.setOnClickListener(this);
				
			}
		} else if ("2".equals(jobItem.getViewState()) || "3".equals(jobItem.getViewState())) {
			
			managerLL.setVisibility(View.VISIBLE);
			
			// For state "1" the delete button becomes repost and the edit button and its divider
			// are hidden; any other state offers expiring and keeps edit visible.
			if ("1".equals(jobItem.getState())) {
				mDeleteBTN.setText("重新发布");
				isRefresh = false;
				findViewById(R.id.ajd_tv_xian).setVisibility(View.GONE);
				findViewById(R.id.ajd_btn_edit).setVisibility(View.GONE);
				
			}else {
				mDeleteBTN.setText("设为过期");
				findViewById(R.id.ajd_tv_xian).setVisibility(View.VISIBLE);
				findViewById(R.id.ajd_btn_edit).setVisibility(View.VISIBLE);
				
			}

		}
		// Tags are split on single spaces, so interior double spaces leave empty entries: "a  b"
		// becomes ["a", "", "b"]. The adapter is rebuilt on every call, so a later setValues
		// replaces the old tags.
		if (jobItem.getCompanyInfo() != null && !TextUtils.isEmpty(jobItem.getCompanyInfo().getCompanyTag())) {
			String[] myTag = jobItem.getCompanyInfo().getCompanyTag().split(
					" ");
			tagsList.clear();
			if (myTag != null && myTag.length > 0) {
				tagsList.addAll(Arrays.asList(myTag));
			}
			mCompanyTagAdapter = new CompanyTagAdapter(this,tagsList);
			mAutoLineFeedLayout.setAdapter(mCompanyTagAdapter);
			mAutoLineFeedLayout.requestLayout();
		}

	}

	
	private void setSTV(TextView mSTV, String code, String type) {
		BaseInfro mBaseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(code, type);
		if (mBaseInfro != null) {
			mSTV.setText(mBaseInfro.getName());
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ajd_ll_company_detail:
		case R.id.ajd_tv_company_description:
			// Guards against clicks that arrive before the details response has set jobItem.
			if (jobItem == null || jobItem.getCompanyInfo() == null) {
				break;
			}
			intent = new Intent(CheckJobDetailActivity.this, CompanyDetailActivity.class);
			intent.putExtra("companyId", jobItem.getCompanyInfo().getCompanyId());
			startActivity(intent);
			break;
		case R.id.setItemView_location:
			if (jobItem == null) {
				break;
			}
			intent = new Intent(CheckJobDetailActivity.this, EaseBaiduMapActivity.class);
			// Coordinates are passed only when non-empty; Double.parseDouble throws
			// NumberFormatException for non-numeric text.
			if (!TextUtils.isEmpty(jobItem.getLatitude())) {
				intent.putExtra("latitude", Double.parseDouble(jobItem.getLatitude()));
			}
			if (!TextUtils.isEmpty(jobItem.getLongitude())) {
				intent.putExtra("longitude", Double.parseDouble(jobItem.getLongitude()));
			}
			intent.putExtra("address", jobItem.getAddress());
			startActivity(intent);
			break;
		case R.id.ajd_btn_edit:
			// viewState "2" sees the manager bar but editing is refused with a dialog; "3" goes on
			// to PostJobActivity with the current item.
			if ("2".equals(jobItem.getViewState())) {
				showDialog("发布者本人才能进行编辑，您无权编辑");
				return;
			}
			intent = new Intent(CheckJobDetailActivity.this, PostJobActivity.class);
			intent.putExtra(INTENT_JOBITEM, jobItem);
			startActivityForResult(intent, REPOST_OK);
			break;
		case R.id.ajd_btn_delete:
			// The same button either reposts through PostJobActivity or expires the position,
			// decided by the current local state.
			if ("1".equals(jobItem.getState())) { //重新发布
				intent = new Intent(CheckJobDetailActivity.this, PostJobActivity.class);
				intent.putExtra(INTENT_JOBITEM, jobItem);
				startActivityForResult(intent, REPOST_OK);
			}else {
				setToOver();
			}
			break;
		case R.id.ajd_btn_deliver_resume:
			ConfirmDialogHelper builder = new ConfirmDialogHelper(CheckJobDetailActivity.this);
			builder.setMessage("简历不可撤回，确认投递？").setCancelable(true)
					.setNegativeButton("再考虑下", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("立即投递", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The listener is attached again before sending; deliverResume's
							// callbacks clear it on success and attach it again on every other
							// outcome.
							mResumeBTN.setOnClickListener(CheckJobDetailActivity.this);
							deliverResume();
							dialog.dismiss();
						}
					});
			mConfirmDialog = builder.create();
			if (!mConfirmDialog.isShowing()) {
				mConfirmDialog.show();
			}
			break;
		}

	}

	/**
	 * 简历投递
	 **/
	private void deliverResume() {
		SendResumeRequest sendResumeRequest = new SendResumeRequest();
		sendResumeRequest.setPositionId(mPositionId);
		sendResumeRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		httpProxy.post(sendResumeRequest, new HttpProxy.OnResponse<SendResumeResponse>() {

			@Override
			public void onResponse(SendResumeResponse result) {
				if (result.isResultOk()) {
					// A successful response with any status other than 1 is treated as an
					// incomplete resume and offers to open MyResumeActivity.
					if (1 == result.getStatus()) {// 投递成功
						CustomToast.showToast(CheckJobDetailActivity.this, "投递成功");
						mResumeBTN.setBackgroundColor(getResources().getColor(R.color.dark_gray));
						mResumeBTN.setText("已投递");
						mResumeBTN.setOnClickListener(null);
					} else {
						mResumeBTN.setOnClickListener(CheckJobDetailActivity.this);
						ConfirmDialogHelper builder = new ConfirmDialogHelper(CheckJobDetailActivity.this);
						builder.setMessage("你的简历还未完善，无法投递简历。").setCancelable(true).setNegativeButton("不投递", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton("去完善", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(CheckJobDetailActivity.this, MyResumeActivity.class);
										startActivity(intent);
										dialog.dismiss();
									}
								});
						mConfirmDialog = builder.create();
						if (!mConfirmDialog.isShowing()) {
							mConfirmDialog.show();
						}
					}
				} else {
					// A failed result offers a retry that simply calls deliverResume again, so
					// each retry goes through the same callbacks.
					mResumeBTN.setOnClickListener(CheckJobDetailActivity.this);
					ConfirmDialogHelper builder = new ConfirmDialogHelper(CheckJobDetailActivity.this);
					builder.setMessage("简历投递失败，是否重新投递？").setCancelable(true).setNegativeButton("否", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("是", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									deliverResume();
									dialog.dismiss();
								}
							});
					mConfirmDialog = builder.create();
					if (!mConfirmDialog.isShowing()) {
						mConfirmDialog.show();
					}

				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				mResumeBTN.setOnClickListener(CheckJobDetailActivity.this);
				CustomToast.showNetworkExceptionToast(CheckJobDetailActivity.this, null);
			}
		});

	}

	/**
	 * 改为过期
	 */
	private void setToOver() {
		PositionSetPastRequest positionSetPastRequest = new PositionSetPastRequest();
		positionSetPastRequest.setPositionId(mPositionId);
		positionSetPastRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		httpProxy.post(positionSetPastRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				// The listener is attached again in both callbacks, so the button works after
				// either outcome.
				mDeleteBTN.setOnClickListener(CheckJobDetailActivity.this);
				if (result.isResultOk()) {
					mDeleteBTN.setText("重新发布");
					// Updating the local state lets the next click on this button take the repost
					// branch without reloading the details.
					jobItem.setState("1");
					isRefresh = true;
					findViewById(R.id.ajd_tv_xian).setVisibility(View.GONE);
					findViewById(R.id.ajd_btn_edit).setVisibility(View.GONE);
					
				} else {
					CustomToast.showToast(CheckJobDetailActivity.this, result.getMessage().get(1));
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				mDeleteBTN.setOnClickListener(CheckJobDetailActivity.this);
				CustomToast.showNetworkExceptionToast(CheckJobDetailActivity.this, null);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REPOST_OK: // 修改成功
			// A result without extras leaves the current data and isRefresh unchanged.
			if (data == null || data.getExtras() == null) {
				return;
			}
			// The edited item from PostJobActivity replaces jobItem, and its insert time is
			// stamped locally with today's date.
			jobItem = (JobItem) data.getSerializableExtra(INTENT_JOBITEM);
			jobItem.setInsertTime(CommonUtils.getDayTime(new Date()));
			setValues();
			// This must follow setValues, because setValues sets isRefresh back to false when the
			// state is "1".
			isRefresh = true;
			break;

		default:
			break;
		}
	}

	/**
	 * 提示dialog
	 */
	private void showDialog(String message) {
		ConfirmDialogHelper builder = new ConfirmDialogHelper(CheckJobDetailActivity.this);
		builder.setMessage(message).setCancelable(true).setPositiveButton("知道了", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mConfirmDialog = builder.create();
		if (!mConfirmDialog.isShowing()) {
			mConfirmDialog.show();
		}
	}

	/**
	 * 添加TagsView(个人，企业)
	 */
	private void addTagsView(List<String> list, LinearLayout layout) {
		// When the target is mCompanyLabelLL, tags go into a new horizontal row nested inside it;
		// any other layout receives the tags directly.
		layout.removeAllViews();
		//判断容器类型，如果是企业标签是Layout类型
		if (layout == mCompanyLabelLL) {
			LinearLayout ll =new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(ll, lp);
			layout = ll;
		}
		for (int i = 0; i < list.size(); i++) {
			TextView tv = new TextView(this);
			tv.setText(list.get(i));
			tv.setTextColor(getResources().getColor(R.color.dark_gray));
			tv.setTextSize(12);
			tv.setPadding(5, 2, 5, 2);
			tv.setBackgroundResource(R.drawable.rectangle_gray_usertag);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The first tag gets no left margin and each later one gets 12 px, so tags are spaced
			// without a leading gap.
			if (i != 0) {
				params.setMargins(12, 0,0, 0);
			}
			tv.setLayoutParams(params);
			int width = CommonUtils.getWidgetWidthAndHeight(tv)[0];
			layout.addView(tv, params);
		}

	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is always returned, carrying isRefresh under INTENT_TO_REFRESH.
		Intent intent = new Intent();
		intent.putExtra(INTENT_TO_REFRESH, isRefresh);
		setResult(RESULT_OK, intent);
		finish();
	}

	

}
