/*
 * Shows statistics for one area and month range in one of three lists, by switching among three
 * fragments that share one container. The launching intent supplies the first dates, area and
 * type. initRequest parses the dates into three shared request objects, one per list, and the
 * spinners, date pickers and area popup then edit those objects in place. The first spinner picks
 * the list and swaps the second spinner's adapter, and the second spinner sets a filter on the
 * matching request. Each change ends in initDataRequest, which resets the page to 1, hands one
 * request to its fragment and hides the other two.
 */
package com.meldevo.usercenter.workplatform.CyCadre;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.QueryCadreStatisticsListRequest;
import com.meldevo.common.bean.user.QueryCompanyStatisticsRequest;
import com.meldevo.common.bean.user.QueryUserStatisticsListRequest;
import com.meldevo.common.view.CustomerDatePickerDialog;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.UICitySelectedView;
import com.renneza.util.LogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Clicks are handled by view id for the start-time row, the end-time row and the area label; any
 * other id falls through the switch with no effect.
 */
public class StatisticsDetailActivity extends ToolBarActivity implements View.OnClickListener{
    private static final String TAG = StatisticsDetailActivity.class.getSimpleName();
    private static final boolean DEBUG = true;
    /**
     * Positions in the type spinner: 0 is the cadre list, 1 the company list and 2 the user list.
     * The intent's "type" extra and both spinner listeners use these values.
     */
    private static final int TAG_CY_CADRE = 0;
    private static final int TAG_COMPANY = TAG_CY_CADRE + 1;
    private static final int TAG_USER = TAG_CY_CADRE + 2;

    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private TextView txtView_area;

    private Spinner mIdTypeSpinner;
    private Spinner mOtherTypeSpinner;
    private DatePickerDialog mStartDatePickerDialog;
    private DatePickerDialog mEndDatePickerDialog;

    private final int pageSize = 10;
    private BaseFragment mCompanyFragment;
    private BaseFragment mPeoplefragment;

    private BaseFragment  mUserFrgment;

    /**
     * Holds all three fragments at once; switching lists only hides and shows them, so each
     * fragment keeps its own state between switches.
     */
    FragmentManager fm;


    /**
     * Child-filter adapters, built once in initView and swapped into the second spinner whenever
     * the first spinner's position changes.
     */
    ArrayAdapter<String> mCyCadreChildAdapter;
    ArrayAdapter<String> mCompanyChildAdapter;
    ArrayAdapter<String> mUserChildAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_statistics_detail);
        setTitle(R.string.statistics_detail);

        mStartTimeTextView = (TextView) findViewById(R.id.txtView_start_time);
        mEndTimeTextView = (TextView) findViewById(R.id.txtView_end_time);
        txtView_area = (TextView) findViewById(R.id.txtView_area);
        // These extras must be in the year and month label form that dateHandle parses, because
        // initRequest reads the dates back from these views rather than from the intent.
        mStartTimeTextView.setText(getIntent().getStringExtra("startTime"));
        mEndTimeTextView.setText(getIntent().getStringExtra("endTime"));
        mIdTypeSpinner = (Spinner)findViewById(R.id.spinner_type_id);
        mOtherTypeSpinner = (Spinner)findViewById(R.id.spinner_type_other);

        fm =  getSupportFragmentManager();
        // All three fragments go into the same container in one transaction; initDataRequest later
        // decides which of them is visible.
        FragmentTransaction transaction = fm.beginTransaction();
        mCompanyFragment = new CooperateCompanyFragment();
        mPeoplefragment = new PeopleFragment();
        mUserFrgment = new UserFragment();
        transaction.add(R.id.layout_content,  mPeoplefragment);
        transaction.add(R.id.layout_content, mCompanyFragment);
        transaction.add(R.id.layout_content, mUserFrgment);
        transaction.commit();

        // Must run after the date views are filled and before either spinner listener fires, since
        // both listeners write into the request objects created here.
        initRequest();

        String[] mItems = getResources().getStringArray(R.array.statistics_type_cy_cadre_child);
        mCyCadreChildAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItems);
        mCyCadreChildAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        String[] companyChildItems  = getResources().getStringArray(R.array.statistics_type_company_child);
        mCompanyChildAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, companyChildItems);
        mCompanyChildAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String[] userChildItems  = getResources().getStringArray(R.array.statistics_type_user_child);
        mUserChildAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, userChildItems);
        mUserChildAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mIdTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                // Reacts only when the position differs from the last one handled.
                if(currentPosition != pos){
                    currentPosition = pos;
                    LogHelper.v(TAG, "--- onItemSelected pos " + pos + " id " + id);
                    String[] mItems = getResources().getStringArray(R.array.statistics_type_id);
                    switch (pos){
                        case TAG_CY_CADRE:
                            // The area label is shown for the cadre and company lists, whose
                            // requests carry an area, and hidden for users, whose request is built
                            // without one.
                            txtView_area.setVisibility(View.VISIBLE);
                            mOtherTypeSpinner.setAdapter(mCyCadreChildAdapter);
                            break;
                        case TAG_COMPANY:
                            txtView_area.setVisibility(View.VISIBLE);
                            mOtherTypeSpinner.setAdapter(mCompanyChildAdapter);
                            break;
                        case TAG_USER:
                            txtView_area.setVisibility(View.GONE);
                            mOtherTypeSpinner.setAdapter(mUserChildAdapter);
                            break;
                        default:
                            break;
                    }
                    // Refreshes at once with whatever filters the chosen request already holds.
                    initDataRequest();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mOtherTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For the cadre list, child position 3 reuses the company request and company
                // fragment, pointed at the cadre-company endpoint, instead of filtering the cadre
                // list.
                if(currentPosition == TAG_CY_CADRE && position == 3){
                    queryCompanyStatisticsRequest.setUrl(Constant.WEB_BASE_ADDRESS + "4_10_3/queryCadreCompanyStatisticsList.do");
                    queryCompanyStatisticsRequest.setPageNum("1");
                    mCompanyFragment.refreshView(queryCompanyStatisticsRequest);
                    fm.beginTransaction().hide(mPeoplefragment).hide(mUserFrgment).show(mCompanyFragment).commit();
                }else {
                    // Any other choice points the company request back at the plain company
                    // endpoint, so leaving position 3 undoes the switch above.
                    queryCompanyStatisticsRequest.setUrl(Constant.WEB_BASE_ADDRESS + "4_10_3/queryCompanyStatisticsList.do");
                    switch (currentPosition){
                        case TAG_CY_CADRE:
                            // Position 0 clears the filter. For cadres the status sent is the
                            // position minus one: position 1 sends "0" and position 2 sends "1".
                            if(position == 0){
                                queryCadreStatisticsListRequest.setReportStatus(null);
                            }else {
                                queryCadreStatisticsListRequest.setReportStatus(position - 1 + "");
                            }
                            break;
                        case TAG_COMPANY:
                            if(position == 0){
                                queryCompanyStatisticsRequest.setType(null);
                            }else {
                                // Company type and user sex use the position itself, so position 2
                                // sends "2".
                                queryCompanyStatisticsRequest.setType(position + "");
                            }
                            break;
                        case TAG_USER:
                            if(position == 0){
                                queryUserStatisticsListRequest.setSex(null);
                            }else {
                                queryUserStatisticsListRequest.setSex(position + "");
                            }

                            break;
                    }
                    initDataRequest();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Because currentPosition starts at -1, this first selection is always handled, even for
        // type 0, and it triggers the first data load.
        mIdTypeSpinner.setSelection(getIntent().getIntExtra("type", TAG_CY_CADRE));
        txtView_area.setText(getIntent().getStringExtra("areaName"));
    }
    /**
     * Last type position acted on, or -1 before the first selection. The child listener also reads
     * it to decide which request gets the filter.
     */
    int currentPosition = -1;
    @Override
    public void bindView() {

    }

    /**
     * Turns a label such as "2016年3月" into "2016-03": it drops 月, splits on 年 and zero-pads the
     * month. A label without 年 leaves one element, so dates[1] throws, and a non-numeric part
     * throws NumberFormatException.
     */
    private String dateHandle(String date){
        String [] dates = date.replace("月", "").split("年");
        int year = Integer.valueOf(dates[0]);
        int month = Integer.valueOf(dates[1]);
        return String.format("%d-%02d", year, month);
    }

    /**
     * Created once by initRequest and then edited in place by every listener; the fragments
     * receive these same objects on each refresh.
     */
    QueryCadreStatisticsListRequest queryCadreStatisticsListRequest;
    QueryCompanyStatisticsRequest queryCompanyStatisticsRequest;
    QueryUserStatisticsListRequest queryUserStatisticsListRequest;
    /**
     * Seeds all three requests with page 1, page size 10, the date range and the user token. Only
     * the cadre and company requests get the area, so choosing an area leaves the user list
     * unaffected.
     */
    private void initRequest(){
        String startDate = dateHandle(mStartTimeTextView.getText().toString());
        String endDate = dateHandle(mEndTimeTextView.getText().toString());
        String areaId  = getIntent().getStringExtra("areaId");
        String areaType = getIntent().getStringExtra("areaType");
        String userToken = BaseInfo.getInstance().getUserToken();

        queryCadreStatisticsListRequest = new QueryCadreStatisticsListRequest();
        queryCadreStatisticsListRequest.setPageNum("1");
        queryCadreStatisticsListRequest.setPageSize("10");
        queryCadreStatisticsListRequest.setAreaId(areaId);
        queryCadreStatisticsListRequest.setAreaType(areaType);
        queryCadreStatisticsListRequest.setEndDate(endDate);
        queryCadreStatisticsListRequest.setStartDate(startDate);
        queryCadreStatisticsListRequest.setUserToken(userToken);

        queryCompanyStatisticsRequest = new QueryCompanyStatisticsRequest();
        queryCompanyStatisticsRequest.setPageNum("1");
        queryCompanyStatisticsRequest.setPageSize("10");
        queryCompanyStatisticsRequest.setAreaId(areaId);
        queryCompanyStatisticsRequest.setAreaType(areaType);
        queryCompanyStatisticsRequest.setEndDate(endDate);
        queryCompanyStatisticsRequest.setStartDate(startDate);
        queryCompanyStatisticsRequest.setUserToken(userToken);

        queryUserStatisticsListRequest = new QueryUserStatisticsListRequest();
        queryUserStatisticsListRequest.setPageNum("1");
        queryUserStatisticsListRequest.setPageSize("10");
        queryUserStatisticsListRequest.setEndDate(endDate);
        queryUserStatisticsListRequest.setStartDate(startDate);
        queryUserStatisticsListRequest.setUserToken(userToken);
    }

    private void initDataRequest(){
        // Chooses by the spinner's current position. It refreshes the visible fragment from page 1
        // (a load-more may have raised the page), then hides the other two.
        switch (mIdTypeSpinner.getSelectedItemPosition()){
            case TAG_CY_CADRE:
                if(mOtherTypeSpinner.getSelectedItemPosition() == 3){
                    // Child position 3 keeps the cadre-company list in the company fragment.
                    queryCompanyStatisticsRequest.setPageNum("1");
                    mCompanyFragment.refreshView(queryCompanyStatisticsRequest);
                    fm.beginTransaction().hide(mPeoplefragment).hide(mUserFrgment).show(mCompanyFragment).commit();
                    break;
                }
                queryCadreStatisticsListRequest.setPageNum("1");
                mPeoplefragment.refreshView(queryCadreStatisticsListRequest);
                fm.beginTransaction().hide(mCompanyFragment).hide(mUserFrgment).show(mPeoplefragment).commit();
                break;
            case TAG_COMPANY:
                queryCompanyStatisticsRequest.setPageNum("1");
                mCompanyFragment.refreshView(queryCompanyStatisticsRequest);
                fm.beginTransaction().hide(mPeoplefragment).hide(mUserFrgment).show(mCompanyFragment).commit();
                break;
            case TAG_USER:
                queryUserStatisticsListRequest.setPageNum("1");
                mUserFrgment.refreshView(queryUserStatisticsListRequest);
                fm.beginTransaction().hide(mPeoplefragment).hide(mCompanyFragment).show(mUserFrgment).commit();
                break;
            default:
                break;
        }
    }


    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_start_time:
                // The dialog is created on the first click and reused afterwards, so its listener
                // is bound only once.
                if(mStartDatePickerDialog == null){
                    mStartDatePickerDialog = new CustomerDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            String date = String.format("date : %d,%d,%d,", year, month, dayOfMonth);
                            LogHelper.v(TAG, "--- onDateSet :" + date);
                            String labelFormat = getResources().getString(R.string.stub_date);
                            // DatePicker months are zero-based, so picking March gives month 2 and
                            // the label and request get 3.
                            String dateStr = String.format(labelFormat, year, month + 1);
                            mStartTimeTextView.setText(dateStr);
                            String requestDate = String.format(getResources().getString(R.string.yyyy_mm), year, month + 1);
                            // All three requests share the start date, so switching lists keeps
                            // the same range.
                            queryCadreStatisticsListRequest.setStartDate(requestDate);
                            queryCompanyStatisticsRequest.setStartDate(requestDate);
                            queryUserStatisticsListRequest.setStartDate(requestDate);
                            initDataRequest();
                        }
                    },2016, 0, 1);
                }
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");

                    // Caps the start picker at the end month. For example "2016-05" parses to 1
                    // May 2016 at local midnight, so no later day can be picked. A date that fails
                    // to parse is only logged, and the picker opens with no cap.
                    mStartDatePickerDialog.getDatePicker().setMaxDate(simpleDateFormat.parse(queryCompanyStatisticsRequest.getEndDate()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mStartDatePickerDialog.show();
                // After the dialog is shown, this finds the picker in its window and hides the
                // third view two levels below it, checking each level for null first.
                DatePicker dp = findDatePicker((ViewGroup) mStartDatePickerDialog.getWindow().getDecorView());
                if(dp != null && dp.getChildAt(0) != null && ((ViewGroup)dp.getChildAt(0)).getChildAt(0) != null && ((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(2) != null){
                    ((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                }
                break;
            case R.id.layout_end_time:
                if(mEndDatePickerDialog == null){
                    mEndDatePickerDialog = new CustomerDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            String date = String.format("date : %d,%d,%d,", year, month, dayOfMonth);
                            LogHelper.v(TAG, "--- onDateSet :" + date);
                            String labelFormat = getResources().getString(R.string.stub_date);
                            String dateStr = String.format(labelFormat, year, month + 1);
                            mEndTimeTextView.setText(dateStr);
                            String requestDate = String.format(getResources().getString(R.string.yyyy_mm), year, month + 1);
                            queryCadreStatisticsListRequest.setEndDate(requestDate);
                            queryCompanyStatisticsRequest.setEndDate(requestDate);
                            queryUserStatisticsListRequest.setEndDate(requestDate);
                            initDataRequest();
                        }
                    },2016, 0, 1);
                }

                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                    // Floors the end picker at the start month. It reads the cadre request, which
                    // holds the same start date as the other two.
                    mEndDatePickerDialog.getDatePicker().setMinDate(simpleDateFormat.parse(queryCadreStatisticsListRequest.getStartDate()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(mEndDatePickerDialog != null){
                    mEndDatePickerDialog.show();
                }
                DatePicker dpEnd = findDatePicker((ViewGroup) mEndDatePickerDialog.getWindow().getDecorView());
                if(dpEnd != null && dpEnd.getChildAt(0) != null && ((ViewGroup)dpEnd.getChildAt(0)).getChildAt(0) != null && ((ViewGroup)((ViewGroup)dpEnd.getChildAt(0)).getChildAt(0)).getChildAt(2) != null){
                    ((ViewGroup)((ViewGroup)dpEnd.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                }
                break;
            case R.id.txtView_area:

                // Screen size is read on every click but is used only when the popup is first
                // built.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The popup and its city view are built once; later clicks show the same popup
                // again with its last state.
                if(selectStreetWindow == null){
                    final UICitySelectedView citySelectedView = new UICitySelectedView(StatisticsDetailActivity.this);
                    selectStreetWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    final View dialogContent = citySelectedView.getContentView();
                    selectStreetWindow.setContentView(dialogContent);
                    ViewGroup.LayoutParams lp = dialogContent.getLayoutParams();
                    // Content without layout params gets the screen width and full height;
                    // existing params get the screen's pixel width and height.
                    if(lp == null ){
                        lp = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialogContent.setLayoutParams(lp);
                    }else {
                        lp.width = metrics.widthPixels;
                        lp.height = metrics.heightPixels;
                    }
                    citySelectedView.setSelectedCityListener(new UICitySelectedView.ISelectedCityListener() {
                        // The nine-argument callback does nothing here.
                        @Override
                        public void selected(String provinceName, String cityName, String areaName, String streetName, String provinceCode, String cityCode, String areaCode, String streetCode, String type) {

                        }

                        // Only this callback acts: it closes the popup, shows the chosen name and
                        // sets the area on the cadre and company requests before refreshing.
                        @Override
                        public void selected(String name,String areaId,String areaType) {
                            selectStreetWindow.dismiss();
                            txtView_area.setText(name);
                            queryCadreStatisticsListRequest.setAreaId(areaId);
                            queryCadreStatisticsListRequest.setAreaType(areaType);
                            queryCompanyStatisticsRequest.setAreaId(areaId);
                            queryCompanyStatisticsRequest.setAreaType(areaType);
                            initDataRequest();
                        }
                    });

                }
                // Anchored below the area label, although the popup itself is sized to the screen.
                selectStreetWindow.showAsDropDown(txtView_area);
                break;
        }
    }

    /**
     * Depth-first search in child order. It returns the first DatePicker found, or null if the
     * group is null or holds none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }
    private PopupWindow selectStreetWindow;
}
