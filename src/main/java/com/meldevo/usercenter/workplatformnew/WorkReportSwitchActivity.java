/*
 * Runs a month or year work-report screen with two pager pages: a write fragment at index 0 and a
 * view fragment at index 1, switched by two radio buttons. The toolbar's right button submits.
 * onClick checks the text held in the write fragment's request objects and builds the receiver id
 * list. It then either uploads the fragment's photos first or posts straight away. Upload success
 * stores the server file names in the shared photos field before addReport or addYearReport runs,
 * and both read userIds and photos. So the order collect, upload, post matters. An "ok" reply
 * opens the detail screen and finishes this one; any failure re-enables the submit button.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.photoselector.model.PhotoModel;
import com.meldevo.MainFragmentPagerAdapter;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.SaveCadreMonthReportResponse;
import com.meldevo.common.bean.workplatform.SaveCadreYearReportResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.WorkReportItem;
import com.meldevo.usercenter.item.YearReportItem;
import com.renneza.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 月报、年报页面：写报告与看报告切换
 */
public class WorkReportSwitchActivity extends ToolBarActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Created at the end of initView and shared by both post methods, so no submit may run before
     * initView.
     */
    private  HttpProxy mHttpProxy;
    private IndexViewPager mViewPager;
    private RadioButton mWriteRBT;// 写
    private RadioButton mSearchRBT;// 看

    private MainFragmentPagerAdapter mSectionsPagerAdapter;
    private List<Fragment> mBaseFragmentList = new ArrayList<Fragment>();

    /**
     * The activity reads this fragment's userItems, arrays and two request objects directly, so
     * the fragment owns all form state that gets submitted.
     */
    private WorkReportFragment workReportFragment;
    private ManageReportFragment manageReportFragment;
    /**
     * The value "1" selects the monthly report; any other value, including a missing extra (null),
     * selects the yearly report.
     */
    public static final String INTENT_TYPE = "intent_type";
    /**
     * Extra copied into the request's type just before submitting.
     */
    public static final String IDENTITY_TYPE = "identity_type";
    /**
     * The next three keys name the extras handed to WorkReportDetailActivity after a successful
     * save.
     */
    public static final String INTENT_WORKREPORTITEM = "intent_workreportitem" ;
    public static final String INTENT_USERITEMS= "intent_useritems" ;
    public static final String INTENT_YEARREPORTITEM= "intent_yearreportitem" ;
    /**
     * Rebuilt from scratch on each submit tap as a comma-terminated list, e.g. receivers 7 and 9
     * give "7,9,".
     */
    private String userIds="";

    private String type ;//月报 或者 年报

    @Override
    public void initView() {
        setContentView(R.layout.activity_work_report_switch);
        mWriteRBT = (RadioButton) findViewById(R.id.btn_write);
        mSearchRBT = (RadioButton) findViewById(R.id.btn_search);
        mWriteRBT.setOnCheckedChangeListener(this);
        mSearchRBT.setOnCheckedChangeListener(this);
        mViewPager = (IndexViewPager) findViewById(R.id.viewPager_msg);
        workReportFragment= new WorkReportFragment() ;
        manageReportFragment = new ManageReportFragment() ;
        // The order of adding fixes the page indexes 0 and 1 that onCheckedChanged passes to
        // setCurrentItem.
        mBaseFragmentList.add(workReportFragment);// 加入第一个fragment
        mBaseFragmentList.add(manageReportFragment);// 加入第二个fragment

        mSectionsPagerAdapter = new MainFragmentPagerAdapter(
                getSupportFragmentManager(), mBaseFragmentList);

        mViewPager.setScrollable(false);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Read once here; every later month/year branch compares this value against "1".
        type=getIntent().getStringExtra(INTENT_TYPE) ;

        // Only the monthly case rewrites the radio button labels; the yearly case keeps whatever
        // the layout defines.
        if("1".equals(type)){
            getMTitleTV().setText("月报");
            mWriteRBT.setText("写月报");
            mSearchRBT.setText("看月报");
        }else{
            getMTitleTV().setText("年报");

        }

        // The pager starts on page 0, the write page, so the right button begins as the submit
        // action.
        getRightBtn().setText("提交");
        getRightBtn().setOnClickListener(this);
        mHttpProxy=new HttpProxy(this) ;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button also unchecks the other and fires this listener for both.
        // Returning on the unchecked call keeps each switch from being handled twice.
        if (!isChecked)
            return;
        switch (buttonView.getId()) {
            case R.id.btn_write:
                getRightBtn().setText("提交");
                mViewPager.setCurrentItem(0);
                break;
            case R.id.btn_search:
                // An empty label hides the submit text while the view page is shown.
                getRightBtn().setText("");
                mViewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right:

                // Cleared first so repeated taps, e.g. after a failed post, do not append to the
                // previous list.
                userIds="";
                for(int i=0 ;i<workReportFragment.userItems.size();i++){
                    userIds=userIds+workReportFragment.userItems.get(i).getUserId()+",";
                    // In the same pass, each selected receiver's nickname is overwritten with its
                    // user name.
                    workReportFragment.userItems.get(i).setNickname(workReportFragment.userItems.get(i).getUserName()) ;
                }

                if("1".equals(type)){
                    // The null test comes before trim() so a never-filled field cannot throw; null
                    // and blank both show the same prompt.
                    if(workReportFragment.saveCadreMonthReportRequest.getMonthFinishWork()!=null){

                        // The checks run in order and stop at the first failure, showing one
                        // toast. Blankness is judged on trimmed text but length on untrimmed text:
                        // 1999 characters plus two spaces gives 2001 and is rejected.
                        if (TextUtils.isEmpty( workReportFragment.saveCadreMonthReportRequest.
                                getMonthFinishWork().trim())){
                            CustomToast.showToast(this,"请填写本月完成工作");
                        }else if(workReportFragment.saveCadreMonthReportRequest.getMonthFinishWork().length()>2000){
                            CustomToast.showToast(this,"本月完成工作不能超过2000字");
                        }else  if(!TextUtils.isEmpty(workReportFragment.saveCadreMonthReportRequest.getMonthWorkSummary())
                                &&workReportFragment.saveCadreMonthReportRequest.getMonthWorkSummary().length()>2000){
                            CustomToast.showToast(this,"本月工作总结不能超过2000字");
                        }else  if(!TextUtils.isEmpty(workReportFragment.saveCadreMonthReportRequest.getNextMonthWorkPlan())
                                &&workReportFragment.saveCadreMonthReportRequest.getNextMonthWorkPlan().length()>2000){
                            CustomToast.showToast(this,"下月工作计划不能超过2000字");
                        }else  if(!TextUtils.isEmpty(workReportFragment.saveCadreMonthReportRequest.getNeedCoordinateWork())
                                &&workReportFragment.saveCadreMonthReportRequest.getNeedCoordinateWork().length()>2000){
                            CustomToast.showToast(this,"需协调帮助不能超过2000字");
                        }else  if(!TextUtils.isEmpty(workReportFragment.saveCadreMonthReportRequest.getWorkRemark())
                                &&workReportFragment.saveCadreMonthReportRequest.getWorkRemark().length()>2000){
                            CustomToast.showToast(this,"备注不能超过2000字");
                        }else if(workReportFragment.userItems.size()<1){
                            CustomToast.showToast(this,"请选择接收人");
                        }else{

                            // The progress bar is shown and the button disabled before any async
                            // work. Until a callback re-enables it, another tap cannot start a
                            // second submit.
                            ProgressDialogUtil.startProgressBar(this,"");
                            workReportFragment.saveCadreMonthReportRequest.setType(getIntent().getStringExtra(IDENTITY_TYPE));
                            getRightBtn().setEnabled(false);
                            // With photos, posting is deferred to the upload callback. Without
                            // photos, it posts at once using the photos field as it currently
                            // stands.
                            if(workReportFragment.arrays.size()>0){
                                uplodePhotos();
                            }else{
                                addReport() ;
                            }

                        }
                    }else{
                        CustomToast.showToast(this,"请填写本月完成工作");
                    }


                }else{
                    // The yearly branch mirrors the monthly one, with three text fields instead of
                    // five.
                    if(workReportFragment.saveCadreYearReportRequest.getYearFinishWork()!=null){

                        if (TextUtils.isEmpty( workReportFragment.saveCadreYearReportRequest.
                                getYearFinishWork().trim())){
                            CustomToast.showToast(this,"请填写本年度完成工作");
                        }else if(workReportFragment.saveCadreYearReportRequest.getYearFinishWork().length()>2000){
                            CustomToast.showToast(this,"本年度完成工作不能超过2000字");
                        }else  if(!TextUtils.isEmpty(workReportFragment.saveCadreYearReportRequest.getYearWorkSummary())
                                &&workReportFragment.saveCadreYearReportRequest.getYearWorkSummary().length()>2000){
                            CustomToast.showToast(this,"本年度工作总结不能超过2000字");
                        }else  if(!TextUtils.isEmpty(workReportFragment.saveCadreYearReportRequest.getNextYearWorkPlan())
                                &&workReportFragment.saveCadreYearReportRequest.getNextYearWorkPlan().length()>2000){
                            CustomToast.showToast(this,"下年度工作计划不能超过2000字");
                        }else if(workReportFragment.userItems.size()<1){
                            CustomToast.showToast(this,"请选择接收人");
                        }else{

                            ProgressDialogUtil.startProgressBar(this,"");
                            workReportFragment.saveCadreYearReportRequest.setType(getIntent().getStringExtra(IDENTITY_TYPE));
                            getRightBtn().setEnabled(false);
                            if(workReportFragment.arrays.size()>0){
                                uplodePhotos();
                            }else{
                                addYearReport() ;
                            }

                        }
                    }else{
                        CustomToast.showToast(this,"请填写本年度完成工作");
                    }

                }

                break;

            default:
                break;
        }
    }

    /**
     * Comma-terminated server file names from the last complete upload. It is read by both post
     * methods and copied into the detail item.
     */
    private String photos;
    // 图片上传
    private void uplodePhotos() {
        // A new builder is made on each call and captured by the callback, so names from an
        // earlier or failed upload never carry over.
        StringBuilder builder = new StringBuilder();
        StringBuffer items= new StringBuffer();
        // Repeats the caller's size check. A null or empty list falls through to a direct post for
        // the current report type.
        if (workReportFragment.arrays == null || workReportFragment.arrays.isEmpty()) {
            if("1".equals(type)){
                addReport() ;
            }else{
                addYearReport() ;
            }

            return;
        }
        ImageUploader imageUploader = new ImageUploader();
        imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
            @Override
            public void onRecordUploading(int index) {
            }

            @Override
            public void onOneItemOfRecordUploadSuccess(int index, PhotoModel photoModel, String onServerName) {
                // Each uploaded image appends its server name plus a comma in callback order, e.g.
                // "a.jpg,b.jpg,".
                builder.append(onServerName).append(",");
            }

            @Override
            public void onRecordUploadSuccess() {
                // The post waits until the uploader reports the whole list done, so the request
                // carries every name.
                photos= builder.toString();
                if("1".equals(type)){
                    addReport() ;
                }else{
                    addYearReport() ;
                }
            }

            @Override
            public void onRecordUploadFail() {
                // On failure nothing is posted; the dialog closes and the button is enabled again
                // so the user can retry.
                ProgressDialogUtil.stopProgressBar();
                getRightBtn().setEnabled(true);
            }
        });
        imageUploader.uploadImageList(workReportFragment.arrays);
    }

    private void addReport(){
        // Receivers and pictures are attached just before posting so the request reflects this
        // submit rather than the form's earlier state.
        workReportFragment.saveCadreMonthReportRequest.setReceiverUserIds(userIds);
        workReportFragment.saveCadreMonthReportRequest.setWorkPics(photos);
        mHttpProxy.post(workReportFragment.saveCadreMonthReportRequest,
                new HttpProxy.OnResponse<SaveCadreMonthReportResponse>() {
                    @Override
                    public void onResponse(SaveCadreMonthReportResponse result) {
                        ProgressDialogUtil.stopProgressBar();
                        // Success means exactly "ok"; putting the constant first keeps a null
                        // result from throwing.
                        if(("ok").equals(result.getResult())){
                            // The detail item combines the text just sent with server-assigned
                            // values: id, nickname and creation time. The portrait comes from the
                            // logged-in user's BaseInfo.
                            WorkReportItem workReportItem = new WorkReportItem() ;
                            workReportItem.setCadreMonthReportId(result.getCadreMonthReportId());
                            workReportItem.setMonthFinishWork(workReportFragment.saveCadreMonthReportRequest.getMonthFinishWork());
                            workReportItem.setMonthWorkSummary(workReportFragment.saveCadreMonthReportRequest.getMonthWorkSummary()) ;
                            workReportItem.setNeedCoordinateWork(workReportFragment.saveCadreMonthReportRequest.getNeedCoordinateWork()) ;
                            workReportItem.setNextMonthWorkPlan(workReportFragment.saveCadreMonthReportRequest.getNextMonthWorkPlan());
                            workReportItem.setWorkRemark(workReportFragment.saveCadreMonthReportRequest.getWorkRemark());
                            workReportItem.setNickname(result.getNickname());
                            workReportItem.setPortraitUrl(BaseInfo.getInstance().getmUserInfo().getPortraitUrl());
                            workReportItem.setWorkPics(photos);
                            workReportItem.setStrCreateTime(result.getStrCreateTime()) ;
                            Intent intent  = new Intent(WorkReportSwitchActivity.this,WorkReportDetailActivity.class) ;
                            intent.putExtra(INTENT_WORKREPORTITEM,workReportItem) ;
                            // All of this activity's extras are copied, including INTENT_TYPE and
                            // IDENTITY_TYPE, so the detail screen sees the same report mode.
                            intent.putExtras(getIntent());
                            intent.putExtra(INTENT_USERITEMS,result.getReceiveUserList());
                            startActivity(intent);
                            // Finishing removes the filled form from the back stack; the toast is
                            // still shown using this activity as context.
                            finish();
                            CustomToast.showToast(WorkReportSwitchActivity.this,"发送成功~");
                        }else{
                            getRightBtn().setEnabled(true);
                            // The message list's second entry, index 1, is shown as the server's
                            // reason.
                            CustomToast.showToast(WorkReportSwitchActivity.this,result.getMessage().get(1));
                        }
                    }
                    @Override
                    public void onErrorResponse(HttpResponse errorResponse) {
                        // A transport error re-enables submit and keeps the form, so the same data
                        // can be sent again.
                        getRightBtn().setEnabled(true);
                        ProgressDialogUtil.stopProgressBar();
                        CustomToast.showNetworkExceptionToast(WorkReportSwitchActivity.this, "");
                    }

                });
    }


    /**
     * Same flow as addReport for the yearly request. The detail item is passed under
     * INTENT_YEARREPORTITEM instead, and the network-error toast text is fixed here.
     */
    private void addYearReport(){
        workReportFragment.saveCadreYearReportRequest.setReceiverUserIds(userIds);
        workReportFragment.saveCadreYearReportRequest.setWorkPics(photos);
        mHttpProxy.post(workReportFragment.saveCadreYearReportRequest,
                new HttpProxy.OnResponse<SaveCadreYearReportResponse>() {
                    @Override
                    public void onResponse(SaveCadreYearReportResponse result) {
                        ProgressDialogUtil.stopProgressBar();
                        if(("ok").equals(result.getResult())){
                            YearReportItem yearReportItem= new YearReportItem() ;
                            yearReportItem.setCadreYearReportId(result.getCadreYearReportId());
                            yearReportItem.setWorkPics(photos);
                            yearReportItem.setNextYearWorkPlan(workReportFragment.saveCadreYearReportRequest.getNextYearWorkPlan());
                            yearReportItem.setYearFinishWork(workReportFragment.saveCadreYearReportRequest.getYearFinishWork());
                            yearReportItem.setYearWorkSummary(workReportFragment.saveCadreYearReportRequest.getYearWorkSummary());
                            yearReportItem.setNickname(result.getNickname());
                            yearReportItem.setPortraitUrl(BaseInfo.getInstance().getmUserInfo().getPortraitUrl());
                            yearReportItem.setStrCreateTime(result.getStrCreateTime()) ;
                            Intent intent  = new Intent(WorkReportSwitchActivity.this,WorkReportDetailActivity.class) ;
                            intent.putExtras(getIntent());
                            intent.putExtra(INTENT_USERITEMS,result.getReceiveUserList());
                            // The detail screen receives the yearly item under its own key,
                            // alongside the copied extras and the receiver list.
                            intent.putExtra(INTENT_YEARREPORTITEM,yearReportItem);
                            startActivity(intent);
                            finish();
                            CustomToast.showToast(WorkReportSwitchActivity.this,"发送成功~");
                        }else{
                            getRightBtn().setEnabled(true);
                            CustomToast.showToast(WorkReportSwitchActivity.this,result.getMessage().get(1));
                        }
                    }
                    @Override
                    public void onErrorResponse(HttpResponse errorResponse) {
                        getRightBtn().setEnabled(true);
                        ProgressDialogUtil.stopProgressBar();
                        CustomToast.showToast(WorkReportSwitchActivity.this, "网络异常，请稍后重试");
                    }

                });
    }

}
