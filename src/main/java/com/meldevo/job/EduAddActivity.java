/*
 * Form for adding or editing one education record on a job seeker's résumé. initView switches to
 * edit mode when the intent carries a record under INTENT_DATA_EDU_EXP and fills the fields from
 * it; otherwise the form starts in add mode. Degree options come from the local database, are kept
 * in datas, and convert between the names shown on screen and the codes sent to the server. The
 * start and end pickers fill the date texts as "year-month". On save, the input is checked, the
 * request is filled and posted, and on success the record goes back to the caller and the screen
 * finishes.
 */
package com.meldevo.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.job.AddJobResumeEducationRecordRequest;
import com.meldevo.common.bean.job.JobEducationRecordVo;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.Http.HttpResponseHelper;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomProgressDialog;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.renneza.widget.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**求职者添加教育经历
 */
public class EduAddActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * The same key is used for the record received from the caller and for the record returned in
     * the result intent.
     */
    public static final String INTENT_DATA_EDU_EXP = "intent_data_edu_exp";//教育经历对象key

    /**
     * Request-independent mode values; mMode holds one of them.
     */
    public static final int MODE_EDIT = 101;//编辑模式
    public static final int MODE_ADD = 102;//新增模式

    private EditText mSchoolEditText, mMajorEditText;
    private TextView txtView_edu, txtView_start_time, txtView_end_time;
    private View layout_edu, layout_start_time, layout_end_time;
    private EditText edtTxt_description;

    //保存
    private AddJobResumeEducationRecordRequest mAddJobResumeEducationRecordRequest;
    /**
     * Created on the first save and then reused.
     */
    private HttpProxy mHttpProxy;
    /**
     * Created on the first save, then shown again for each later save; touching outside it does
     * not dismiss it.
     */
    private CustomProgressDialog progressDialog;

    private ScrollCheckView mStartMonthPickCheckView;
    private ScrollCheckView mEndMonthPickCheckView;

    /**
     * Used only by showDatePickDialog.
     */
    private TimePickerView pvTime;
    /**
     * Degree entries loaded in initView; the prefill step, the degree dialog and both code
     * conversions in save all loop over this list.
     */
    private ArrayList<BaseInfro> datas = null;//缓存数据 用于存放学历

    private JobEducationRecordVo mJobEducationRecordVo;//传递过来的教育对象
    /**
     * Add mode is the default until initView finds a record in the intent.
     */
    private int mMode = MODE_ADD;//教育经历编辑模式

    @Override
    public void initView() {
        setContentView(R.layout.editeducation);
        setStringTitle("教育经历");
        // The toolbar's right button and the txtView_save view share one save branch in onClick.
        getRightBtn().setText(com.easemob.easeui.R.string.save);
        getRightBtn().setOnClickListener(this);

        mSchoolEditText = (EditText) findViewById(R.id.edtTxt_school);
        mMajorEditText = (EditText) findViewById(R.id.edtTxt_major);
        txtView_edu = (TextView) findViewById(R.id.txtView_edu);
        txtView_start_time = (TextView) findViewById(R.id.txtView_start_time);
        txtView_end_time = (TextView) findViewById(R.id.txtView_end_time);

        layout_edu = findViewById(R.id.layout_edu);
        layout_start_time = findViewById(R.id.layout_start_time);
        layout_end_time = findViewById(R.id.layout_end_time);

        edtTxt_description = (EditText) findViewById(R.id.edtTxt_description);

        layout_edu.setOnClickListener(this);
        layout_start_time.setOnClickListener(this);
        layout_end_time.setOnClickListener(this);
        findViewById(R.id.txtView_save).setOnClickListener(this);

        //判断 是编辑、还是新增
        mJobEducationRecordVo = (JobEducationRecordVo) getIntent().getSerializableExtra(INTENT_DATA_EDU_EXP);
        // Loaded before the prefill, because the prefill needs these entries to turn the stored
        // code into a name.
        datas = getDatas("edu");
        if (mJobEducationRecordVo != null) {
            mMode = MODE_EDIT;
            mSchoolEditText.setText(mJobEducationRecordVo.getSchoolName());
            mMajorEditText.setText(mJobEducationRecordVo.getMajor());
            // The raw code is shown first and replaced only if an entry with a matching code is
            // found; if none matches, the code stays visible.
            txtView_edu.setText(mJobEducationRecordVo.getEdu());
            for (BaseInfro baseInfro : datas) {
                if (mJobEducationRecordVo.getEdu().equals(baseInfro.getCode())) {
                    txtView_edu.setText(baseInfro.getName());
                    break;
                }
            }

            // Dates are shown exactly as stored. Saving later splits them on "-" to compare year
            // and month.
            txtView_start_time.setText(mJobEducationRecordVo.getStartDate());
            txtView_end_time.setText(mJobEducationRecordVo.getEndDate());
            edtTxt_description.setText(mJobEducationRecordVo.getDescription());
        } else {
            mMode = MODE_ADD;
        }

        mStartMonthPickCheckView = new ScrollCheckView(this);
        mEndMonthPickCheckView = new ScrollCheckView(this);

        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard and puts focus on the school field.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edtTxt_description.getApplicationWindowToken(), 0);
        }
        mSchoolEditText.requestFocus();

    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_edu://学历选择
                // The dialog offers the filtered names, and a pick writes the name into
                // txtView_edu; it is turned into a code only at save time.
                MyListViewDialog mEduDialog = new MyListViewDialog(this, "请选择学历", getStr(datas), new MyListViewDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        txtView_edu.setText(itemStr);
                    }
                });
                mEduDialog.show();
                break;
            case R.id.layout_start_time://开始时间
                showMonthPickDialog();
                break;
            case R.id.layout_end_time:
                showEndMonthPickDialog();
                break;
            case R.id.toolbar_right:
            case R.id.txtView_save:
                //保存
                String schoolName = mSchoolEditText.getText().toString().trim();
                String major = mMajorEditText.getText().toString().trim();
                // The displayed text is a degree name. The loop swaps it for the code of the entry
                // with that name; it does not break, so the last match wins. With no match, the
                // text itself is kept.
                String edu = txtView_edu.getText().toString();
                String eduName = edu;
                for (BaseInfro t : datas) {
                    if (eduName.equals(t.getName())) {
                        edu = t.getCode();
                    }
                }
                String startTime = txtView_start_time.getText().toString();
                String endTime = txtView_end_time.getText().toString();
                String des = edtTxt_description.getText().toString();

                if (TextUtils.isEmpty(schoolName)) {
                    CustomToast.showToast(this, "请填写学校");
                    break;
                }
                if (TextUtils.isEmpty(major)) {
                    CustomToast.showToast(this, "请填写专业");
                    break;
                }
                // Runs after the name-to-code step, so it checks the converted value.
                if (TextUtils.isEmpty(edu)) {
                    CustomToast.showToast(this, "请填写学历");
                    break;
                }
                if (TextUtils.isEmpty(startTime)) {
                    CustomToast.showToast(this, "请填写开始时间");
                    break;
                }
                if (TextUtils.isEmpty(endTime)) {
                    CustomToast.showToast(this, "请填写结束时间");
                    break;
                }
                //结束时间不能早于开始时间
                if(!"至今".equals(endTime)){
                    String[] enddates = endTime.split("-");
                    String[] startdates = startTime.split("-");
                    if (Integer.parseInt(enddates[0]) < Integer.parseInt(startdates[0])) {
                        CustomToast.showToast(this, "结束时间不能小于开始时间哦");
                        break;
                    }else if(Integer.parseInt(enddates[0]) == Integer.parseInt(startdates[0]) && Integer.parseInt(enddates[1])< Integer.parseInt(startdates[1])){
                        CustomToast.showToast(this, "结束时间不能小于开始时间哦");
                        break;
                    }
                }

                if (progressDialog == null) {
                    progressDialog = new CustomProgressDialog(this);
                    progressDialog.setMessage("保存中...");
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                // The proxy and the request are built once and kept across saves; the token is set
                // only when the request is first created.
                if (mHttpProxy == null) {
                    mHttpProxy = new HttpProxy(this);
                }
                if (mAddJobResumeEducationRecordRequest == null) {
                    mAddJobResumeEducationRecordRequest = new AddJobResumeEducationRecordRequest();
                    mAddJobResumeEducationRecordRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                }

                // Edit mode sends the request to the update URL with the record's id. Add mode
                // leaves the URL as the request object already holds it.
                if (MODE_EDIT == mMode) {//编辑模式
                    mAddJobResumeEducationRecordRequest.setUrl(Constant.WEB_BASE_ADDRESS + "2_00_5/updateJobResumeEducationRecord.do");
                    mAddJobResumeEducationRecordRequest.setId(mJobEducationRecordVo.getId());
                }

                mAddJobResumeEducationRecordRequest.setSchoolName(schoolName);
                mAddJobResumeEducationRecordRequest.setMajor(major);
                // edu usually already holds a code from the first loop, so this only changes it
                // when the value still equals an entry's name.
                for (BaseInfro baseInfro : datas) {
                    if (edu.equals(baseInfro.getName())) {
                        edu = baseInfro.getCode();
                        break;
                    }
                }
                mAddJobResumeEducationRecordRequest.setEdu(edu);
                mAddJobResumeEducationRecordRequest.setStartDate(startTime);
                mAddJobResumeEducationRecordRequest.setEndDate(endTime);
                mAddJobResumeEducationRecordRequest.setDescription(des);
                // In add mode a new record is created so the caller gets the saved values back (the
                // résumé screen loads the added record again, with its id). It is filled before
                // the post, so it already holds the new values if the save fails.
                if(mJobEducationRecordVo == null){
                    mJobEducationRecordVo = new JobEducationRecordVo();
                }
                mJobEducationRecordVo.setSchoolName(schoolName);
                mJobEducationRecordVo.setMajor(major);
                mJobEducationRecordVo.setEdu(edu);
                mJobEducationRecordVo.setStartDate(startTime);
                mJobEducationRecordVo.setEndDate(endTime);
                mJobEducationRecordVo.setDescription(des);
                // Both callbacks dismiss the progress dialog before handling the result.
                mHttpProxy.post(mAddJobResumeEducationRecordRequest, new HttpProxy.OnResponse<RequestReponse>() {
                    @Override
                    public void onResponse(RequestReponse result) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (result.isResultOk()) {
                            Intent outIntent = new Intent();
                            outIntent.putExtra(INTENT_DATA_EDU_EXP, mJobEducationRecordVo);
                            // The caller receives result code EDITTYPE_WORKEDU with the record. On failure the
                            // screen stays open and shows the server's message.
                            setResult(MyResumeActivity.EDITTYPE_WORKEDU, outIntent);
                            finish();
                            return;
                        }
                        // On a failed result the form stays open with the input intact, so the
                        // user can correct it and save again.
                        CustomToast.showToast(EduAddActivity.this, result.getMessageToPrompt());
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // On a network or transport error the helper shows the prompt, and the
                        // screen stays open.
                        HttpResponseHelper.exceptionPrompt(EduAddActivity.this, errorMsg);
                    }
                });
                break;
        }
    }

    /**
     * 筛选参数数据
     *
     */
    private ArrayList<BaseInfro> getDatas(String type) {
        // Asks BaseDBManager for the entries of the given type; initView passes "edu" for degrees.
        return BaseDBManager.getInstance().getCardsForEdit(type);
    }

    /**
     * 组装学历数据
     */
    private ArrayList<String> getStr(ArrayList<BaseInfro> datas) {
        ArrayList<String> strings = new ArrayList<>();
        for (BaseInfro baseInfro : datas) {
            // Drops the four placeholder names, so the dialog lists only real degrees.
            if (!"未选".equals(baseInfro.getName()) && !"不限".equals(baseInfro.getName())
                    && !"未选择".equals(baseInfro.getName()) && !"无".equals(baseInfro.getName())) {
                strings.add(baseInfro.getName());
            }
        }
        return strings;
    }

    private void showMonthPickDialog() {

        Calendar calendar = Calendar.getInstance();
        // Offers 61 years, from the current year back 60 years, with the newest first.
        final int currentYear = calendar.get(Calendar.YEAR);

        final ArrayList<String> yearList = new ArrayList<>();
        for (int i = currentYear; i >= currentYear - 60; i--) {
            yearList.add(i + "");
        }

        final int currentMonth = calendar.get(Calendar.MONTH);

        final ArrayList<String> monthList = new ArrayList<>();

        // Calendar.MONTH counts from 0, hence the +1. Because index 0 is the current year, the
        // first month list stops at the current month; if the month index is 4, the list is
        // 5,4,3,2,1.
        for (int i = (currentMonth + 1); i >= 1; i--) {
            monthList.add(i + "");
        }

        mStartMonthPickCheckView.showDialog(yearList, monthList);
        mStartMonthPickCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
            @Override
            public void clickOK(int position, int position1) {
                // Writes "year-month" without zero padding, e.g. picking month "3" gives
                // "<year>-3"; the save check parses either form.
                txtView_start_time.setText(yearList.get(position) + "-" + monthList.get(position1));
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void scrollOverListenser(int position) {
                // Rebuilds the months on each year change: the current year gets 1 up to the
                // current month, and every other year gets 12 down to 1.
                monthList.clear();
                String year = yearList.get(position);
                if (!"至今".equals(year)) {
                    if ((currentYear + "").equals(year)) {
                        for (int i = (currentMonth + 1); i >= 1; i--) {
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
        });
    }

    private void showEndMonthPickDialog() {

        Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);

        final ArrayList<String> yearList = new ArrayList<>();
        // "至今" sits at index 0 and has no months, so the month list starts empty.
        yearList.add("至今");
        for (int i = currentYear; i >= currentYear - 60; i--) {
            yearList.add(i + "");
        }

        final int currentMonth = calendar.get(Calendar.MONTH);

        final ArrayList<String> monthList = new ArrayList<>();

        mEndMonthPickCheckView.showDialog(yearList, monthList);

        mEndMonthPickCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
            @Override
            public void clickOK(int position, int position1) {
                // When the month index is outside the list, as with "至今" and its empty month list,
                // only the year text is written. That makes the end text exactly "至今", which the
                // save check skips.
                if (position1 < monthList.size()) {
                    txtView_end_time.setText(yearList.get(position) + "-" + monthList.get(position1));
                } else if (position1 >= monthList.size()) {
                    txtView_end_time.setText(yearList.get(position));
                }
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void scrollOverListenser(int position) {
                String year = yearList.get(position);
                monthList.clear();
                // Choosing "至今" leaves the month column empty; any real year fills it the same way
                // as the start picker.
                if (!"至今".equals(year)) {
                    if ((currentYear + "").equals(year)) {
                        for (int i = (currentMonth + 1); i >= 1; i--) {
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
        });
    }

    /**
     * 日期选择对话框
     */
    private void showDatePickDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The picker opens at January 1 of 21 years ago with a year range of the last 20 years. If
        // parsing fails, date stays null and is passed to setTime as null.
        String startDateText = (year - 21) + "-01-01 12:10:12";
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(startDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //时间选择器
        //控制时间范围
        pvTime.setRange(year - 20, year);
        pvTime.setTime(date);
        // Non-cyclic wheels stop at the ends of the range instead of wrapping.
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen day is formatted by CommonUtils.getDayTime and written into the
                // start-time text.
                txtView_start_time.setText(CommonUtils.getDayTime(date));

            }
        });
        pvTime.show();
    }
}
