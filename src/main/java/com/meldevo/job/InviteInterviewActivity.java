/*
 * Sends an interview invitation for the position id passed in the POSITIONID extra. On opening, it
 * fetches the suggested address, phone and position from the server and fills the form with them.
 * The user picks a date and then a time, which are joined into one text value. On send, the form's
 * fields are copied into one request object that is kept for the whole screen. After validation,
 * the user may be asked whether to show their phone number before the request is posted. If the
 * server accepts it, the screen returns RESULT_OK with a STATE extra of 3.
 */
package com.meldevo.job;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.job.GetInviteInterviewInitInfoRequest;
import com.meldevo.common.bean.job.GetInviteInterviewInitInfoResponse;
import com.meldevo.common.bean.job.SendInviteInterviewRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

public class InviteInterviewActivity extends ToolBarActivity{

	public static final String POSITIONID="POSITIONID";
	TextView mAddressTV;
	EditText mPhoneET;
	/**
	 * Built in initView and filled in over time: the token and position id at once, the interview
	 * time by the pickers, and the remaining fields on send.
	 */
	SendInviteInterviewRequest sendInviteInterviewRequest;
	
	/**
	 * Kept in a field so that a second date selection does not open a second time picker while one
	 * is showing.
	 */
	private TimePickerDialog mTimePickerDialog;
	@Override
	public void initView() {
		setContentView(R.layout.inviteinterview);
		getMTitleTV().setText("邀请面试");
		mAddressTV=(TextView)findViewById(R.id.interviewaddress);
		mPhoneET=(EditText)findViewById(R.id.interviewphone);
		sendInviteInterviewRequest=new SendInviteInterviewRequest();
		sendInviteInterviewRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		sendInviteInterviewRequest.setJobResumePositionId(getIntent().getStringExtra(POSITIONID));
		GetInviteInterviewInitInfoRequest getInviteInterviewInitInfoRequest=new GetInviteInterviewInitInfoRequest();
		getInviteInterviewInitInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		getInviteInterviewInitInfoRequest.setJobResumePositionId(getIntent().getStringExtra(POSITIONID));
		ProgressDialogUtil.startProgressBar(this, null);
		new HttpProxy(this).post(getInviteInterviewInitInfoRequest, new HttpProxy.OnResponse<GetInviteInterviewInitInfoResponse>() {
			@Override
			public void onResponse(GetInviteInterviewInitInfoResponse result) {
				ProgressDialogUtil.stopProgressBar();
				if(result.isResultOk()){
					mAddressTV.setText(result.getMap().getAddress());
					mPhoneET.setText(result.getMap().getPhone());
					// The server returns a second-level position code, which is resolved to a name
					// through the local "jobPosition" table. If it is not found, the profession
					// label is left as it is.
					BaseInfro baseInfro =BaseDBManager.getInstance().queryFromcodeAndtype(result.getMap().getSecondPosition(), "jobPosition");
					if(baseInfro!=null){
						((TextView)findViewById(R.id.interviewprofession)).setText(baseInfro.getName());
					}
				}else{
					CustomToast.showToast(InviteInterviewActivity.this,result.getMessageToPrompt());
				}
			}
			
			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				ProgressDialogUtil.stopProgressBar();
				CustomToast.showNetworkExceptionToast(InviteInterviewActivity.this, null);
			}
		});
	}
	
	@Override
	public void bindView() {
		findViewById(R.id.interviewtime).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Starting date for the picker, used until a stored interview time parses.
				int year=2016;
				int month=10;
				int day=30;
				try {
					if(sendInviteInterviewRequest.getInterviewTime()!=null&&!sendInviteInterviewRequest.getInterviewTime().equals("")){
						// The stored time has the form "year-month-day hour:minute". The part
						// before the space is split on "-" to get the date.
						String[] s=sendInviteInterviewRequest.getInterviewTime().split(" ")[0].split("-");
						year=Integer.valueOf(s[0]);
						// the picker counts months from 0, the stored time from 1
						month=Integer.valueOf(s[1])-1;
						day=Integer.valueOf(s[2]);
					}
				} catch (Exception e) {
					// malformed time: keep the defaults
				}
				new DatePickerDialog(InviteInterviewActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Final so that the time listener below can capture the chosen date.
						final StringBuilder  dateText=new StringBuilder();
						dateText.append(year);
						dateText.append("-");
						dateText.append(monthOfYear+1);
						dateText.append("-");
						dateText.append(dayOfMonth);
						// Starting time for the time picker, replaced by the hour and minute after
						// the space in any stored time that parses.
						int hour=12;
						int minute=59;
						try {
							if(sendInviteInterviewRequest.getInterviewTime()!=null&&!sendInviteInterviewRequest.getInterviewTime().equals("")){
								String[] s=sendInviteInterviewRequest.getInterviewTime().split(" ")[1].split(":");
								hour=Integer.valueOf(s[0]);
								minute=Integer.valueOf(s[1]);
							}
						} catch (Exception e) {
							// malformed time: keep the defaults
						}
						// A new time picker is made only when none is showing. Its last argument
						// selects 24-hour mode.
						if(mTimePickerDialog==null||!mTimePickerDialog.isShowing()) {
							mTimePickerDialog = new TimePickerDialog(InviteInterviewActivity.this, new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker timePicker, int hour, int min) {
									// Numbers are not zero-padded, so hour 9 and minute 5 are
									// stored as "9:5". This is the same form the parsing above
									// reads back.
									sendInviteInterviewRequest.setInterviewTime(dateText+" "+hour+":"+min);
									((TextView)findViewById(R.id.interviewtime)).setText(sendInviteInterviewRequest.getInterviewTime());
								}
							}, hour, minute, true);
						}
						if(!mTimePickerDialog.isShowing()) {
							mTimePickerDialog.show();
						}
					}
				}, year,month,day).show();
			}
		});
		
		findViewById(R.id.sendinterview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView remarkTV=(TextView)findViewById(R.id.interviewremark);
				CheckBox check=(CheckBox)findViewById(R.id.sendmessage);
				// The fields are copied before validation, so a rejected attempt still leaves them
				// on the request.
				sendInviteInterviewRequest.setAddress(mAddressTV.getText().toString());
				// The SMS flag is sent as "1" or "0" from the checkbox.
				sendInviteInterviewRequest.setIsSendSms((check.isChecked())?"1":"0");
				sendInviteInterviewRequest.setPhone(mPhoneET.getText().toString());
				sendInviteInterviewRequest.setRemark(remarkTV.getText().toString());
				// The checks run in order: address, then interview time, then an 11-character
				// phone number. Only the first one that fails is reported.
				if(TextUtils.isEmpty(mAddressTV.getText().toString())){
					CustomToast.showToast(InviteInterviewActivity.this, "请填写面试地点");
				}else if(TextUtils.isEmpty(sendInviteInterviewRequest.getInterviewTime())){
					CustomToast.showToast(InviteInterviewActivity.this, "请选择面试时间");
				}else if(sendInviteInterviewRequest.getPhone()!=null&&sendInviteInterviewRequest.getPhone().length()==11){
					if(TextUtils.isEmpty(mPhoneET.getText().toString())){
						sendInviteInterviewRequest.setIsShowPhone("0");
						sendInviteInterview();
					}else{
						// Both buttons send the invitation. They differ only in the isShowPhone
						// value, "1" or "0".
						final ConfirmDialogHelper confirmDialogHelper = new ConfirmDialogHelper(InviteInterviewActivity.this);
						confirmDialogHelper.setMessage("确定给面试者提供自己的电话吗？");
						confirmDialogHelper.setNegativeButton(com.easemob.easeui.R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								sendInviteInterviewRequest.setIsShowPhone("1");
								sendInviteInterview();
							}
						});
						confirmDialogHelper.setPositiveButton(com.easemob.easeui.R.string.cancel,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								sendInviteInterviewRequest.setIsShowPhone("0");
								sendInviteInterview();
							}
						});
						confirmDialogHelper.create().show();
					}
				}else{
					CustomToast.showToast(InviteInterviewActivity.this, "请填写正确手机号码");
				}
			}
		});
	}
	
	/**
	 * Posts the request as it stands. On failure the screen stays open, so the user can edit the
	 * form and send again.
	 */
	private void sendInviteInterview(){
		new HttpProxy(this).post(sendInviteInterviewRequest, new HttpProxy.OnResponse<RequestReponse>() {
			@Override
			public void onResponse(RequestReponse result) {
				if(result.isResultOk()){
					CustomToast.showToast(InviteInterviewActivity.this, "发送成功");
					setResult(RESULT_OK,new Intent().putExtra("STATE", 3));
					finish();
				}else{
					CustomToast.showToast(InviteInterviewActivity.this,result.getMessageToPrompt());
				}
			}
			
			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				CustomToast.showNetworkExceptionToast(InviteInterviewActivity.this, null);
			}
		});
		
	}

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

}
