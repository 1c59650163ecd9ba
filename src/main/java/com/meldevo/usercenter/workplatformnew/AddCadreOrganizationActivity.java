/*
 * Loads the organization record for the company id passed in the intent, lets the user edit its
 * name, its start and end month, and a summary with pictures, then saves it back. bindView fills
 * the views and builds photosList from the comma-separated picUrl. The summary row hands mSummary
 * and photosList to CadreOrganizationSummaryActivity, and onActivityResult takes the edited copies
 * back. Two ScrollCheckView pickers write startTime and endTime, which the save button validates.
 * Saving runs uplodePhotos, which splits already-hosted pictures from new ones and uploads the new
 * ones, then addSummary posts the request with the joined URL string.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.GetCompanyTuanOrgRequest;
import com.meldevo.common.bean.workplatform.GetCompanyTuanOrgResponse;
import com.meldevo.common.bean.workplatform.SaveCompanyTuanOrgRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddCadreOrganizationActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Extra keys used both when sending the summary and pictures to
     * CadreOrganizationSummaryActivity and when reading them back in onActivityResult.
     */
    public static final String INTENT_PIC = "intent_pic";
    public static final String INTENT_SUMMARY = "intent_summary";

    /**
     * Request code for the summary editor; onActivityResult acts only on this code.
     */
    private static final int EDIT_SUMMARY_OK = 289;

    private EditText mNameET;
    private TextView mStartTimeTV;
    private TextView mEndTimeTV;
    private TextView mSummarySTV;
    /**
     * Summary text, set from the loaded record or from the editor result, and sent as the
     * description.
     */
    private String mSummary;

    private TextView mSaveBTN;

    /**
     * Reused for every save; addSummary overwrites all the fields it sends before each post.
     */
    SaveCompanyTuanOrgRequest saveCompanyTuanOrgRequest = new SaveCompanyTuanOrgRequest();
    GetCompanyTuanOrgRequest getCompanyTuanOrgRequest = new GetCompanyTuanOrgRequest();

    private HttpProxy mHttpProxy;
    private ScrollCheckView mStartMonthPickCheckView;
    private ScrollCheckView mEndMonthPickCheckView;
    /**
     * Last loaded or chosen start and end text, in year-month form such as 2020-5, or 至今 for the
     * end; the save check parses these fields rather than the text views.
     */
    private String startTime;
    private String endTime;
    private String companyId;

    /**
     * Pictures shown in the summary editor; uplodePhotos removes every entry whose isChecked is
     * false from this list before uploading the rest.
     */
    private List<PhotoModel> photosList = new ArrayList<>();
    /**
     * Comma-separated picture URLs, loaded from the record, then rebuilt by uplodePhotos and sent
     * as picUrl.
     */
    private String photos;
    /**
     * Collects the hosted URLs split off by uplodePhotos; it is appended to on each call and is
     * not reset anywhere in this class.
     */
    String webUrl = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_cadre_organization);

        getMTitleTV().setText("添加团组织");

        mNameET = (EditText) findViewById(R.id.adco_et_name);
        mStartTimeTV = (TextView) findViewById(R.id.adco_tv_start_time);
        mEndTimeTV = (TextView) findViewById(R.id.adco_tv_end_time);
        mSummarySTV = (TextView) findViewById(R.id.setItemView_summary);
        mSaveBTN = (TextView) findViewById(R.id.tv_save);
        mSaveBTN.setOnClickListener(this);
        findViewById(R.id.aaco_ll_start_time).setOnClickListener(this);
        findViewById(R.id.setItemView_ll_summary).setOnClickListener(this);
        findViewById(R.id.aaco_ll_end_time).setOnClickListener(this);

        mStartMonthPickCheckView = new ScrollCheckView(this);
        mEndMonthPickCheckView = new ScrollCheckView(this);

        // bindView and addSummary both post through this proxy, so it must exist before either of
        // them runs.
        mHttpProxy = new HttpProxy(this);
    }

    @Override
    public void bindView() {
        // The company id from the launching intent is kept so that addSummary can reuse it for the
        // save request.
        companyId = getIntent().getStringExtra("companyId");
        getCompanyTuanOrgRequest.setCompanyId(companyId);
        getCompanyTuanOrgRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mHttpProxy.post(getCompanyTuanOrgRequest, new HttpProxy.OnResponse<GetCompanyTuanOrgResponse>() {
            @Override
            public void onResponse(GetCompanyTuanOrgResponse result) {
                // Only an ok result fills the form; otherwise the second entry of the message list
                // is shown as a toast.
                if ("ok".equals(result.getResult())) {
                    mNameET.setText(result.getCompanyTuanOrg().getOrgName());
                    mStartTimeTV.setText(result.getCompanyTuanOrg().getStartTime());
                    mEndTimeTV.setText(result.getCompanyTuanOrg().getEndTime());
                    mSummary = result.getCompanyTuanOrg().getDescription();
                    photos = result.getCompanyTuanOrg().getPicUrl();
                    // picUrl is comma-separated; each entry becomes a PhotoModel flagged as a web
                    // address, and an empty string adds no entries.
                    if (!TextUtils.isEmpty(photos)) {
                        String[] picUrls = photos.split(",");
                        for (int i = 0; i < picUrls.length; i++) {
                            PhotoModel photoModel = new PhotoModel();
                            photoModel.setOriginalPath(picUrls[i]);
                            photoModel.setTTJWebAddress(true);
                            photosList.add(photoModel);
                        }
                    }
                    mSummarySTV.setText(mSummary);
                    // Copies the loaded times into startTime and endTime so the save check has
                    // values even if the pickers are never opened.
                    startTime = mStartTimeTV.getText().toString();
                    endTime = mEndTimeTV.getText().toString();
                } else {
                    CustomToast.showToast(AddCadreOrganizationActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showToast(AddCadreOrganizationActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aaco_ll_start_time:
                showStartMonthPickDialog();
                break;
            case R.id.aaco_ll_end_time:
                showEndMonthPickDialog();
                break;
            case R.id.setItemView_ll_summary:
                // Opening the editor re-enables saving and passes the current summary and picture
                // list; the edits return through onActivityResult under EDIT_SUMMARY_OK.
                mSaveBTN.setEnabled(true);
                Intent intent = new Intent(this, CadreOrganizationSummaryActivity.class);
                intent.putExtra(INTENT_SUMMARY, mSummary);
                intent.putExtra(INTENT_PIC, (Serializable) photosList);
                startActivityForResult(intent, EDIT_SUMMARY_OK);
                break;
            case R.id.tv_save:
                // Required fields are checked on the text views in order, and the first empty one
                // shows its toast and stops the save.
                if (TextUtils.isEmpty(mNameET.getText().toString())) {
                    CustomToast.showToast(this, "单位名称不能为空");
                    break;
                }
                if (TextUtils.isEmpty(mStartTimeTV.getText().toString())) {
                    CustomToast.showToast(this, "请选择任期开始时间");
                    break;
                }
                if (TextUtils.isEmpty(mEndTimeTV.getText().toString())) {
                    CustomToast.showToast(this, "请选择任期结束时间");
                    break;
                }
                // An end of 至今 skips the comparison; otherwise years are compared, and months only
                // when the years match, so start 2020-5 with end 2020-3 is rejected while end
                // 2021-3 passes.
                if (!"至今".equals(endTime)) {
                    String[] endDate = endTime.split("-");
                    String[] startDate = startTime.split("-");
                    if (Integer.parseInt(endDate[0]) < Integer.parseInt(startDate[0])) {
                        CustomToast.showToast(this, "结束时间不能小于开始时间哦");
                        break;
                    }
                    if (Integer.parseInt(endDate[0]) == Integer.parseInt(startDate[0])) {
                        if (Integer.parseInt(endDate[1]) < Integer.parseInt(startDate[1])) {
                            CustomToast.showToast(this, "结束时间不能小于开始时间哦");
                            break;
                        }
                    }
                }
                // Stays disabled until the upload or the save request finishes, so a second tap
                // cannot post twice; every failure path enables it again.
                mSaveBTN.setEnabled(false);
                uplodePhotos();
                break;
        }
    }

    private void uplodePhotos() {
        final StringBuilder builder = new StringBuilder();
        StringBuffer sb = new StringBuffer();
        int picLength = photosList.size();
        String hostedUrls = "";
        // Walks backwards so that remove(i) does not shift entries still to be visited, and
        // prepends each hosted path to keep the original order: for A unchecked, B checked and C
        // unchecked, hostedUrls ends as A,C, and only B stays for upload.
        for (int i = picLength - 1; i >= 0; i--) {
            sb.append(photosList.get(i).getOriginalPath() + "\r\n");
            if (!photosList.get(i).isChecked()) {
                hostedUrls = photosList.get(i).getOriginalPath() + "," + hostedUrls;
                photosList.remove(i);
            }
        }
        webUrl += hostedUrls;
        // With nothing left to upload, the hosted URLs alone become picUrl.
        if (photosList.size() == 0) {
            photos = webUrl;
            addSummary();
        } else if (photosList != null && !photosList.isEmpty()) {
            ImageUploader imageUploader = new ImageUploader();
            imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
                @Override
                public void onRecordUploading(int i) {
                }

                @Override
                public void onOneItemOfRecordUploadSuccess(int position, PhotoModel fullPathImage, String onServerName) {
                    // Each server name is followed by a comma, so if B from the example uploads as
                    // b1, photos becomes b1,A,C, with new pictures placed before hosted ones.
                    builder.append(onServerName).append(",");
                }

                @Override
                public void onRecordUploadSuccess() {
                    photos = builder.toString();
                    photos += webUrl;
                    addSummary();
                }

                @Override
                public void onRecordUploadFail() {
                    // On upload failure the button is re-enabled and addSummary is not reached, so
                    // no save request is sent.
                    mSaveBTN.setEnabled(true);
                    ProgressDialogUtil.stopProgressBar();
                }
            });
            imageUploader.uploadImageList(photosList);
        } else {
            addSummary();
        }
    }

    /**
     * Fills the shared request from the form, mSummary and photos, so photos must already hold the
     * final URL string when this runs.
     */
    private void addSummary() {
        saveCompanyTuanOrgRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        saveCompanyTuanOrgRequest.setCompanyId(companyId);
        saveCompanyTuanOrgRequest.setDescription(mSummary);
        saveCompanyTuanOrgRequest.setOrgName(mNameET.getText().toString());
        saveCompanyTuanOrgRequest.setPicUrl(photos);
        saveCompanyTuanOrgRequest.setStartTime(mStartTimeTV.getText().toString());
        saveCompanyTuanOrgRequest.setEndTime(mEndTimeTV.getText().toString());
        mHttpProxy.post(saveCompanyTuanOrgRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                // Both success and a server-side error re-enable the button and leave the user on
                // this screen.
                if ("ok".equals(result.getResult())) {
                    CustomToast.showToast(AddCadreOrganizationActivity.this, "创建成功~");
                    mSaveBTN.setEnabled(true);
                } else {
                    mSaveBTN.setEnabled(true);
                    CustomToast.showToast(AddCadreOrganizationActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(AddCadreOrganizationActivity.this, "网络异常，请稍后重试");
                mSaveBTN.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_SUMMARY_OK:
                // The result code is not checked: any returned data replaces both the summary and
                // the picture list, and a null intent leaves them unchanged.
                if (data != null) {
                    mSummary = data.getStringExtra(INTENT_SUMMARY);
                    mSummarySTV.setText(mSummary);
                    photosList = (List<PhotoModel>) data.getExtras().getSerializable(INTENT_PIC);
                }
                break;
        }
    }

    /**
     * 弹出开始时间
     */
    private void showStartMonthPickDialog() {
        // 年
        Calendar calendar = Calendar.getInstance();
        // Years run from currentYear+70 down to currentYear-60, which is 131 entries; index 70
        // (size minus 61) is the current year, where the dialog opens.
        int currentYear = calendar.get(Calendar.YEAR);
        final ArrayList<String> yearList = new ArrayList<String>();
        for (int i = currentYear + 70; i >= currentYear - 60; i--)
            yearList.add("" + i);
        // Calendar.MONTH is zero-based, so in May it is 4 and the list holds 5 down to 1, leaving
        // out months after the current one.
        final int currentMonth = calendar.get(Calendar.MONTH);

        final ArrayList<String> monthList = new ArrayList<String>();
        for (int i = currentMonth + 1; i >= 1; i--)
            monthList.add("" + i);

        mStartMonthPickCheckView.showDialog(yearList, monthList, yearList.size() - 61, 0);
        mStartMonthPickCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
            @Override
            public void clickOK(int position1, int position2) {
                // Month strings are not padded, so May 2020 is stored as 2020-5, which the save
                // check splits on the dash.
                mStartTimeTV.setText(yearList.get(position1) + "-" + monthList.get(position2));
                startTime = mStartTimeTV.getText().toString();
            }

            @Override
            public void scrollOverListenser(int nowIndex) {
                // Rebuilds the same list object that clickOK reads: the current year gets months
                // up to now, other years get 12 down to 1, and 至今 gets none.
                monthList.clear();
                String yearStr = yearList.get(nowIndex);
                if (!"至今".equals(yearStr)) {
                    if (("" + currentYear).equals(yearStr)) {
                        for (int i = currentMonth + 1; i >= 1; i--)
                            monthList.add("" + i);
                    } else {
                        for (int i = 12; i >= 1; i--)
                            monthList.add("" + i);
                    }
                }
                mStartMonthPickCheckView.refreshData(monthList);
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    /**
     * 弹出结束时间
     */
    private void showEndMonthPickDialog() {
        // 年
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        final ArrayList<String> yearList = new ArrayList<String>();
        for (int i = currentYear + 70; i >= currentYear - 60; i--)
            yearList.add("" + i);
        final int currentMonth = calendar.get(Calendar.MONTH);

        final ArrayList<String> monthList = new ArrayList<String>();
        for (int i = currentMonth + 1; i >= 1; i--)
            monthList.add("" + i);

        mEndMonthPickCheckView.showDialog(yearList, monthList, yearList.size() - 61, 0);
        mEndMonthPickCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
            @Override
            public void clickOK(int position1, int position2) {
                // When the month index falls beyond the refreshed list, such as for a year that
                // has no months, only the year text is stored.
                if (position2 < monthList.size()) {
                    mEndTimeTV.setText(yearList.get(position1) + "-" + monthList.get(position2));
                } else {
                    mEndTimeTV.setText(yearList.get(position1));
                }
                endTime = mEndTimeTV.getText().toString();
            }

            @Override
            public void scrollOverListenser(int nowIndex) {
                String yearStr = yearList.get(nowIndex);
                monthList.clear();
                if (!"至今".equals(yearStr)) {
                    // Same rule as in the start picker: the current year is capped at the current
                    // month.
                    if (("" + currentYear).equals(yearStr)) {
                        for (int i = currentMonth + 1; i >= 1; i--)
                            monthList.add("" + i);
                    } else {
                        for (int i = 12; i >= 1; i--)
                            monthList.add("" + i);
                    }
                }
                mEndMonthPickCheckView.refreshData(monthList);
            }

            @Override
            public void clickCancel() {

            }
        });
    }

}
