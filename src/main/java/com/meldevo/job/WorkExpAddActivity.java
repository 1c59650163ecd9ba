/*
 * Lets the user create a new work-experience entry for a résumé or edit an existing one, and
 * returns the saved entry to the calling screen. initView reads an optional JobWorkRecordVo from
 * the intent and wires the views. bindValues fills the form and turns on edit mode when that
 * record is present. Three ScrollCheckView pickers (position, start month, end month) write each
 * choice into the label, into the request for the current mode, and into jobwork. The save click
 * checks the form and then posts either the update or the add request, and a reply of "ok" ends
 * the activity with jobwork as its result.
 */
package com.meldevo.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.company.GetUserManageCompanyListResponse;
import com.meldevo.common.bean.job.AddJobResumeWorkRecordRequest;
import com.meldevo.common.bean.job.JobWorkRecordVo;
import com.meldevo.common.bean.job.UpdateJobResumeWorkRecordRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Both request objects live for the whole screen, but isEdit picks which one collects picker
 * choices and is posted on save.
 */
public class WorkExpAddActivity extends ToolBarActivity implements View.OnClickListener{
    private ScrollCheckView mScrollCheckView;
    private TextView mPositionTV;
    private TextView mStartTimeTV;
    private TextView mEndTimeTV;
    private TextView mSaveTV;
    /**
     * Intent extra key, used both for the record passed in for editing and for the record returned
     * on success.
     */
    public static final String JOBINSTANCE = "JOBINSTANCE";
    /**
     * startTime and endTime copy the date labels as "year-month" strings, or the single 至今 (to
     * date) entry for endTime. Save validation reads them instead of the labels.
     */
    private String startTime;
    private String endTime;
    private ScrollCheckView mStartMonthPickCheckView;
    private ScrollCheckView mEndMonthPickCheckView;
    private HttpProxy mHttpProxy;
    private EditText mCompanyTV;
    private EditText mDescriptionET;
    /**
     * Holds the record being built or edited; every picker result and the final company and
     * description are copied into it so it can be returned as the activity result.
     */
    private JobWorkRecordVo jobwork;
    AddJobResumeWorkRecordRequest addJobResumeWorkRecordRequest = new AddJobResumeWorkRecordRequest();
    UpdateJobResumeWorkRecordRequest updateJobResumeWorkRecordRequest = new UpdateJobResumeWorkRecordRequest();
    private boolean isEdit;
    private ArrayList<BaseInfro> secondDatas;
	private ArrayList<BaseInfro> datas;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.editworkexperise);
        getMTitleTV().setText("工作经历");
        // A null extra means add mode; bindValues checks for that.
        jobwork = (JobWorkRecordVo) getIntent().getSerializableExtra(JOBINSTANCE);
        mScrollCheckView = new ScrollCheckView(this);
        mHttpProxy = new HttpProxy(this);
        // The start and end date pickers are separate instances, so each keeps its own listener
        // and month list.
        mStartMonthPickCheckView = new ScrollCheckView(this);
        mEndMonthPickCheckView = new ScrollCheckView(this);
        findViews();
        bindValues();
    }

    private void bindValues() {
        // In add mode an empty record is created so picker callbacks can write into jobwork
        // without null checks.
        if(jobwork == null){
            jobwork = new JobWorkRecordVo();
        }else{
            isEdit = true;
            // The update request is pre-filled with the stored dates and position codes, so fields
            // the user leaves untouched are still sent with their old values.
            updateJobResumeWorkRecordRequest.setStartDate(jobwork.getStartDate());
            updateJobResumeWorkRecordRequest.setEndDate(jobwork.getEndDate());
            updateJobResumeWorkRecordRequest.setFirstPosition(jobwork.getFirstPosition());
            updateJobResumeWorkRecordRequest.setSecondPosition(jobwork.getSecondPosition());
            mCompanyTV.setText(jobwork.getCompanyName());
            // The label shows the name looked up by the second-level position code of type
            // "jobPosition"; if nothing is found the label keeps its layout text.
            BaseInfro mBaseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(jobwork.getSecondPosition(), "jobPosition");
            if(mBaseInfro != null)
                mPositionTV.setText(mBaseInfro.getName());
            mStartTimeTV.setText(jobwork.getStartDate());
            mEndTimeTV.setText(jobwork.getEndDate());
            mDescriptionET.setText(jobwork.getDescription());
            // Copies the label text so that an edited record passes the start and end checks on
            // save without opening the pickers again.
            startTime = mStartTimeTV.getText().toString();
            endTime = mEndTimeTV.getText().toString();
        }
    }

    private void findViews() {
        mCompanyTV = (EditText) findViewById(R.id.editworkexpcompanyname);
        mPositionTV = (TextView) findViewById(R.id.tv_position);
        mStartTimeTV = (TextView) findViewById(R.id.tv_start_time);
        mEndTimeTV = (TextView) findViewById(R.id.tv_end_time);
        mDescriptionET = (EditText) findViewById(R.id.et_description);
        mSaveTV = (TextView) findViewById(R.id.tv_save);
        // The position and date rows are the tap targets, not the labels inside them; onClick
        // routes on these view ids.
        findViewById(R.id.ll_position).setOnClickListener(this);
        findViewById(R.id.ll_start_time).setOnClickListener(this);
        findViewById(R.id.ll_end_time).setOnClickListener(this);
        mSaveTV.setOnClickListener(this);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save://保存
                // Checks run in order and only the first failure is shown as a toast; the request
                // is posted only if all of them pass.
                if(TextUtils.isEmpty(mCompanyTV.getText().toString())){
                    CustomToast.showToast(this,"公司名称不能为空");
                }else if(TextUtils.isEmpty(mPositionTV.getText().toString()) || "必选>".equals(mPositionTV.getText().toString())){
                    CustomToast.showToast(this,"职位不能为空");
                }else if(TextUtils.isEmpty(startTime)){
                    CustomToast.showToast(this,"开始时间不能为空");
                }else if(TextUtils.isEmpty(endTime)){
                    CustomToast.showToast(this,"结束时间不能为空");
                }else if(mDescriptionET.getText().toString().length()<30){
                    CustomToast.showToast(this,"描述不能小于30字");
                }else if(!"至今".equals(endTime)) {
					String[] endDate = endTime.split("-");
					String[] startDate = startTime.split("-");
					// Years are compared first and months only on a tie. Example: start "2020-5",
					// end "2020-3" gives equal years and 3 < 5, so it is rejected; start
					// "2019-11", end "2020-2" passes on the year alone.
					if (Integer.parseInt(endDate[0]) <  Integer.parseInt(startDate[0])){
						CustomToast.showToast(this, "结束时间不能小于开始时间哦");
					} else if (Integer.parseInt(endDate[0]) == Integer.parseInt(startDate[0])) {
						if (Integer.parseInt(endDate[1]) <  Integer.parseInt(startDate[1])){
							CustomToast.showToast(this, "结束时间不能小于开始时间哦");
						} else {
							if (isEdit) {
								// The update request needs the stored record id, which is set just
								// before posting.
								updateJobResumeWorkRecordRequest.setId(jobwork.getId());
								editJobExp();
							} else {
								saveJobExp();
							}
						}
					} else {
						if (isEdit) {
							updateJobResumeWorkRecordRequest.setId(jobwork.getId());
							editJobExp();
						} else {
							saveJobExp();
						}
					}
				} else {
					if (isEdit) {
						updateJobResumeWorkRecordRequest.setId(jobwork.getId());
						editJobExp();
					} else {
						saveJobExp();
					}
				}
                break;
            case R.id.ll_start_time:
                showMonthPickDialog();
                break;
            case R.id.ll_end_time:
                showEndMonthPickDialog();
                break;
            case R.id.ll_position:
                // The first level holds the position categories; the picker starts with the
                // children of the first category.
                datas = ChooseBaseInfoUtil.getDatas("jobPosition");
				// With no categories the picker is not shown.
				if(datas.size() < 1){
					CustomToast.showToast(this,"暂无数据");
					break;
				}
				String parentcode = datas.get(0).getCode();
				String type = datas.get(0).getType();

				secondDatas = BaseDBManager.getInstance().getBaseInfrosFromParentEdit(type, parentcode);
				final ArrayList<String> secondNames = new ArrayList<>();
				// Entries named 无, 未选, 不限 or 未选择 are dropped from the names shown in the second
				// column.
				for(BaseInfro baseInfro : secondDatas){
					if(!"无".equals(baseInfro.getName())
							&& !"未选".equals(baseInfro.getName())
							&& !"不限".equals(baseInfro.getName())
							&& !"未选择".equals(baseInfro.getName()))
						secondNames.add(baseInfro.getName());
				}
                mScrollCheckView.showDialog(ChooseBaseInfoUtil.getStr(datas),secondNames);
                mScrollCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
                    @Override
                    public void clickOK(int position, int position1) {
						// position indexes the first-level list datas, and position1 indexes the
						// most recently loaded secondDatas.
						mPositionTV.setText(secondDatas.get(position1).getName());
						if(isEdit){
							updateJobResumeWorkRecordRequest.setFirstPosition(datas.get(position).getCode() + "");
							updateJobResumeWorkRecordRequest.setSecondPosition(secondDatas.get(position1).getCode() + "");
						}else{
							addJobResumeWorkRecordRequest.setFirstPosition(datas.get(position).getCode() + "");
							addJobResumeWorkRecordRequest.setSecondPosition(secondDatas.get(position1).getCode() + "");
						}
						// The codes are also stored in jobwork so the returned record carries the
						// new position.
						jobwork.setFirstPosition(datas.get(position).getCode() + "");
						jobwork.setSecondPosition(secondDatas.get(position1).getCode() + "");
                    }

                    @Override
                    public void clickCancel() {

                    }

                    @Override
                    public void scrollOverListenser(int position) {
						// Scrolling the first column reloads secondDatas for the category under
						// the cursor, replacing the list that clickOK later reads.
						String parentcode = datas.get(position).getCode();
						String type = datas.get(position).getType();

						secondDatas = BaseDBManager.getInstance().getBaseInfrosFromParentEdit(type, parentcode);
						final ArrayList<String> secondNames = new ArrayList<>();
						for(BaseInfro baseInfro : secondDatas){
							if(!"无".equals(baseInfro.getName())
									&& !"未选".equals(baseInfro.getName())
									&& !"不限".equals(baseInfro.getName())
									&& !"未选择".equals(baseInfro.getName()))
								secondNames.add(baseInfro.getName());
						}
						mScrollCheckView.refreshData(secondNames);
                    }
                });
                break;
        }
    }


    private void showMonthPickDialog() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
		final ArrayList<String> yearList = new ArrayList<>();
		// Years run from the current year down 60 years, giving 61 entries with the newest first.
		for (int year = currentYear ;year >= currentYear - 60;year--){
			yearList.add(year+"");
		}
        // Calendar.MONTH counts from 0, so currentMonth + 1 is the real month; in March the
        // initial list is "3","2","1", so future months of the current year cannot be picked.
        int currentMonth = calendar.get(Calendar.MONTH);
		final ArrayList<String> monthList = new ArrayList<>();
		for (int i = currentMonth + 1;i >= 1;i--){
			monthList.add(i+"");
		}


        mStartMonthPickCheckView.showDialog(yearList,monthList);
        mStartMonthPickCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
            @Override
            public void clickOK(int position, int position1) {
               // The stored date has the form "year-month" with no zero padding, for example
               // "2021-3"; save validation splits it on "-".
               mStartTimeTV.setText(yearList.get(position) + "-" + monthList.get(position1));
				startTime = mStartTimeTV.getText().toString();
				if(isEdit){
					updateJobResumeWorkRecordRequest.setStartDate(mStartTimeTV.getText().toString());
				}else{
					addJobResumeWorkRecordRequest.setStartDate(mStartTimeTV.getText().toString());
				}
                jobwork.setStartDate((mStartTimeTV.getText().toString()));
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void scrollOverListenser(int position) {
               // On each year scroll the month list is rebuilt: up to the current month for the
               // current year, 12 down to 1 for any other year.
               monthList.clear();
				String year = yearList.get(position);
				if(!"至今".equals(year)){
					if((currentYear + "").equals(year)){
						for (int i = currentMonth + 1;i >= 1;i--){
							monthList.add(i+"");
						}
					}else {
						for (int i = 12 ;i >= 1;i--){
							monthList.add(i+"");
						}
					}
				}
				mStartMonthPickCheckView.refreshData(monthList);
            }
        });
    }

    private void showEndMonthPickDialog() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
		final ArrayList<String> yearList = new ArrayList<>();
		// 至今 is placed first, ahead of the years, so it is the entry the end picker starts on.
		yearList.add("至今");
		for (int year = currentYear ;year >= currentYear - 60;year--){
			yearList.add(year+"");
		}
		
        int currentMonth = calendar.get(Calendar.MONTH);
       // The month list starts empty because the first year entry is 至今, which has no months; it
       // is filled only after a year is scrolled to.
       final ArrayList<String> monthList = new ArrayList<>();
        mEndMonthPickCheckView.showDialog(yearList,monthList);
        mEndMonthPickCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
            @Override
            public void clickOK(int position, int position1) {
					// When the month column has no entry at position1, as with 至今, only the year
					// entry is stored.
					if (position1 < monthList.size()){
						mEndTimeTV.setText(yearList.get(position) + "-" + monthList.get(position1));
					}else {
						mEndTimeTV.setText(yearList.get(position));
					}
				endTime = mEndTimeTV.getText().toString();
				if(isEdit){
					updateJobResumeWorkRecordRequest.setEndDate(mEndTimeTV.getText().toString());
				}else{
					addJobResumeWorkRecordRequest.setEndDate(mEndTimeTV.getText().toString());
				}
                jobwork.setEndDate(mEndTimeTV.getText().toString());
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void scrollOverListenser(int position) {
               String year = yearList.get(position);
				monthList.clear();
				if(!"至今".equals(year)){
					if((currentYear + "").equals(year)){
						for (int i = currentMonth + 1;i >= 1;i--){
							monthList.add(i+"");
						}
					}else {
						for (int i = 12 ;i >= 1;i--){
							monthList.add(i+"");
						}
					}
				}
				mEndMonthPickCheckView.refreshData(monthList);
            }
        });
    }



    private void editJobExp() {
        // The token, company name and description are read at save time, so any edits typed since
        // the screen opened are included.
        updateJobResumeWorkRecordRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        updateJobResumeWorkRecordRequest.setCompanyName(mCompanyTV.getText().toString());
        updateJobResumeWorkRecordRequest.setDescription(mDescriptionET.getText().toString());
        mHttpProxy.post(updateJobResumeWorkRecordRequest,
                new HttpProxy.OnResponse<GetUserManageCompanyListResponse>() {
                    @Override
                    public void onResponse(GetUserManageCompanyListResponse result) {

                        // Only a result of "ok" counts as success; any other result and any
                        // transport error show the same network-error toast and leave the screen
                        // open so the user can try again.
                        if ("ok".equals(result.getResult())){
                            jobwork.setCompanyName(mCompanyTV.getText().toString());
                            jobwork.setDescription(mDescriptionET.getText().toString());
                            Intent intent = new Intent();
                            intent.putExtra(JOBINSTANCE,jobwork);
                            // MyResumeActivity.EDITTYPE_WORKEXP is passed as the result code, not
                            // RESULT_OK, and the intent carries the updated jobwork under
                            // JOBINSTANCE.
                            setResult(MyResumeActivity.EDITTYPE_WORKEXP,intent);
                            WorkExpAddActivity.this.finish();
                        } else {
                            CustomToast.showToast(WorkExpAddActivity.this,"网络异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorResponse) {
                        CustomToast.showToast(WorkExpAddActivity.this,"网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Same flow as editJobExp() but creates a new record, so no id is sent; the résumé screen
     * loads the record again with the id the server gave it.
     */
    private void saveJobExp() {
        addJobResumeWorkRecordRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        addJobResumeWorkRecordRequest.setCompanyName(mCompanyTV.getText().toString());
        addJobResumeWorkRecordRequest.setDescription(mDescriptionET.getText().toString());
        mHttpProxy.post(addJobResumeWorkRecordRequest,
                new HttpProxy.OnResponse<GetUserManageCompanyListResponse>() {
                    @Override
                    public void onResponse(GetUserManageCompanyListResponse result) {
                        // On success jobwork already holds the dates and positions from the
                        // pickers; adding the company and description completes it before it is
                        // returned.
                        if ("ok".equals(result.getResult())){
                            jobwork.setCompanyName(mCompanyTV.getText().toString());
                            jobwork.setDescription(mDescriptionET.getText().toString());
                            Intent intent = new Intent();
                            intent.putExtra(JOBINSTANCE,jobwork);
                            setResult(MyResumeActivity.EDITTYPE_WORKEXP,intent);
                            WorkExpAddActivity.this.finish();
                        } else{
                            CustomToast.showToast(WorkExpAddActivity.this,"网络异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorResponse) {
                        CustomToast.showToast(WorkExpAddActivity.this,"网络异常，请稍后重试");
                    }
                });
    }

}
