/*
 * Lets the user edit job-seeking preferences (expected salary, a two-level job position and work
 * experience) on a JobResumeVo passed in through the JOBINSTANCE extra, or on a new one if none is
 * passed. Choices come from local lookup tables in BaseDBManager, keyed by a type string. The
 * screen shows each item's name but stores only its code on jobResumeVo. setWorkTime turns the
 * stored codes back into names when the screen opens. Saving posts the four codes and, if the
 * server accepts, hands the edited object back to the calling screen and closes.
 */
package com.meldevo.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.job.JobResumeVo;
import com.meldevo.common.bean.job.SaveJobResumeSalaryInfoRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

public class ForJobActivity extends ToolBarActivity {

	/**
	 * Intent extra key used both to receive the JobResumeVo to edit and to return the edited one
	 * in the result.
	 */
	public static final String JOBINSTANCE="JOBINSTANCE";
	
	TextView expectsalary;
	TextView expectjob;
	TextView workexp;
	JobResumeVo jobResumeVo;
	ScrollCheckView scrollCheckView;
	/**
	 * Lookup list loaded by whichever row was clicked last; the dialog callbacks read this field
	 * when an item is chosen, so positions index into that latest list.
	 */
	ArrayList<BaseInfro> datas;
	/**
	 * Second-level job positions under the currently selected first-level entry, reloaded each
	 * time the first column changes.
	 */
	ArrayList<BaseInfro> secondDatas;
	private int type=0;

	@Override
	public void initView() {
		setContentView(R.layout.jobpriceandtime);
		getMTitleTV().setText("求职信息");
		getRightBtn().setText("保存");
		// The object is edited in place; it is returned to the caller only after a successful
		// save.
		jobResumeVo=(JobResumeVo)getIntent().getSerializableExtra(JOBINSTANCE);
		if(jobResumeVo==null)jobResumeVo=new JobResumeVo();
		expectsalary=(TextView)findViewById(R.id.forjobexpectsalary);
		expectjob=(TextView)findViewById(R.id.forjobexpectjob);
		workexp=(TextView)findViewById(R.id.forjobworkexp);
		setWorkTime();
		findViewById(R.id.forjobexpectsalary_line).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				datas=getDatas("salaryRange");
				MyListViewDialog mSalaryRangeDialog=new MyListViewDialog(ForJobActivity.this, "请选择薪酬范围", getStr(datas), new MyListViewDialog.OnDlgItemOnClickListener() {
					@Override
					public void onDlgItemOnClick(int position, String itemStr) {
						// The dialog is built from getStr(datas), so the clicked position indexes
						// the same entry in datas.
						jobResumeVo.setSalary(datas.get(position).getCode());
						expectsalary.setText(datas.get(position).getName());
					}
				});
				mSalaryRangeDialog.show();
			}
		});
		findViewById(R.id.forjobexpectjob_line).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				datas=getDatas("jobPosition");
				if(datas.size()<1){
					CustomToast.showToast(ForJobActivity.this, "暂无数据");
				}else{
					// Defaults to the first top-level entry; with a saved first position, position
					// becomes the index of the entry whose code matches it, if any entry does.
					int position=0;
					String parentcode=datas.get(position).getCode();
					int position1=0;
					if(!TextUtils.isEmpty(jobResumeVo.getFirstPosition())){
						parentcode=jobResumeVo.getFirstPosition();
						for (BaseInfro base : datas) {
							if(parentcode.equals(base.getCode())){
								break;
							}
							// Counts entries until the saved code matches. For example, with codes
							// [A, B, C] and a saved "B", position ends at 1.
							position++;
						}
						// No entry matched, so position reached datas.size(); for example, a saved
						// "Z" against [A, B, C] gives 3. It falls back to the first entry and its
						// code.
						if(position>=datas.size()){
							position=0;
							parentcode=datas.get(position).getCode();
						}
					}
					String type=datas.get(position).getType();
					// Loads the children of the chosen first-level entry, looked up by its type
					// and code.
					secondDatas=BaseDBManager.getInstance().getBaseInfrosFromParentEdit(type, parentcode);
					ArrayList<String> secondNames=getStr(secondDatas);
					if(!TextUtils.isEmpty(jobResumeVo.getSecondPosition())){
						parentcode=jobResumeVo.getSecondPosition();
						for (BaseInfro base : secondDatas) {
							if(parentcode.equals(base.getCode())){
								break;
							}
							position1++;
						}
					}
					// The picker view is built once and reused on later clicks; its listener reads
					// the datas and secondDatas fields, so it always sees the current lists.
					if(scrollCheckView==null){
						scrollCheckView=new ScrollCheckView(ForJobActivity.this);
						scrollCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
							@Override
							public void scrollOverListenser(int position) {
								// The first column scrolled to a new entry, so the second column
								// is reloaded with that entry's children.
								String parentcode=datas.get(position).getCode();
								String type=datas.get(position).getType();
								secondDatas=BaseDBManager.getInstance().getBaseInfrosFromParentEdit(type, parentcode);
								ArrayList<String> secondNames=getStr(secondDatas);
								scrollCheckView.refreshData(secondNames);
							}
							
							@Override
							public void clickOK(int firstPosition, int secondPosition) {
								// Only the second-level name is shown, but the codes of both
								// levels are stored.
								expectjob.setText(secondDatas.get(secondPosition).getName());
								jobResumeVo.setFirstPosition(datas.get(firstPosition).getCode());
								jobResumeVo.setSecondPosition(secondDatas.get(secondPosition).getCode());
							}
							
							@Override
							public void clickCancel() {
								
							}
						});
					}
					// Opens with both columns preselected at the saved entries.
					scrollCheckView.showDialog(getStr(datas), secondNames, position, position1);
				}
			}
		});
		findViewById(R.id.forjobworkexp_line).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				datas=getDatas("workExperience");
				MyListViewDialog mExperienceDialog=new MyListViewDialog(ForJobActivity.this, "请选择工作经验", getStr(datas), new MyListViewDialog.OnDlgItemOnClickListener() {
					@Override
					public void onDlgItemOnClick(int position, String itemStr) {
						jobResumeVo.setExp(datas.get(position).getCode());
						workexp.setText(datas.get(position).getName());
					}
				});
				mExperienceDialog.show();
			}
		});
		getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The progress bar is stopped in both the response and the error callback.
				ProgressDialogUtil.startProgressBar(ForJobActivity.this, null);
				HttpProxy httpProxy=new HttpProxy(ForJobActivity.this);
				SaveJobResumeSalaryInfoRequest savejobresumesalary=new SaveJobResumeSalaryInfoRequest();
				savejobresumesalary.setUserToken(BaseInfo.getInstance().getUserToken());
				savejobresumesalary.setFirstPosition(jobResumeVo.getFirstPosition());
				savejobresumesalary.setSecondPosition(jobResumeVo.getSecondPosition());
				savejobresumesalary.setExp(jobResumeVo.getExp());
				savejobresumesalary.setSalary(jobResumeVo.getSalary());
				httpProxy.post(savejobresumesalary, new HttpProxy.OnResponse<RequestReponse>() {
					@Override
					public void onResponse(RequestReponse result) {
						ProgressDialogUtil.stopProgressBar();
						if(result.isResultOk()){
							// Result code EDITTYPE_WORKTIME and the edited object go back only when the server
							// accepts; on failure the screen stays open for another try.
							setResult(MyResumeActivity.EDITTYPE_WORKTIME,new Intent().putExtra(JOBINSTANCE, jobResumeVo));
							finish();
						}else{
							CustomToast.showToast(ForJobActivity.this,result.getMessageToPrompt());
						}
					}
					
					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						ProgressDialogUtil.stopProgressBar();
						CustomToast.showNetworkExceptionToast(ForJobActivity.this, null);
					}
				});
			}
		});
	}
	
	/**
	 * Keeps the order of the input, so a position picked in a dialog indexes the matching
	 * BaseInfro.
	 */
	private ArrayList<String> getStr(List<BaseInfro> datas) {
		ArrayList<String> strings=new ArrayList<String>();
		for (BaseInfro baseInfro : datas) {
			strings.add(baseInfro.getName());
		}
		return strings;
	}

	private ArrayList<BaseInfro> getDatas(String type){
		// type selects the lookup table, for example "salaryRange", "jobPosition" or
		// "workExperience".
		return BaseDBManager.getInstance().getCardsForEdit(type);
	}
	
	/**
	 * For each field, an empty code or a code not found in the local table under its type shows a
	 * placeholder instead of a name.
	 */
	private void setWorkTime() {
		if(!TextUtils.isEmpty(jobResumeVo.getSalary())){
			BaseInfro baseInfro=BaseDBManager.getInstance().queryFromcodeAndtype(jobResumeVo.getSalary(), "salaryRange");
			if(baseInfro!=null){
				expectsalary.setText(baseInfro.getName());
			}else{
				expectsalary.setText("请选择薪资");
			}
		}else{
			expectsalary.setText("请选择薪资");
		}
		
		if(!TextUtils.isEmpty(jobResumeVo.getSecondPosition())){
			// The label is filled from the second-level position code only.
			BaseInfro baseInfro=BaseDBManager.getInstance().queryFromcodeAndtype(jobResumeVo.getSecondPosition(), "jobPosition");
			if(baseInfro!=null){
				expectjob.setText(baseInfro.getName());
			}else{
				expectjob.setText("不限");
			}
		}else{
			expectjob.setText("不限");
		}
		
		if(!TextUtils.isEmpty(jobResumeVo.getExp())){
			BaseInfro baseInfro=BaseDBManager.getInstance().queryFromcodeAndtype(jobResumeVo.getExp(), "workExperience");
			if(baseInfro!=null){
				workexp.setText(baseInfro.getName());
			}else{
				workexp.setText("不限");
			}
		}else{
			workexp.setText("不限");
		}
	}

	@Override
	public void bindView() {

	}

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

}
