/*
 * Fragment for a monthly or yearly work report form, picked by the "intent_type" extra. initView
 * puts the org id (only when identity_type is "2") and the user token on both request objects. It
 * hides or relabels fields by type, then attaches the photo and copy-to member grids to shared
 * lists. initEvent adds text watchers that copy each edit into the month or year request. The
 * photo picker and the member picker return through onActivityResult, which updates the shared
 * lists and refreshes the matching adapter.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.SaveCadreMonthReportRequest;
import com.meldevo.common.bean.workplatform.SaveCadreYearReportRequest;
import com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.GridViewAdapter;
import com.meldevo.usercenter.adapter.HorizontalHeadAdapter;
import com.meldevo.usercenter.item.OrgItem;
import com.renneza.view.NoScrollGridview;

import java.util.ArrayList;
import java.util.List;

public class WorkReportFragment extends BaseFragment implements View.OnClickListener{

	private EditText mCompleteET;
	private EditText mSummarizeET;
	private EditText mPlanET;
	private EditText mHelpET;
	private EditText mRemarkET;
	private ImageView mAddPicIV;
	private TextView mCompleteTV;
	private TextView mSummarizeTV;
	private TextView mPlanTV;
	private TextView mCreateTV;
	private NoScrollGridview picGridView;
	private NoScrollGridview headGridView;

	private GridViewAdapter gridViewAdapter;
	/**
	 * Request code for the photo picker; the member picker uses 0, so onActivityResult can tell
	 * the two results apart.
	 */
	private static final int CHOOSE_OK = 0x121;
	/**
	 * Same list instance that gridViewAdapter displays, so appending to it and calling
	 * notifyDataSetChanged updates the photo grid.
	 */
	public ArrayList<PhotoModel> arrays = new ArrayList<PhotoModel>();
	private String type;
	/**
	 * Shared with headGridViewAdapter and also passed to OfficeStructActivity as the current
	 * selection.
	 */
	ArrayList<SubYouthCompanyDepartment> userItems = new ArrayList<SubYouthCompanyDepartment>();
	private HorizontalHeadAdapter headGridViewAdapter;

	/**
	 * Both requests are created at field init so the text watchers and initView write to the same
	 * instances for the fragment's lifetime.
	 */
	SaveCadreMonthReportRequest saveCadreMonthReportRequest = new SaveCadreMonthReportRequest();
	SaveCadreYearReportRequest saveCadreYearReportRequest = new SaveCadreYearReportRequest();

	@Override
	public void initVar() {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_work_report,container,false);
		// Only identity_type "2" with a non-null org item sets TuanOrgId; otherwise both requests
		// keep whatever default they have.
		if ("2".equals(getActivity().getIntent().getStringExtra("identity_type"))) {
			OrgItem tuanOrg = (OrgItem) getActivity().getIntent().getSerializableExtra("intent_tuanorgitem");
			if (tuanOrg != null) {
				saveCadreMonthReportRequest.setTuanOrgId(tuanOrg.getId());
				saveCadreYearReportRequest.setTuanOrgId(tuanOrg.getId());
			}
		}
		// The token is read once when the view is created, so a later token change is not
		// reflected in these requests.
		saveCadreMonthReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		saveCadreYearReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		
		//initView
		mCompleteET = (EditText) view.findViewById(R.id.awr_et_complete);
		mCompleteTV = (TextView) view.findViewById(R.id.awr_tv_complete);
		mSummarizeTV = (TextView) view.findViewById(R.id.awr_tv_summarize);
		mPlanTV = (TextView) view.findViewById(R.id.awr_tv_plan);
		mSummarizeET = (EditText) view.findViewById(R.id.awr_et_summarize);
		mPlanET = (EditText) view.findViewById(R.id.awr_et_plan);
		mHelpET = (EditText) view.findViewById(R.id.awr_et_help);
		mRemarkET = (EditText) view.findViewById(R.id.awr_et_remark);
		mAddPicIV = (ImageView) view.findViewById(R.id.awr_iv_add_pic);
		picGridView = (NoScrollGridview) view.findViewById(R.id.awr_grid);
		headGridView = (NoScrollGridview) view.findViewById(R.id.awr_user);
		mAddPicIV.setOnClickListener(this);
		//年报月报部分
		type = getActivity().getIntent().getStringExtra("intent_type");
		// Type "2" hides the help and remark inputs with their dividers. Any other value,
		// including a missing extra, keeps them and switches the labels to month wording.
		if("2".equals(type)){
			mHelpET.setVisibility(View.GONE);
			mRemarkET.setVisibility(View.GONE);
			view.findViewById(R.id.awr_view_help).setVisibility(View.GONE);
			view.findViewById(R.id.awr_view_remark).setVisibility(View.GONE);
			view.findViewById(R.id.awr_ll_help).setVisibility(View.GONE);
		}else{
			mCompleteTV.setText("本月完成工作");
			mSummarizeTV.setText("本月工作总结");
			mPlanTV.setText("下月工作计划");
		}
		
		// The adapter is given arrays itself, which is why onActivityResult only needs to mutate
		// the list and notify.
		gridViewAdapter = new GridViewAdapter(getActivity(), arrays);
		picGridView.setAdapter(gridViewAdapter);
		//抄送部分
		headGridViewAdapter = new HorizontalHeadAdapter(getActivity(), userItems);
		headGridViewAdapter.setCompanyId(getActivity().getIntent().getStringExtra("companyId"));
		headGridView.setAdapter(headGridViewAdapter);

		// Must run after the views and headGridViewAdapter are assigned above, because it
		// registers listeners on them.
		initEvent();
		return view;
	}

	@Override
	public void bindView() {
	}

	private void initEvent(){
		mCompleteET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only type "1" targets the month request; every other value, including null, goes
				// to the year request. Copying the whole text after each edit keeps the request
				// equal to the field's latest content.
				if("1".equals(type)){
					saveCadreMonthReportRequest.setMonthFinishWork(mCompleteET.getText().toString());
				}else{
					saveCadreYearReportRequest.setYearFinishWork(mCompleteET.getText().toString());
				}
			}
		});
		mSummarizeET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if("1".equals(type)){
					saveCadreMonthReportRequest.setMonthWorkSummary(mSummarizeET.getText().toString());
				}else{
					saveCadreYearReportRequest.setYearWorkSummary(mSummarizeET.getText().toString());
				}
			}
		});
		mPlanET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if("1".equals(type)){
					saveCadreMonthReportRequest.setNextMonthWorkPlan(mPlanET.getText().toString());
				}else{
					saveCadreYearReportRequest.setNextYearWorkPlan(mPlanET.getText().toString());
				}
			}
		});
		mHelpET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Always written to the month request whatever the type; when type is "2" this
				// field is hidden, so it stays empty.
				saveCadreMonthReportRequest.setNeedCoordinateWork(mHelpET.getText().toString());
			}
		});
		mRemarkET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			} 
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Like the help field, the remark feeds only the month request.
				saveCadreMonthReportRequest.setWorkRemark(mRemarkET.getText().toString());
			}
		});
		headGridViewAdapter.setOnItemClickListener(new HorizontalHeadAdapter.ItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Only a position equal to the member count reacts: one past the last member. For
				// example, with 3 members a tap at position 3 opens OfficeStructActivity, passing
				// the current selection under request code 0.
				if (position == userItems.size()) {
					Intent intent = new Intent(getActivity(), OfficeStructActivity.class);
					intent.putExtra("companyId", getActivity().getIntent().getStringExtra("companyId"));
					intent.putExtra("intent_data_checked_member", userItems);
					startActivityForResult(intent, 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.awr_iv_add_pic:
			Intent intent = new Intent(getActivity(), PhotoSelectorActivity.class);
			// The picker limit is the room left under nine photos; with 4 already chosen it
			// receives 5.
			intent.putExtra("intent_photo_num_limit", 9 - arrays.size());
			startActivityForResult(intent, CHOOSE_OK);
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// resultCode is not checked; a result counts only if it carries extras with a
			// non-empty member list. That list replaces the previous selection, while an empty or
			// missing list keeps it.
			if (data != null && data.getExtras() != null) {
				List<SubYouthCompanyDepartment> members = (List<SubYouthCompanyDepartment>) data.getExtras().getSerializable("INTENT_DATA_PICK_RESULT");
				if (members != null && !members.isEmpty()) {
					userItems.clear();
					userItems.addAll(members);
					headGridViewAdapter.notifyDataSetChanged();
				}

			}
			break;
		case CHOOSE_OK:
			if (data != null && data.getExtras() != null) {
				// Returned photos are appended, not replaced, so successive picks accumulate,
				// matching the shrinking limit passed in onClick.
				List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
				if (photos != null && !photos.isEmpty()) {
					arrays.addAll(photos);
					gridViewAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
}
