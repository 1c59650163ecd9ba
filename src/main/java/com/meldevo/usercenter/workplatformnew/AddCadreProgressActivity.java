/*
 * Lets the user create or edit one cadre progress entry, with an organisation name, position,
 * description, and a start and end month, and sends it to the server in a single save request.
 * When bindView finds an existing item in the intent extras, it pre-fills the form and puts that
 * item's id on the request, so the save edits the entry instead of adding one. Two month-picker
 * dialogs write the chosen dates both into the visible text views and into the startTime and
 * endTime fields that save() sends. On success the activity returns RESULT_OK and finishes.
 */
package com.meldevo.usercenter.workplatformnew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.SaveCadreYouthProgressRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CadreProgressItem;

import java.util.ArrayList;
import java.util.Calendar;

public class AddCadreProgressActivity extends ToolBarActivity implements View.OnClickListener {

    private EditText mCompanyNameET;
    private EditText mPositionET;
    private EditText mDescriptionET;
    private TextView mStartTimeTV;
    private TextView mEndTimeTV;
    private TextView mSaveBTN;
    private ScrollCheckView mStartMonthPickCheckView;
    private ScrollCheckView mEndMonthPickCheckView;
    private HttpProxy mHttpProxy;
    private boolean isSelf;
    /**
     * Non-null only when the screen was opened to edit an existing entry; the success callback
     * checks it to choose between its two toasts.
     */
    private CadreProgressItem cadreProgressItem;
    /**
     * Kept in step with mStartTimeTV by the picker callback, so the text that validation checks is
     * the value that is sent.
     */
    private String startTime;
    private String endTime;

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_cadre_progress);
        getMTitleTV().setText("团路历程");
        mCompanyNameET = (EditText) findViewById(R.id.aacp_et_company);
        mPositionET = (EditText) findViewById(R.id.aacp_et_job_position);
        mDescriptionET = (EditText) findViewById(R.id.et_description);
        mStartTimeTV = (TextView) findViewById(R.id.tv_start_time);
        mEndTimeTV = (TextView) findViewById(R.id.tv_end_time);
        mSaveBTN = (TextView) findViewById(R.id.tv_save);
        mStartMonthPickCheckView = new ScrollCheckView(this);
        mEndMonthPickCheckView = new ScrollCheckView(this);
        mHttpProxy = new HttpProxy(this);
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {
        // The extra keys must match those used by whoever starts this activity; a missing item
        // extra leaves the form empty and the save creates a new entry.
        cadreProgressItem = (CadreProgressItem) getIntent().getSerializableExtra("intent_cadreprogressitem");
        isSelf = getIntent().getBooleanExtra("intent_isself",false);
        if (cadreProgressItem != null) {
            mCompanyNameET.setText(cadreProgressItem.getJobCompanyName());
            mPositionET.setText(cadreProgressItem.getPosition());
            mDescriptionET.setText(cadreProgressItem.getBrief());
            mStartTimeTV.setText(cadreProgressItem.getJobStartDate());
            mEndTimeTV.setText(cadreProgressItem.getJobEndDate());
            startTime = cadreProgressItem.getJobStartDate();
            endTime = cadreProgressItem.getJobEndDate();
            // The request field is set up at construction, so it already exists here; only the
            // edit path sets an id.
            saveCadreYouthProgressRequest.setCadreYouthProgressId(cadreProgressItem.getId());
        }
        findViewById(R.id.ll_start_time).setOnClickListener(this);
        findViewById(R.id.ll_end_time).setOnClickListener(this);
        mSaveBTN.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save :
                if (TextUtils.isEmpty(mCompanyNameET.getText().toString())) {
                    CustomToast.showToast(this, "单位名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mPositionET.getText().toString())) {
                    CustomToast.showToast(this, "职位不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mStartTimeTV.getText().toString())) {
                    CustomToast.showToast(this, "开始时间不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mEndTimeTV.getText().toString())) {
                    CustomToast.showToast(this, "结束时间不能为空");
                    return;
                }
                // Disabled until the request finishes, so repeated taps cannot post the same entry
                // twice; both failure callbacks turn it back on.
                mSaveBTN.setEnabled(false);
                save();
                break;
            case R.id.ll_start_time :
                showStartMonthPickDialog();
                break;
            case R.id.ll_end_time:
                showEndMonthPickDialog();
                break;
        }
    }


    /**
     * One request object lives for the whole screen, so a retry after a failure resends it with
     * the same id and updated fields.
     */
    SaveCadreYouthProgressRequest saveCadreYouthProgressRequest = new SaveCadreYouthProgressRequest();
    private void save() {
        saveCadreYouthProgressRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        saveCadreYouthProgressRequest.setJobCompanyName(mCompanyNameET.getText().toString());
        saveCadreYouthProgressRequest.setJobStartDate(startTime);
        saveCadreYouthProgressRequest.setJobEndDate(endTime);
        saveCadreYouthProgressRequest.setPosition(mPositionET.getText().toString());
        saveCadreYouthProgressRequest.setBrief(mDescriptionET.getText().toString());
        mHttpProxy.post(saveCadreYouthProgressRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                // Only the result string "ok" counts as success; any other value keeps the screen
                // open with the button enabled.
                if ("ok".equals(result.getResult())) {
                    if (cadreProgressItem != null) {
                        CustomToast.showToast(AddCadreProgressActivity.this, "修改成功");
                    } else {
                        CustomToast.showToast(AddCadreProgressActivity.this, "发布成功");
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mSaveBTN.setEnabled(true);
                    // Shows the second entry of the server's message list, so that list is
                    // expected to have at least two items.
                    CustomToast.showToast(AddCadreProgressActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                mSaveBTN.setEnabled(true);
                CustomToast.showNetworkExceptionToast(AddCadreProgressActivity.this, null);
            }
        });
    }

    private void showStartMonthPickDialog() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        final ArrayList<String> yearList = new ArrayList<>();
        // Offers the current year and the 60 years before it, newest first, for 61 entries in all.
        for (int i = currentYear; i >= currentYear - 60; i--) {
            yearList.add(i + "");
        }
        // Calendar.MONTH is zero-based, so the loop below starts at currentMonth + 1. In March,
        // MONTH is 2 and the list is 3, 2, 1, which keeps future months out of the current year.
        final int currentMonth = calendar.get(Calendar.MONTH);
        final ArrayList<String> monthList = new ArrayList<>();
        for (int i = currentMonth + 1; i >= 1; i--) {
            monthList.add(i + "");
        }
        mStartMonthPickCheckView.showDialog(yearList, monthList);
        mStartMonthPickCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
            @Override
            public void clickOK(int select, int selectSecond) {
                // Produces text such as "2020-7", with year and month joined by a dash and the
                // month not zero-padded.
                mStartTimeTV.setText(yearList.get(select) + "-" + monthList.get(selectSecond));
                startTime = mStartTimeTV.getText().toString();
            }

            @Override
            public void scrollOverListenser(int item) {
                // The same list object passed to showDialog is cleared and refilled in place
                // before refreshData, so clickOK indexes the months of the year the user last
                // scrolled to.
                monthList.clear();
                String year = yearList.get(item);
                if (!"至今".equals(year)) {
                    if ((currentYear + "").equals(year)) {
                        for (int i = currentMonth + 1; i >= 1; i--) {
                            monthList.add(i + "");
                        }
                    } else {
                        for (int i = 12; i >= 1; i--) {
                            monthList.add(i + "");
                        }
                    }
                }
                mStartMonthPickCheckView.refreshData(monthList);
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    private void showEndMonthPickDialog() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        final ArrayList<String> yearList = new ArrayList<>();
        // "until now" entry, which has no months
        yearList.add("至今");
        // After the leading "until now" entry come the current year and the 60 years before it, so
        // a real year's index here is one higher than in the start picker.
        for (int i = currentYear; i >= currentYear - 60; i--) {
            yearList.add(i + "");
        }

        final int currentMonth = calendar.get(Calendar.MONTH);
        // Starts empty because index 0 of the year list is "until now", which has no months; the
        // first scroll to a year fills it.
        final ArrayList<String> monthList = new ArrayList<>();

        mEndMonthPickCheckView.showDialog(yearList, monthList);
        mEndMonthPickCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
            @Override
            public void clickOK(int select, int selectSecond) {
                // With "until now" chosen the month list is empty, so any month index is out of
                // range and only the year text is shown. That text then becomes endTime and is
                // sent as the end date.
                if (selectSecond < monthList.size())
                    mEndTimeTV.setText(yearList.get(select) + "-" + monthList.get(selectSecond));
                else
                    mEndTimeTV.setText(yearList.get(select));
                endTime = mEndTimeTV.getText().toString();
            }

            @Override
            public void scrollOverListenser(int item) {

                String year = yearList.get(item);
                monthList.clear();
                // A real year gets 12 months, or only the elapsed months for the current year;
                // "until now" leaves the list empty.
                if (!"至今".equals(year)) {
                    if ((currentYear + "").equals(year)) {
                        for (int i = currentMonth + 1; i >= 1; i--) {
                            monthList.add(i + "");
                        }
                    } else {
                        for (int i = 12; i >= 1; i--) {
                            monthList.add(i + "");
                        }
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
