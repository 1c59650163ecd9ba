/*
 * Shows two upgrade paths, a cadre report and a company manager role, and sets each button's text
 * and behaviour from server state. initView creates the shared HttpProxy, binds the views, then
 * getDatas fires two independent requests whose replies may arrive in either order. The cadre
 * match fills mStatus. The manager check either stores companyId and sets states to 1, or falls
 * back to checkAdmin, which derives states from the cached BaseInfo profile. onClick branches on
 * mStatus and states to open another screen or post an activation or admin application, and it
 * disables the manager button until that reply arrives.
 */
package com.meldevo.usercenter.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.company.ApplyCompanyAuthRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.ActiveManagerRequest;
import com.meldevo.common.bean.user.CadreReportRequest;
import com.meldevo.common.bean.user.CheckActiveManagerRequest;
import com.meldevo.common.bean.user.CheckActiveManagerResponse;
import com.meldevo.common.bean.user.MatchCadreRequest;
import com.meldevo.common.bean.user.MatchCadreResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyManangerFragment;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.usercenter.workplatform.WorkPlatformActivity;
import com.renneza.util.LogHelper;

public class UpgradeActivity extends ToolBarActivity implements View.OnClickListener{

	static final String TAG = UpgradeActivity.class.getSimpleName();
	/**
	 * Extra key sent as true when the cadre button opens WorkPlatformActivity.
	 */
	public static final String INTENT_IS_SHOW_CADRE = "isshowcadre";
	
	private TextView mCadreInfoTV;
	private Button mCadreBTN;
	private TextView mManagerTV;
	private Button mManagerBTN;
	/**
	 * Keeps its default of 0 until a reply changes it. In the pending cases checkAdmin leaves it
	 * unchanged and makes the button unclickable instead.
	 */
	private int states;                 //管理员按钮状态   0：可申请  1：可激活管理员  2：已认证未申请管理员  3：已成为管理员
	private HttpProxy mHttpProxy;
	/**
	 * Stays null until the match reply arrives. While it is null or "-1", the cadre branch of
	 * onClick does nothing.
	 */
	private String mStatus;             //-1:没权限  0: 正在申请  1：已申请
	/**
	 * Set to true when the check reply lists at least one company in getActiveAdminCompanyList.
	 */
	private boolean isAdmin;
	/**
	 * Filled only from the check reply and sent by activeManager.
	 */
	private String companyId;           //当前进行管理员认证的所在公司id
	
	@Override
	public void initVar(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_upgrade_states);
		mHttpProxy = new HttpProxy(this);
		findViews();
		getDatas();
	}
	
	/**
	 * Both posts are issued back to back with no ordering between their callbacks; each one writes
	 * only its own fields and views.
	 */
	private void getDatas(){
		MatchCadreRequest mMatchCadreRequest = new MatchCadreRequest();
		mMatchCadreRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mHttpProxy.post(mMatchCadreRequest, new HttpProxy.OnResponse<MatchCadreResponse>() {

			@Override
			public void onResponse(MatchCadreResponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				if("ok".equals(result.getResult())){
					mStatus = result.getStatus();
					// "1" and "0" show the cadre button and wire its listener. "-1" changes only
					// the text, and any other status changes nothing.
					if("1".equals(mStatus)){
						mCadreInfoTV.setText(getResources().getText(R.string.reported_cadre));
						mCadreBTN.setText(getResources().getText(R.string.reported));
						mCadreBTN.setOnClickListener(UpgradeActivity.this);
						mCadreBTN.setVisibility(View.VISIBLE);
					}else if("-1".equals(mStatus)){
						mCadreInfoTV.setText(getResources().getText(R.string.no_permission_cadre));
					}else if("0".equals(mStatus)){
						mCadreInfoTV.setText(getResources().getText(R.string.reporting_cadre));
						mCadreBTN.setText(getResources().getText(R.string.reporting_cadre_btn));
						mCadreBTN.setOnClickListener(UpgradeActivity.this);
						mCadreBTN.setVisibility(View.VISIBLE);
					}
				}else{
					CustomToast.showToast(UpgradeActivity.this, result.getMessage().get(1));
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				CustomToast.showToast(UpgradeActivity.this, "网络异常，请稍后重试");
				LogHelper.v(TAG, "---- onErrorResponse "
						+ errorResponse.statusCode + " " + errorResponse.getMessage());
			}
		});
		
		CheckActiveManagerRequest mCheckActiveManagerRequest = new CheckActiveManagerRequest();
		mCheckActiveManagerRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mHttpProxy.post(mCheckActiveManagerRequest, new HttpProxy.OnResponse<CheckActiveManagerResponse>() {

			@Override
			public void onResponse(CheckActiveManagerResponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);			
				if("ok".equals(result.getResult())){
					mManagerBTN.setVisibility(View.VISIBLE);
					// An empty list falls back to the cached profile. Otherwise only index 0 is
					// used: with two companies listed, the first one's id goes into companyId and
					// the second is ignored.
					if(result.getActiveAdminCompanyList().size()==0){
						isAdmin = false;
						checkAdmin();
					}else{
						isAdmin = true;
						states = 1;                //设置为可设管理员状态
						mManagerTV.setText(getResources().getText(R.string.reporting_manager));
						mManagerBTN.setText(getResources().getText(R.string.reporting_manager_btn));
						companyId = result.getActiveAdminCompanyList().get(0).getCompanyId();
					}
				}else{
					CustomToast.showToast(UpgradeActivity.this, result.getMessage().get(1));
				}			
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				CustomToast.showToast(UpgradeActivity.this, "网络异常，请稍后重试");
				LogHelper.v(TAG, "---- onErrorResponse "
						+ errorResponse.statusCode + " " + errorResponse.getMessage());			
			}
		});
	}
	/**
	 * Requires getmUserInfo to be non-null. It maps companyAuthStatus 0 to states 0. Status 1
	 * shows pending with an unclickable button. Status 2 is split by companyAdminAuthStatus: 0
	 * gives states 2, 1 shows pending, and 2 gives states 3. Any other value leaves the views and
	 * states untouched.
	 */
	private void checkAdmin(){
		switch(BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus()){
		case 0:
			mManagerTV.setText(getResources().getText(R.string.no_permission_manager));
			mManagerBTN.setText(getResources().getText(R.string.no_permission_manager_btn));
			states = 0;                                         //可申请管理员状态	
			break;
		case 1:                                            //已申请                 
			mManagerTV.setText(getResources().getText(R.string.waiting_auth));
			mManagerBTN.setText(getResources().getText(R.string.waiting_auth_btn));
			mManagerBTN.setBackgroundResource(R.drawable.btn_theme_gray);
			// With clickable false, taps never reach onClick, so a stale states value cannot start
			// a request.
			mManagerBTN.setClickable(false);
			break;
		case 2:
			if(BaseInfo.getInstance().getmUserInfo().getCompanyAdminAuthStatus() ==0){
				states =2;
				mManagerTV.setText(getResources().getText(R.string.authed));//已认证，但尚未申请管理员
				mManagerBTN.setText(getResources().getText(R.string.waiting_auth_btn));
			}else if(1==BaseInfo.getInstance().getmUserInfo().getCompanyAdminAuthStatus()){
			    mManagerTV.setText(getResources().getText(R.string.waiting_auth_manager));//正在申请
				mManagerBTN.setText(getResources().getText(R.string.waiting_auth_manager_btn));
				mManagerBTN.setTextColor(getResources().getColor(R.color.bg_color_white));
				mManagerBTN.setBackgroundResource(R.drawable.btn_theme_gray);
				mManagerBTN.setClickable(false);
			}else if(2==BaseInfo.getInstance().getmUserInfo().getCompanyAdminAuthStatus()){
			    states = 3;
			    mManagerTV.setText(getResources().getText(R.string.reported_manager));   //已申请通过
			    mManagerBTN.setText(getResources().getText(R.string.reported));
			}
		    break;
		}
      }
	
	private void findViews(){
		getMTitleTV().setText("身份升级");
		mCadreInfoTV = (TextView)findViewById(R.id.aus_tv_cadre);
		mCadreBTN = (Button)findViewById(R.id.aus_btn_cadre_report);
		mCadreBTN.setOnClickListener(this);
		
		mManagerTV = (TextView)findViewById(R.id.aus_tv_manager);
		mManagerBTN = (Button)findViewById(R.id.aus_btn_manager_report);
		mManagerBTN.setOnClickListener(this);
	}
	
	@Override
	public void bindView() {
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.aus_btn_cadre_report:
			// Both known statuses open the same work platform screen, passing the new
			// WorkPlatformActivity class as the intent_data_class extra.
			if("1".equals(mStatus)||"0".equals(mStatus)){
				Intent cadreIntent = new Intent(UpgradeActivity.this, WorkPlatformActivity.class);
				cadreIntent.putExtra(INTENT_IS_SHOW_CADRE, true);
				cadreIntent.putExtra("intent_data_type", CompanyManangerFragment.TYPE_CHOOSE);
				cadreIntent.putExtra("intent_data_class",com.meldevo.usercenter.workplatformnew.WorkPlatformActivity.class);
				startActivity(cadreIntent);
			}
			break;
		case R.id.aus_btn_manager_report:         
			if(states==0){                          //可申请
				Intent intent = new Intent(UpgradeActivity.this, SearchCompanyActivity.class);
				intent.putExtra("isRegisterCompany", true);
				startActivity(intent);
			}else if(1==states){
				// Disabling the button stops a second tap from posting a duplicate request; both
				// callbacks enable it again.
				mManagerBTN.setEnabled(false);
				activeManager();
			}else if(2==states){
				mManagerBTN.setEnabled(false);
				applyCompanyAdmin();
			}else if(3==states){
				Intent workPlatformIntent = new Intent(UpgradeActivity.this, WorkPlatformActivity.class);
				workPlatformIntent.putExtra("type", 1);
				workPlatformIntent.putExtra("intent_data_type", CompanyManangerFragment.TYPE_CHOOSE);
				workPlatformIntent.putExtra("intent_data_class",com.meldevo.usercenter.workplatformnew.WorkPlatformActivity.class);
				startActivity(workPlatformIntent);
			}
			break;
		}
	}
	
	/**
	 * Builds the request entirely from the cached profile, with authType fixed at "2". The
	 * companyId comes from the profile, not from the field filled by the check reply.
	 */
	private void applyCompanyAdmin(){
		ApplyCompanyAuthRequest mApplyCompanyAuthRequest = new ApplyCompanyAuthRequest();
		mApplyCompanyAuthRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mApplyCompanyAuthRequest.setRealName(BaseInfo.getInstance().getmUserInfo().getRealName());
		mApplyCompanyAuthRequest.setSex(BaseInfo.getInstance().getmUserInfo().getSex()+"");
		mApplyCompanyAuthRequest.setAuthType("2");
		mApplyCompanyAuthRequest.setCompanyId(BaseInfo.getInstance().getmUserInfo().getCompanyId());
		mApplyCompanyAuthRequest.setDepartmentName(BaseInfo.getInstance().getmUserInfo().getDepartmentName());
		mHttpProxy.post(mApplyCompanyAuthRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				// The button is enabled again first; on success setClickable(false) still blocks
				// taps even though it is enabled.
				mManagerBTN.setEnabled(true);
				if("ok".equals(result.getResult())){
					// Updating the cached profile means a later checkAdmin shows the
					// pending-manager state without another request.
					BaseInfo.getInstance().getmUserInfo().setCompanyAdminAuthStatus(1);
					mManagerTV.setText(getResources().getText(R.string.waiting_auth_manager));
					mManagerBTN.setText(getResources().getText(R.string.waiting_auth_manager_btn));
					mManagerBTN.setBackgroundResource(R.drawable.btn_theme_gray);
					mManagerBTN.setClickable(false);
					EMMessage message = getIntent()
							.getParcelableExtra("em_msg");
					// The refresh broadcast goes out only when the screen was opened with an
					// em_msg extra.
					if(message!=null){
						UpgradeActivity.this.sendBroadcast(new Intent("intent_action_refresh"));
					}
				}else{
					CustomToast.showToast(UpgradeActivity.this, result.getMessage().get(1));
				}
			}
			
			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				mManagerBTN.setEnabled(true);
				CustomToast.showToast(UpgradeActivity.this, "网络异常，请稍后重试");
				LogHelper.v(TAG, "---- onErrorResponse "
						+ errorResponse.statusCode + " " + errorResponse.getMessage());			
			}
		});
	}
	
	/**
	 * Posts the companyId captured from the first entry of the check reply. On success the button
	 * turns gray and unclickable, while the cached profile's statuses stay unchanged.
	 */
	private void activeManager(){
		ActiveManagerRequest mActiveManagerRequest = new ActiveManagerRequest();
		mActiveManagerRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mActiveManagerRequest.setCompanyId(companyId);
		mHttpProxy.post(mActiveManagerRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				mManagerBTN.setEnabled(true);
				if("ok".equals(result.getResult())){
					mManagerTV.setText(getResources().getText(R.string.waiting_auth));
					mManagerBTN.setText(getResources().getText(R.string.waiting_auth_btn));
					mManagerBTN.setBackgroundResource(R.drawable.btn_theme_gray);
					mManagerBTN.setClickable(false);
				}else{
					CustomToast.showToast(UpgradeActivity.this, result.getMessage().get(1));
				}
			}
			
			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				mManagerBTN.setEnabled(true);
				CustomToast.showToast(UpgradeActivity.this, "网络异常，请稍后重试");
				LogHelper.v(TAG, "---- onErrorResponse "
						+ errorResponse.statusCode + " " + errorResponse.getMessage());			
			}
		});
	}
	
	/**
	 * On "ok" it sets mStatus to "1", so the cadre button then opens the work platform, and marks
	 * the cached user as a cadre. Any other result opens CadreMatchedActivity instead of showing a
	 * toast.
	 */
	private void cadreReport(){
		CadreReportRequest mCadreReportRequest = new CadreReportRequest();
		mCadreReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mHttpProxy.post(mCadreReportRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				LogHelper.v(TAG, "---- onResponse " + result);
				if("ok".equals(result.getResult())){
					mStatus = "1";
					mCadreInfoTV.setText(getResources().getText(R.string.reported_cadre));
					mCadreBTN.setText(getResources().getText(R.string.reported));
					mCadreBTN.setOnClickListener(UpgradeActivity.this);
					BaseInfo.getInstance().getmUserInfo().setIsCadre(true);
				}else{
					Intent intent = new Intent(UpgradeActivity.this, CadreMatchedActivity.class);
					UpgradeActivity.this.startActivity(intent);
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				CustomToast.showToast(UpgradeActivity.this, "网络异常，请稍后重试");
				LogHelper.v(TAG, "---- onErrorResponse "
						+ errorResponse.statusCode + " " + errorResponse.getMessage());
			}
		});
	}
}
