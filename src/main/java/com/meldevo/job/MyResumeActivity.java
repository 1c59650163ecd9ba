/*
 * Shows a job résumé fetched from the server and, depending on the launch extras, either lets the
 * owner edit it or lets a viewer change its review status. initView picks the mode: with an
 * OTHERUSERID extra, that user's résumé is read-only and setPublisherData wires the status
 * buttons; without it, the signed-in user's own résumé gets edit and add buttons. loadResume posts
 * the request and, on success, stores the result in jobResume and draws it through setUserInfo,
 * setWorkTime and addWorkexpAndEdu. Editor screens started for a result hand back changed parts,
 * which onActivityResult writes into jobResume and redraws, or it triggers a full reload.
 */
package com.meldevo.job;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.job.EditResumeStateRequest;
import com.meldevo.common.bean.job.GetJobResumeRequest;
import com.meldevo.common.bean.job.GetJobResumeResponse;
import com.meldevo.common.bean.job.JobEducationRecordVo;
import com.meldevo.common.bean.job.JobResume;
import com.meldevo.common.bean.job.JobResumeVo;
import com.meldevo.common.bean.job.JobWorkRecordVo;
import com.meldevo.common.bean.job.ResumeAlreadyCheckRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.AreaDBManager;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.entity.CityEntity;

import java.io.Serializable;

public class MyResumeActivity extends ToolBarActivity {
	/**
	 * The presence of this user id extra switches the screen to read-only viewing of that user's
	 * résumé; without it the own résumé is shown.
	 */
	public static final String OTHERUSERID = "OTHERUSERID";
	public static final String STATE = "STATE";
	public static final String ISPUBLISHER = "ISPUBLISHER";
	public static final String RESUMEPOSITIONID = "RESUMEPOSITIONID";
	/**
	 * These serve both as result codes from the editor screens and as request codes: request code
	 * 0 (EDITTYPE_PERSON) marks an edit and 1 (EDITTYPE_WORKTIME) an add, as onActivityResult
	 * reads them.
	 */
	public static final int EDITTYPE_PERSON = 0;
	public static final int EDITTYPE_WORKTIME = 1;
	public static final int EDITTYPE_WORKEXP = 2;
	public static final int EDITTYPE_WORKEDU = 3;
	ImageView resume_icon;
	TextView resume_name;
	TextView resume_age;
	TextView resume_address;
	TextView resume_edu;
	TextView resume_industry;
	TextView resume_companytype;
	TextView resume_company;
	TextView resume_phone;
	TextView resume_mail;
	TextView expectsalary;
	TextView expectjob;
	TextView workexp;
	HttpProxy httpProxy;
	GetJobResumeRequest getJobResumeRequest;
	/**
	 * Résumé from the last successful load, null until then. The render methods and
	 * onActivityResult rely on it being set, which holds because the edit buttons are wired only
	 * in setUserInfo after a load.
	 */
	JobResume jobResume;
	/**
	 * The contact and not-suitable buttons share this request and set its URL before each post. It
	 * is built only when ISPUBLISHER is true or absent, and those same buttons send non-publishers
	 * to showError, so it is never used while null.
	 */
	EditResumeStateRequest editResumeStateRequest;
	/**
	 * Index of the education or work record whose editor is open, set on click and read in
	 * onActivityResult to replace that entry; -1 until the first edit. The result code, not this
	 * index, decides which list it applies to.
	 */
	private int EditPosition = -1;
	private LinearLayout edu_line;
	private LinearLayout work_line;
	/**
	 * True for the user's own résumé, which shows the edit and add buttons and hides the status
	 * buttons.
	 */
	private boolean isEdit;
	/**
	 * Review status of a viewed résumé: -1 in own-résumé mode, otherwise taken from the STATE
	 * extra. Going by the toasts, 2 is pending contact, 3 interview sent and 4 not suitable; each
	 * button acts only while state is below its own value.
	 */
	private int state = -1;

	@Override
	public void initVar(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
		setContentView(R.layout.myresume);
		httpProxy = new HttpProxy(this);
		// The request is built only once, and ToUserId is set below for whichever mode is chosen.
		if (getJobResumeRequest == null) {
			getJobResumeRequest = new GetJobResumeRequest();
			getJobResumeRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		}
		String userId = getIntent().getStringExtra(OTHERUSERID);
		if (userId != null) {
			// STATE arrives as a string and is parsed. A missing extra counts as 0, which makes
			// loadResume report the résumé as checked.
			state = getIntent().getStringExtra(STATE) == null ? 0 : Integer
					.valueOf(getIntent().getStringExtra(STATE));
			getMTitleTV().setText("简历详情");
			isEdit = false;
			getJobResumeRequest.setToUserId(userId);
			// This looks up its own views by id, so running it before the text fields below are
			// bound is harmless.
			setPublisherData();
		} else {
			getMTitleTV().setText("我的简历");
			isEdit = true;
			getJobResumeRequest.setToUserId(BaseInfo.getInstance().getmUserInfo().getUserId());
		}
		resume_icon = (ImageView) findViewById(R.id.resume_icon);
		resume_name = (TextView) findViewById(R.id.resume_name);
		resume_age = (TextView) findViewById(R.id.resume_age);
		resume_address = (TextView) findViewById(R.id.resume_address);
		resume_edu = (TextView) findViewById(R.id.resume_edu);
		resume_industry = (TextView) findViewById(R.id.resume_industry);
		resume_companytype = (TextView) findViewById(R.id.resume_companytype);
		resume_company = (TextView) findViewById(R.id.resume_company);
		resume_phone = (TextView) findViewById(R.id.resume_phone);
		resume_mail = (TextView) findViewById(R.id.resume_mail);
		expectsalary = (TextView) findViewById(R.id.expectsalary);
		expectjob = (TextView) findViewById(R.id.expectjob);
		workexp = (TextView) findViewById(R.id.workexp);

		work_line = (LinearLayout) findViewById(R.id.work_line);
		edu_line = (LinearLayout) findViewById(R.id.edu_line);
		// Called last, so every view the response handlers write to is already bound.
		loadResume();
	}

	/** Loads the résumé and draws it: on open, and again after a record is added. */
	private void loadResume() {
		ProgressDialogUtil.startProgressBar(this, null);
		httpProxy.post(getJobResumeRequest, new HttpProxy.OnResponse<GetJobResumeResponse>() {

			@Override
			public void onResponse(GetJobResumeResponse result) {
				ProgressDialogUtil.stopProgressBar();
				// Rendering reads the jobResume set just above, in order: header, expectations,
				// then the record lists.
				if (result.isResultOk()) {
					jobResume = result.getJobResume();
					setUserInfo();
					setWorkTime();
					addWorkexpAndEdu();
					// Report the resume as viewed when it had not been checked yet
					if (state == 0) {
						ResumeAlreadyCheckRequest resumeAlreadyCheckRequest = new ResumeAlreadyCheckRequest();
						resumeAlreadyCheckRequest.setJobResumePositionId(getIntent().getStringExtra(
								RESUMEPOSITIONID));
						resumeAlreadyCheckRequest.setUserToken(BaseInfo.getInstance()
								.getUserToken());
						httpProxy.post(resumeAlreadyCheckRequest,
								new HttpProxy.OnResponse<RequestReponse>() {

									// Both outcomes of the check report are ignored; nothing on
									// screen depends on it.
									@Override
									public void onResponse(RequestReponse result) {

									}

									@Override
									public void onErrorResponse(HttpResponse errorMsg) {

									}
								});
					}

				} else {
					// A server-side failure shows the server's own message, and jobResume keeps
					// its previous value.
					CustomToast.showToast(MyResumeActivity.this, result.getMessageToPrompt());
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				ProgressDialogUtil.stopProgressBar();
				CustomToast.showNetworkExceptionToast(MyResumeActivity.this, null);
			}
		});

	}

	/**
	 * Shows the status bar for viewer mode and wires its three buttons. Each one rejects a
	 * non-publisher with showError, acts only while state is below its target status, and
	 * otherwise calls showState to show the current status.
	 */
	private void setPublisherData() {
		if (editResumeStateRequest == null
				&& getIntent().getBooleanExtra(ISPUBLISHER, true)) {
			editResumeStateRequest = new EditResumeStateRequest();
			editResumeStateRequest.setUserToken(BaseInfo.getInstance().getUserToken());
			editResumeStateRequest.setJobResumePositionId(getIntent().getStringExtra(RESUMEPOSITIONID));
		}
		findViewById(R.id.myresumespace).setVisibility(View.VISIBLE);
		findViewById(R.id.editresumestate).setVisibility(View.VISIBLE);
		findViewById(R.id.fortalk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!getIntent().getBooleanExtra(ISPUBLISHER, true)) {
					showError();
				} else if (state < 2) {
					// The button stays disabled until a response arrives, so repeated taps cannot
					// post twice; it is re-enabled on both success and error.
					findViewById(R.id.fortalk).setClickable(false);
					// One request object serves two endpoints, so the URL must be set right before
					// each post.
					editResumeStateRequest.setUrl(Constant.WEB_BASE_ADDRESS
							+ "2_00_5/resumeStayContact.do");
					ProgressDialogUtil.startProgressBar(MyResumeActivity.this, null);
					httpProxy.post(editResumeStateRequest, new HttpProxy.OnResponse<RequestReponse>() {

						@Override
						public void onResponse(RequestReponse result) {
							ProgressDialogUtil.stopProgressBar();
							findViewById(R.id.fortalk).setClickable(true);
							if (result.isResultOk()) {
								// Setting state to 2 locally makes later taps on this button fall
								// through to showState, while interview and not-suitable stay
								// available because 2 is below 3 and 4.
								state = 2;
								CustomToast.showToast(MyResumeActivity.this,
										"简历状态已标记为待沟通");
							} else {
								CustomToast.showToast(MyResumeActivity.this,
										result.getMessageToPrompt());
							}
						}

						@Override
						public void onErrorResponse(HttpResponse errorMsg) {
							ProgressDialogUtil.stopProgressBar();
							findViewById(R.id.fortalk).setClickable(true);
							CustomToast.showNetworkExceptionToast(MyResumeActivity.this, null);
						}
					});
				} else {
					showState();
				}
			}
		});
		findViewById(R.id.sendinterview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!getIntent().getBooleanExtra(ISPUBLISHER, true)) {
					showError();
				} else if (state < 3) {
					Intent intent = new Intent(MyResumeActivity.this,
							InviteInterviewActivity.class);
					intent.putExtra("POSITIONID", getIntent().getStringExtra(RESUMEPOSITIONID));
					// Request code 3 routes the result to onActivityResult, which takes the new
					// state from the returned STATE extra.
					startActivityForResult(intent, 3);
				} else {
					showState();
				}
			}
		});
		findViewById(R.id.nosuit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!getIntent().getBooleanExtra(ISPUBLISHER, true)) {
					showError();
				} else if (state < 4) {
					// This disables the view passed in, which is the same button the response
					// handlers re-enable by id.
					v.setClickable(false);
					editResumeStateRequest.setUrl(Constant.WEB_BASE_ADDRESS
							+ "2_00_5/resumeNoFit.do");
					ProgressDialogUtil.startProgressBar(MyResumeActivity.this, null);
					httpProxy.post(editResumeStateRequest, new HttpProxy.OnResponse<RequestReponse>() {

						@Override
						public void onResponse(RequestReponse result) {
							ProgressDialogUtil.stopProgressBar();
							findViewById(R.id.nosuit).setClickable(true);
							if (result.isResultOk()) {
								// Because 4 is the highest threshold, every status button only
								// reports the status from now on.
								state = 4;
								CustomToast.showToast(MyResumeActivity.this,
										"简历状态已标记为不合适");
							} else {
								CustomToast.showToast(MyResumeActivity.this,
										result.getMessageToPrompt());
							}
						}

						@Override
						public void onErrorResponse(HttpResponse errorMsg) {
							ProgressDialogUtil.stopProgressBar();
							findViewById(R.id.nosuit).setClickable(true);
							CustomToast.showNetworkExceptionToast(MyResumeActivity.this, null);
						}
					});
				} else {
					showState();
				}
			}
		});
	}

	/**
	 * A modal notice that only the publisher may change the status; its single button just
	 * dismisses it.
	 */
	private void showError() {
		ConfirmDialogHelper confirmDialogHelper = new ConfirmDialogHelper(this);
		confirmDialogHelper.setMessage("发布者本人才能执行此操作");
		confirmDialogHelper.setPositiveButton(R.string.know,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		confirmDialogHelper.create().show();
	}

	/**
	 * Callers reach this only with state at 2 or above; any value other than 2, 3 or 4 shows
	 * nothing.
	 */
	private void showState() {
		switch (state) {
		case 2:
			CustomToast.showToast(this, "此简历已在待沟通中！");
			break;
		case 3:
			CustomToast.showToast(this, "此简历已通知面试！");
			break;
		case 4:
			CustomToast.showToast(this, "此简历已为不合适！");
			break;
		}
	}

	/**
	 * Rebuilds the education and work rows from jobResume's two lists, which must be non-null.
	 * Each container is cleared first, so redraws after an edit or reload do not duplicate rows. A
	 * container is made visible only when its list has an entry; otherwise it keeps its earlier
	 * visibility.
	 */
	private void addWorkexpAndEdu() {
		int eduCount = jobResume.getEducationRecordList().size();
		int workCount = jobResume.getWorkRecordList().size();
		int i;
		edu_line.removeAllViews();
		for (i = 0; i < eduCount; i++) {
			// Copied into a final variable so each row's click handler keeps its own index.
			final int x = i;
			final JobEducationRecordVo jobedu = jobResume.getEducationRecordList().get(i);
			edu_line.setVisibility(View.VISIBLE);
			View v = LayoutInflater.from(MyResumeActivity.this).inflate(
					R.layout.educationitem, null);
			StringBuilder edumajor = new StringBuilder();
			// The education level code resolves to a display name. For example, a level named
			// Bachelor and the major Physics give Bachelor·Physics; an unknown code leaves just
			// Physics.
			BaseInfro baseInfro = BaseDBManager.getInstance().queryFromcodeAndtype(
					jobedu.getEdu(), "edu");
			if (baseInfro != null) {
				edumajor.append(baseInfro.getName());
				edumajor.append("·");
			}
			edumajor.append(jobedu.getMajor());
			((TextView) v.findViewById(R.id.eduschoolname)).setText(jobedu.getSchoolName());
			((TextView) v.findViewById(R.id.eduschoolProfession)).setText(edumajor.toString());
			((TextView) v.findViewById(R.id.edudiscription)).setText(jobedu.getDescription());
			((TextView) v.findViewById(R.id.eduschooltime)).setText(jobedu.getStartDate() + " "
					+ jobedu.getEndDate());
			// Edit buttons appear only in own-résumé mode and are hidden from viewers.
			if (isEdit) {
				v.findViewById(R.id.eduedit).setVisibility(View.VISIBLE);
				v.findViewById(R.id.eduedit).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Request code 0 sends the result to the edit branch, which replaces entry
						// x in the list picked by the result code.
						EditPosition = x;
						startActivityForResult(
								new Intent(MyResumeActivity.this, EduAddActivity.class).putExtra(
										"intent_data_edu_exp", (Serializable) jobResume.getEducationRecordList()
												.get(x)), 0);
					}
				});
			} else {
				v.findViewById(R.id.eduedit).setVisibility(View.GONE);
			}
			edu_line.addView(v);
		}
		work_line.removeAllViews();
		for (i = 0; i < workCount; i++) {
			final int x = i;
			final JobWorkRecordVo workrecord = jobResume.getWorkRecordList().get(i);
			work_line.setVisibility(View.VISIBLE);
			View v = LayoutInflater.from(MyResumeActivity.this).inflate(
					R.layout.workexperience, null);
			((TextView) v.findViewById(R.id.experiencecompanyname)).setText(workrecord
					.getCompanyName());
			((TextView) v.findViewById(R.id.experiencetime)).setText(workrecord.getStartDate() + " "
					+ workrecord.getEndDate());
			BaseInfro baseInfro = BaseDBManager.getInstance().queryFromcodeAndtype(
					workrecord.getSecondPosition(), "jobPosition");
			// A position code with no match shows a fixed fallback label instead of an empty
			// title.
			if (baseInfro != null) {
				((TextView) v.findViewById(R.id.workjob)).setText(baseInfro.getName());
			} else {
				((TextView) v.findViewById(R.id.workjob)).setText("不限");
			}
			((TextView) v.findViewById(R.id.workjobdiscription)).setText(workrecord
					.getDescription());
			if (isEdit) {
				v.findViewById(R.id.workexpedit).setVisibility(View.VISIBLE);
				v.findViewById(R.id.workexpedit).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The record travels under JOBINSTANCE, the key the edit branch reads back
						// for a work record.
						EditPosition = x;
						startActivityForResult(
								new Intent(MyResumeActivity.this, WorkExpAddActivity.class)
										.putExtra("JOBINSTANCE", (Serializable) jobResume
												.getWorkRecordList().get(x)), 0);
					}
				});
			} else {
				v.findViewById(R.id.workexpedit).setVisibility(View.GONE);
			}
			work_line.addView(v);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 edits existing entries, 1 adds new ones; the result code tells which part changed
		if (requestCode == 0 && data != null) {
			// Each case redraws even when no payload comes back, so the screen still matches
			// jobResume.
			switch (resultCode) {
			case EDITTYPE_PERSON:
				UserInfoItem userInfoItem = (UserInfoItem) data
						.getSerializableExtra("intent_userInfoItem");
				if (userInfoItem != null) {
					jobResume.setUserInfo(userInfoItem);
				}
				setUserInfo();
				break;
			case EDITTYPE_WORKTIME:
				JobResumeVo jobResumeVo = (JobResumeVo) data
						.getSerializableExtra("JOBINSTANCE");
				if (jobResumeVo != null) {
					jobResume.setSalaryInfo(jobResumeVo);
				}
				setWorkTime();
				break;
			case EDITTYPE_WORKEXP:
				JobWorkRecordVo jobWorkRecordVo = (JobWorkRecordVo) data
						.getSerializableExtra("JOBINSTANCE");
				// The replacement keeps the order. For a list [A, B, C] with EditPosition 1 and a
				// returned B2, remove gives [A, C] and add then gives [A, B2, C].
				if (jobWorkRecordVo != null && EditPosition != -1) {
					jobResume.getWorkRecordList().remove(EditPosition);
					jobResume.getWorkRecordList().add(EditPosition, jobWorkRecordVo);
				}
				addWorkexpAndEdu();
				break;
			case EDITTYPE_WORKEDU:
				JobEducationRecordVo jobEducationRecordVo = (JobEducationRecordVo) data
						.getSerializableExtra("intent_data_edu_exp");
				if (jobEducationRecordVo != null && EditPosition != -1) {
					jobResume.getEducationRecordList().remove(EditPosition);
					jobResume.getEducationRecordList().add(EditPosition, jobEducationRecordVo);
				}
				addWorkexpAndEdu();
				break;
			}
		} else if (requestCode == 1 && data != null) {
			// Only the server knows the new record's id, which a later edit needs, so the résumé
			// is loaded again instead of appending the returned record.
			loadResume();
		} else if (requestCode == 3 && data != null) {
			// A missing STATE extra resets state to 0; a null data intent leaves it unchanged.
			state = data.getIntExtra("STATE", 0);
		}
	}

	/**
	 * Fills expected salary, expected position and work experience from the salary info, which
	 * must be non-null. Each code is looked up in BaseDBManager under its own type (salaryRange,
	 * jobPosition, workExperience); an empty code, or one with no match, shows the not-selected
	 * label.
	 */
	private void setWorkTime() {
		JobResumeVo jobResumeVo = jobResume.getSalaryInfo();
		if (!TextUtils.isEmpty(jobResumeVo.getSalary())) {
			BaseInfro baseInfro = BaseDBManager.getInstance().queryFromcodeAndtype(
					jobResumeVo.getSalary(), "salaryRange");
			if (baseInfro != null) {
				expectsalary.setText(baseInfro.getName());
			} else {
				expectsalary.setText("未选择");
			}
		} else {
			expectsalary.setText("未选择");
		}
		if (!TextUtils.isEmpty(jobResumeVo.getSecondPosition())) {
			BaseInfro baseInfro = BaseDBManager.getInstance().queryFromcodeAndtype(
					jobResumeVo.getSecondPosition(), "jobPosition");
			if (baseInfro != null) {
				expectjob.setText(baseInfro.getName());
			} else {
				expectjob.setText("未选择");
			}
		} else {
			expectjob.setText("未选择");
		}
		if (!TextUtils.isEmpty(jobResumeVo.getExp())) {
			BaseInfro baseInfro = BaseDBManager.getInstance().queryFromcodeAndtype(
					jobResumeVo.getExp(), "workExperience");
			if (baseInfro != null) {
				workexp.setText(baseInfro.getName());
			} else {
				workexp.setText("未选择");
			}
		} else {
			workexp.setText("未选择");
		}
	}

	/**
	 * Fills the header, the contact rows and, in own-résumé mode, the edit and add buttons. It
	 * runs after every load and person edit, and setOnClickListener replaces any earlier listener,
	 * so repeat calls do not stack handlers.
	 */
	private void setUserInfo() {
		UserInfoItem userinfo = jobResume.getUserInfo();
		CommonUtils.setUserLabel(userinfo, resume_icon, resume_name, resume_company, resume_age,
				resume_edu, resume_industry, resume_companytype, null, null, false, this);
		CityEntity cityEntity = AreaDBManager.getInstance().getCity(userinfo.getCityCode());
		// The address view changes only when the city code resolves; otherwise it keeps its
		// current visibility and text.
		if (cityEntity != null) {
			resume_address.setVisibility(View.VISIBLE);
			resume_address.setText(cityEntity.getCity());
		}

		if (isEdit) {
			findViewById(R.id.clickeduadd).setVisibility(View.VISIBLE);
			findViewById(R.id.resumepersonedit).setVisibility(View.VISIBLE);
			findViewById(R.id.forworkedit).setVisibility(View.VISIBLE);
			findViewById(R.id.clickworkadd).setVisibility(View.VISIBLE);
			findViewById(R.id.editresumestate).setVisibility(View.GONE);
			findViewById(R.id.resumepersonedit).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Request code EDITTYPE_PERSON (0) lands in the edit branch, whose person case
					// reads the UserInfoItem back under the same key sent here.
					startActivityForResult(
							new Intent(MyResumeActivity.this, EditResumeSelfInfoActivity.class)
									.putExtra("intent_userInfoItem",
											jobResume.getUserInfo()), EDITTYPE_PERSON);
				}
			});
			findViewById(R.id.clickeduadd).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Request code EDITTYPE_WORKTIME equals 1, the add-new branch of
					// onActivityResult, so the résumé is loaded again rather than one entry replaced.
					startActivityForResult(
							new Intent(MyResumeActivity.this, EduAddActivity.class),
							EDITTYPE_WORKTIME);
				}
			});
			findViewById(R.id.clickworkadd).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Like the education add button, this uses request code 1, so a new work
					// record triggers a reload.
					startActivityForResult(
							new Intent(MyResumeActivity.this, WorkExpAddActivity.class),
							EDITTYPE_WORKTIME);

				}
			});
			findViewById(R.id.forworkedit).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This also uses request code 0: the edit branch picks the part from the
					// editor's result code, and its salary case reads a JobResumeVo under
					// JOBINSTANCE, the key used here.
					startActivityForResult(
							new Intent(MyResumeActivity.this, ForJobActivity.class).putExtra(
									"JOBINSTANCE", jobResume.getSalaryInfo()),
							EDITTYPE_PERSON);
				}
			});
		}
		// Email and phone fall back to the not-filled-in label when they are empty or null.
		if (!TextUtils.isEmpty(userinfo.getEmail())) {
			resume_mail.setText(userinfo.getEmail());
		} else {
			resume_mail.setText("未填写");
		}
		if (!TextUtils.isEmpty(userinfo.getPhone())) {
			resume_phone.setText(userinfo.getPhone());
		} else {
			resume_phone.setText("未填写");
		}
	}

	@Override
	public void bindView() {

	}

}
