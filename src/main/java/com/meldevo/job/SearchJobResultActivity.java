/*
 * Shows job-search results for a keyword passed in the launching intent and lets the user refine
 * them by region, salary and experience. Every search, filter change, pull-to-refresh and
 * load-more edits the one shared QueryJobPostionListRequest and posts it through HttpProxy. Each
 * of these posts is answered by onResponser, which fills the jobs list behind FindJobAdapter. The
 * page number is kept as a string on that request. Page "1" replaces the list, while higher pages
 * append to it and are rolled back when the server reports failure. The keyboard is hidden when
 * the user touches outside the search box.
 */
package com.meldevo.job;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.MainFragmentPagerAdapter;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.job.HistoryOfSearch;
import com.meldevo.common.bean.job.JobItem;
import com.meldevo.common.bean.job.QueryJobPostionListRequest;
import com.meldevo.common.bean.job.QueryJobPostionListResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.AreaDBManager;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.db.DBManager;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.BetterSpinner;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.OnlyCitySelectedDialog;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.manager.R;
import com.meldevo.message.Search.ISearchAble;
import com.meldevo.message.Search.SearchPeopleFragment;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.item.CityAction;
import com.meldevo.usercenter.item.ProvinceEntity;
import com.renneza.util.LogHelper;
import com.renneza.view.IndexViewPager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class SearchJobResultActivity extends BaseActivity implements View.OnClickListener {
    private static final boolean DEBUG = true;
    private static final String TAG = SearchJobResultActivity.class.getSimpleName();

    /**
     * Intent extra key holding the initial keyword; initView copies it into both the search box
     * and the first request.
     */
    public static final String INTENT_DATA_SEARCH_KEY = "search_key";
    private EditText mSearchEditText;

    private ImageView mClearImageView;

    private PagerAdapter mSectionsPagerAdapter;
    private IndexViewPager mViewPager;
    private ImageView mSearchImageView;
    private View mMastView;
    /**
     * Spinner swapped in for the search icon while a keyword search is running; the response
     * handlers hide it again.
     */
    private ProgressBar mSearchingProgressBar;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private RadioButton mCityRBT;
    private BetterSpinner mExperienceRBT;
    private BetterSpinner mSalaryRBT;
    /**
     * Keys passed to BaseDBManager.query to load the salary and experience option lists.
     */
    private static final String JOB_SALARY_RANGE = "salaryRange";
    private static final String JOB_WORK_EXPERIENCE = "workExperience";
    private CityAction cityAction;
    /**
     * Currently applied city filter as a string ID; empty means no city filter, and
     * showAddressScrollDialog reads it to preselect its wheels.
     */
    private String cityCode;
    /**
     * Static, so a popup created by one instance stays reachable from any later instance; the
     * experience and salary clicks dismiss it.
     */
    public static PopupWindow selectStreetWindow;
    private String provinceCode = "";

    private UltimateRecyclerView joblistView;
    /**
     * Backing list shared with FindJobAdapter; it is mutated in place and the adapter is then
     * notified, never given a new list.
     */
    private ArrayList<JobItem> jobs = new ArrayList<>();
    private HttpProxy httpProxy;
    private QueryJobPostionListRequest queryJobPostionListRequest;
    private List<BaseInfro> jobSalaryList, jobExperienceList;
    private FindJobAdapter findJobAdapter;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }



    @Override
    public void initView() {
        setContentView(R.layout.activity_search_job_result);
        mSearchingProgressBar = (ProgressBar) findViewById(R.id.progressbar_search);
        mSearchEditText = (EditText) findViewById(R.id.edtTxt_search_content);
        mSearchImageView = (ImageView) findViewById(R.id.img_search);
        mClearImageView = (ImageView) findViewById(R.id.img_clear);
        mClearImageView.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        mViewPager = (IndexViewPager) findViewById(R.id.container);
        mViewPager.setScrollable(false);
        mFragmentList.add(new SearchPeopleFragment());
        mSectionsPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOffscreenPageLimit(3);

        mSearchImageView.setOnClickListener(this);
        mSearchEditText.setHint("搜索职位或公司");
        // The initial text is set before the TextWatcher below is attached, so that watcher (which
        // touches mMastView, assigned only further down) does not fire during setup.
        String searchKey = getIntent().getStringExtra(INTENT_DATA_SEARCH_KEY);
        if (!TextUtils.isEmpty(searchKey)) {
            mSearchEditText.setText(searchKey);
            mSearchEditText.setSelection(searchKey.length());
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (DEBUG)
                    LogHelper.v(TAG, "--- beforeTextChanged " + s + " start" + start + " count" + count + " after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (DEBUG)
                    LogHelper.v(TAG, "--- onTextChanged " + s + " start" + start + " before" + before + " count" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (DEBUG)
                    LogHelper.v(TAG, "--- afterTextChanged " + s.toString());
                // The search icon stays hidden while the progress bar is visible, so a running
                // search cannot be restarted from here; any edit also shows the mask view again.
                if (TextUtils.isEmpty(s)) {
                    mClearImageView.setVisibility(View.INVISIBLE);
                    mSearchImageView.setVisibility(View.INVISIBLE);

                } else {
                    mClearImageView.setVisibility(View.VISIBLE);
                    if (mSearchingProgressBar.getVisibility() != View.VISIBLE) {
                        mSearchImageView.setVisibility(View.VISIBLE);
                    }
                }
                mMastView.setVisibility(View.VISIBLE);
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogHelper.i(TAG, "--- onEditorAction actionId :" + actionId + " " + event);
                // Accepts either the IME send action or a raw Enter key, because some keyboards
                // deliver only the key event with an unrelated actionId.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String searchKeyString = mSearchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchKeyString)) {
                        mMastView.setVisibility(View.GONE);
                        // Resubmitting the keyword that the request already carries is ignored, so
                        // pressing send twice does not repeat the query or the history insert.
                        if (!searchKeyString.equals(queryJobPostionListRequest.getKeyWord())) {
                            mSearchingProgressBar.setVisibility(View.VISIBLE);
                            mSearchImageView.setVisibility(View.GONE);

                            onBeforeSearch(searchKeyString);
                            doSearch(searchKeyString);
                        }
                    } else {
                        LogHelper.v(TAG, "---- 搜索关键词为空:");
                    }
                    return true;
                } else
                    return false;
            }
        });
        mMastView = findViewById(R.id.view_mask);
        mMastView.setOnClickListener(this);
        joblistView = (UltimateRecyclerView) findViewById(R.id.list_job);
        mCityRBT = (RadioButton) findViewById(R.id.btn_place);
        mExperienceRBT = (BetterSpinner) findViewById(R.id.btn_experience);
        mSalaryRBT = (BetterSpinner) findViewById(R.id.btn_salary);
        mCityRBT.setOnClickListener(this);
        mSalaryRBT.setOnClickListener(this);
        mExperienceRBT.setOnClickListener(this);
        // A catch-all option with empty code is put at index 0, so a spinner position maps
        // straight onto jobSalaryList and choosing it sends an empty salary filter.
        jobSalaryList = BaseDBManager.getInstance().query(JOB_SALARY_RANGE);
        BaseInfro all = new BaseInfro();
        all.setCode("");
        all.setName("不限");
        jobSalaryList.add(0, all);
        String[] jobSalaryArray = new String[jobSalaryList.size()];
        for (int i = 0; i < jobSalaryList.size(); i++) {
            jobSalaryArray[i] = jobSalaryList.get(i).getName();
        }
        ArrayAdapter<String> salaryAdapter = new ArrayAdapter<String>(this, R.layout.apinner_item, jobSalaryArray);
        mSalaryRBT.setAdapter(salaryAdapter);

        mSalaryRBT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any filter change restarts paging at page 1 so that onResponser replaces the
                // list instead of appending to it.
                queryJobPostionListRequest.setSalary(jobSalaryList.get(position).getCode());
                queryJobPostionListRequest.setPageNo("1");
                httpProxy.post(queryJobPostionListRequest, onResponser);
            }
        });

        // Unlike salary, no catch-all entry is added here, so experience position 0 is the first
        // stored option.
        jobExperienceList = BaseDBManager.getInstance().query(JOB_WORK_EXPERIENCE);
        String[] mJobExperienceArray = new String[jobExperienceList.size()];
        for (int i = 0; i < jobExperienceList.size(); i++) {
            mJobExperienceArray[i] = jobExperienceList.get(i).getName();
        }
        ArrayAdapter<String> experienceAdapter = new ArrayAdapter<>(this, R.layout.apinner_item, mJobExperienceArray);
        experienceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mExperienceRBT.setAdapter(experienceAdapter);
        mExperienceRBT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                queryJobPostionListRequest.setExp(jobExperienceList.get(position).getCode());
                queryJobPostionListRequest.setPageNo("1");
                httpProxy.post(queryJobPostionListRequest, onResponser);
            }
        });
        joblistView.setLayoutManager(new LinearLayoutManager(this));
        findJobAdapter = new FindJobAdapter(jobs, this);
        // The load-more footer is stretched to the full display width, because a view inflated
        // with a null parent would otherwise not fill the row.
        findJobAdapter.setHead(0);
        View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        LinearLayout linearLayout = (LinearLayout) loadview.findViewById(R.id.line_load);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        lp.width = mWm.getDefaultDisplay().getWidth();
        linearLayout.setLayoutParams(lp);
        findJobAdapter.setCustomLoadMoreView(loadview);
        joblistView.setAdapter(findJobAdapter);
        joblistView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The string page number is parsed, incremented and stored back before posting,
                // e.g. "2" becomes "3"; onResponser decrements it again if the server rejects that
                // page.
                queryJobPostionListRequest.setPageNo(Integer.valueOf(queryJobPostionListRequest.getPageNo()) + 1 + "");
                httpProxy.post(queryJobPostionListRequest, onResponser);

            }
        });
        joblistView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 with the current keyword and filters kept.
                queryJobPostionListRequest.setPageNo("1");
                httpProxy.post(queryJobPostionListRequest, onResponser);
            }
        });
        // The request is built only once, carrying the intent keyword, page 1 and 10 rows; the
        // listeners above dereference it only when they fire, which is after this point.
        if (httpProxy == null) {
            httpProxy = new HttpProxy(this);
            queryJobPostionListRequest = new QueryJobPostionListRequest();
            queryJobPostionListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            queryJobPostionListRequest.setKeyWord(searchKey);
            queryJobPostionListRequest.setPageNo("1");
            queryJobPostionListRequest.setRowsPerPage("10");
        }
        // The first page is requested immediately, so results appear without any user action.
        httpProxy.post(queryJobPostionListRequest, onResponser);
        cityAction = new CityAction(this);
        mScrollCheckView = new ScrollCheckView(this);

    }

    @Override
    public void bindView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                mSearchEditText.setText("");
                break;
            case R.id.img_search:
                // This branch runs only for a non-empty keyword that differs from the current one;
                // an empty or unchanged keyword falls through to the log line.
                String searchKeyString = mSearchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKeyString)
                        && !searchKeyString.equals(queryJobPostionListRequest.getKeyWord())) {
                    mMastView.setVisibility(View.GONE);
                    mSearchingProgressBar.setVisibility(View.VISIBLE);
                    mSearchImageView.setVisibility(View.GONE);
                    onBeforeSearch(searchKeyString);
                    doSearch(searchKeyString);
                    break;
                }
                if (DEBUG)
                    LogHelper.v(TAG, "---- 搜索关键词为空" + searchKeyString);
                break;
            case R.id.btn_place:
                // Opening the region wheel resets both spinner labels to the inactive colour,
                // while the experience and salary cases below uncheck the region button and
                // dismiss the popup instead.
                showAddressScrollDialog();

                mExperienceRBT.setTextColor(getResources().getColor(R.color.light_green));
                mSalaryRBT.setTextColor(getResources().getColor(R.color.light_green));
                break;
            case R.id.btn_experience:
                if (selectStreetWindow != null)
                    selectStreetWindow.dismiss();
                mExperienceRBT.setTextColor(getResources().getColor(R.color.txt_body));
                mCityRBT.setChecked(false);
                mSalaryRBT.setTextColor(getResources().getColor(R.color.light_green));
                break;
            case R.id.btn_salary:
                if (selectStreetWindow != null)
                    selectStreetWindow.dismiss();
                mCityRBT.setChecked(false);
                mExperienceRBT.setTextColor(getResources().getColor(R.color.light_green));
                mSalaryRBT.setTextColor(getResources().getColor(R.color.txt_body));
                break;
            // Tapping the mask view closes the screen.
            case R.id.view_mask:
                finish();
                break;
            case R.id.img_back:
                // The keyboard is hidden before finishing so that it does not stay open over the
                // previous screen.
                InputMethodManager  imm  =( InputMethodManager )getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected: a touch that lands outside the search box hides the
        // keyboard, and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = mSearchEditText;
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the touch lies outside v's on-screen rectangle. For example, with a box at
     * (40,100) sized 600x80, a touch at (50,150) returns false, while a touch at (50,300) returns
     * true. Because the comparisons are strict, a touch exactly on an edge counts as outside. A
     * non-EditText or null view always returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //用我们自己的框
    private void showAddressDialog() {
        // The popup and its city dialog are created lazily once and then reused; only
        // showAsDropDown runs on later calls.
        if (selectStreetWindow == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final OnlyCitySelectedDialog citySelectedView = new OnlyCitySelectedDialog(this);
            selectStreetWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View dialogContent = citySelectedView.getContentView();
            selectStreetWindow.setContentView(dialogContent);
            selectStreetWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_translate)));
            selectStreetWindow.setOutsideTouchable(true);
            ViewGroup.LayoutParams lp = dialogContent.getLayoutParams();
            if (lp == null) {
                // When the content view has no layout params yet, it gets screen width and
                // match-parent height; existing params are resized to the full screen metrics
                // instead.
                lp = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogContent.setLayoutParams(lp);
            } else {
                lp.width = metrics.widthPixels;
                lp.height = metrics.heightPixels;
            }

            citySelectedView.setSelectedCityListener(new OnlyCitySelectedDialog.ISelectedCityListener() {
                @Override
                public void selected(String cityName, String areaId, String areaType) {
                    mCityRBT.setText(cityName);
                    // Only area type "1" changes the request; other types still update the button
                    // text and close the popup without a new query.
                    switch (areaType) {
                        case "1": //城市，暂时不用乡镇街道这种
                            CityEntity cityItem = AreaDBManager.getInstance().getCityByName(cityName);

                            // A city found by name filters by its city ID with the province
                            // cleared; when the name is not found, the city is cleared and a fixed
                            // province code is sent instead.
                            if (cityItem != null) {
                                cityCode = cityItem.getCityID() + "";
                                queryJobPostionListRequest.setCityCode(cityCode);
                                queryJobPostionListRequest.setProvinceCode("");
                            } else {
                                cityCode = "";
                                provinceCode = "320000";//我需要省ID；
                                queryJobPostionListRequest.setCityCode("");
                                queryJobPostionListRequest.setProvinceCode(provinceCode);
                            }
                            queryJobPostionListRequest.setPageNo("1");
                            httpProxy.post(queryJobPostionListRequest, onResponser);
                            break;
                    }

                    selectStreetWindow.dismiss();
                }
            });
        }
        selectStreetWindow.showAsDropDown(mCityRBT); //相对某个view显示
    }

    //应该是地址
    List<ProvinceEntity> listProvinces = null;
    List<CityEntity> listCities = null;
    ScrollCheckView mScrollCheckView;

    //用的滑动框
    private void showAddressScrollDialog() {
        // A catch-all province with ID 0 is put at index 0 so that an empty cityCode (province 0)
        // preselects that entry.
        listProvinces = cityAction.getDefaultProvinceList();
        ProvinceEntity emptyPro = new ProvinceEntity();
        emptyPro.setProvince("不限");
        emptyPro.setProvinceID(0);
        listProvinces.add(0, emptyPro);

        int province = 0, city = 0;
        if (TextUtils.isEmpty(cityCode)) {
            province = 0;
            city = 0;
        } else {
            // With a saved city, its own ID and its parent province ID choose the starting wheel
            // positions; getProvincePosition falls back to 0 for an unknown province.
            CityEntity cityEntity = AreaDBManager.getInstance().getCity(cityCode);
            city = cityEntity.getCityID();

            province = cityEntity.getFatherID();
        }
        //默认的是哪个，就加载哪个的 ;弹出框业务有点复杂
        listCities = cityAction.getCityListByProvinceId(listProvinces.get(getProvincePosition(listProvinces, province)).getProvinceID());
        ArrayList<String> cityStr = new ArrayList<String>();
        for (CityEntity cityEntity :
                listCities) {
            cityStr.add(cityEntity.getCity());
        }
        mScrollCheckView.showDialog(getProvince(listProvinces), cityStr, getProvincePosition(listProvinces, province), getCityPosition(listCities, city));
        mScrollCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {
            @Override
            public void clickOK(int position, int position1) {
                // position indexes listProvinces and position1 indexes listCities. An empty city
                // list, as for a province with no cities, means no city limit, so cityCode is
                // cleared.
                String cityName = "";
                if (listCities.isEmpty()) {
                    cityName = "不限";
                } else
                    cityName = listCities.get(position1).getCity();
                mCityRBT.setText(cityName);
                provinceCode = listProvinces.get(position).getProvinceID() + "";
                if (listCities.isEmpty()) { //如果是空的，表示是不限
                    cityCode = "";
                } else {
                    cityCode = listCities.get(position1).getCityID() + "";
                }

                // Only the city code is sent and the province code is cleared, so provinceCode is
                // kept in the field but does not reach the request here.
                queryJobPostionListRequest.setCityCode(cityCode);
                queryJobPostionListRequest.setProvinceCode("");

                queryJobPostionListRequest.setPageNo("1");
                httpProxy.post(queryJobPostionListRequest, onResponser);
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void scrollOverListenser(int position) {
                // listCities is replaced each time the province wheel settles, so clickOK indexes
                // the same list that the city column shows.
                listCities = cityAction.getCityListByProvinceId(listProvinces.get(position).getProvinceID());
                ArrayList<String> cityStr = new ArrayList<String>();
                for (CityEntity cityEntity :
                        listCities) {
                    cityStr.add(cityEntity.getCity());
                }
                mScrollCheckView.refreshData(cityStr);
            }
        });
    }

    /**
     * Saves the keyword with the current epoch milliseconds as a string; reflection errors from
     * DBManager.insert are printed and the search still goes ahead.
     */
    private void onBeforeSearch(String searchKeyString) {
        //将搜索关键字插入数据库
        HistoryOfSearch historyOfSearch = new HistoryOfSearch();
        historyOfSearch.setContent(searchKeyString);
        historyOfSearch.setTime(System.currentTimeMillis() + "");
        try {
            DBManager.getInstance().insert(historyOfSearch);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行关键字搜索
     *
     * @param searchKeyString
     */
    private void doSearch(String searchKeyString) {
        // The keyboard is hidden through the region button's window token, which is the same
        // window as the search box.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mCityRBT.getWindowToken(), 0);
        }

        if (queryJobPostionListRequest == null) {
            queryJobPostionListRequest = new QueryJobPostionListRequest();
        } else if (searchKeyString.equals(queryJobPostionListRequest.getKeyWord())) {
            LogHelper.v(TAG, "--- 与上次搜索关键字一样:" + queryJobPostionListRequest.getKeyWord());
            return;
        }
        // A new keyword clears every filter, both on the button labels and in the request, and
        // restarts from page 1 with 10 rows, so old region, salary or experience choices do not
        // carry over.
        mCityRBT.setText("地区");
        mSalaryRBT.setText("月薪");
        mExperienceRBT.setText("经验");
        queryJobPostionListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryJobPostionListRequest.setKeyWord(searchKeyString);
        queryJobPostionListRequest.setExp("");
        queryJobPostionListRequest.setSalary("");
        queryJobPostionListRequest.setCityCode("");
        queryJobPostionListRequest.setProvinceCode("");
        queryJobPostionListRequest.setPageNo("1");
        queryJobPostionListRequest.setRowsPerPage("10");
        httpProxy.post(queryJobPostionListRequest, onResponser);
    }

    private ISearchAble.ISearchOverListener mSearchOverListener = new ISearchAble.ISearchOverListener() {
        @Override
        public void onSearchOver() {
            mSearchingProgressBar.setVisibility(View.GONE);
            mSearchImageView.setVisibility(View.VISIBLE);
        }
    };
    private HttpProxy.OnResponse onResponser = new HttpProxy.OnResponse<QueryJobPostionListResponse>() {
        @Override
        public void onResponse(QueryJobPostionListResponse result) {
            if (result.isResultOk()) {
                // Page 1 means a fresh search, filter change or refresh. The list is emptied
                // before the new rows are added, the refresh spinner stops, and an empty result
                // shows a toast.
                if (queryJobPostionListRequest.getPageNo().equals("1")) {
                    queryJobPostionListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                    joblistView.setRefreshing(false);
                    jobs.clear();
                    if (result.getJobPositionList() == null || result.getJobPositionList().isEmpty()){
                        //没有数据
                        com.meldevo.common.view.CustomToast.showToast(SearchJobResultActivity.this,"未搜到相关职位或公司");
                    }
                }
                if (result.getJobPositionList() != null) {
                    // A null job list is treated like an empty page: nothing is appended, and the
                    // check below turns load-more off.
                    jobs.addAll(result.getJobPositionList());
                }
                // Pages are requested 10 rows at a time (rowsPerPage "10"), so an empty page or a
                // total that is not a multiple of 10 means the last page came back short and paging
                // stops. Example: 20 jobs keeps load-more on, while 23 or 0 turn it off.
                if (jobs.size() == 0 || result.getJobPositionList() == null
                        || result.getJobPositionList().isEmpty() || jobs.size() % 10 != 0) {
                    joblistView.disableLoadmore();
                } else {
                    joblistView.enableLoadmore();
                }
                findJobAdapter.notifyDataSetChanged();
            } else {
                CustomToast.showToast(SearchJobResultActivity.this, result.getMessageToPrompt());
                joblistView.setRefreshing(false);
                // A failed page above 1 rolls the page number back, so the next load-more asks for
                // the same page again; e.g. a failed "3" returns to "2" and the next load-more
                // requests "3" once more.
                if (!queryJobPostionListRequest.getPageNo().equals("1")) {
                    queryJobPostionListRequest.setPageNo(Integer.valueOf(queryJobPostionListRequest.getPageNo()) - 1 + "");
                }
            }
            // The search controls are restored after every response: with empty text every control
            // is hidden, otherwise the clear and search icons return and the progress bar goes
            // away.
            if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
                mClearImageView.setVisibility(View.INVISIBLE);
                mSearchImageView.setVisibility(View.INVISIBLE);
                mSearchingProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mSearchingProgressBar.setVisibility(View.INVISIBLE);
                mClearImageView.setVisibility(View.VISIBLE);
                if (mSearchingProgressBar.getVisibility() != View.VISIBLE) {
                    mSearchImageView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // A network error turns load-more off without rolling the page number back, so a later
            // load-more continues from the page that failed.
            if (queryJobPostionListRequest.getPageNo().equals("1")) {
                joblistView.setRefreshing(false);
            }
            joblistView.disableLoadmore();
            CustomToast.showNetworkExceptionToast(SearchJobResultActivity.this, null);
            if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
                mClearImageView.setVisibility(View.INVISIBLE);
                mSearchImageView.setVisibility(View.INVISIBLE);
                mSearchingProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mSearchingProgressBar.setVisibility(View.INVISIBLE);
                mClearImageView.setVisibility(View.VISIBLE);
                if (mSearchingProgressBar.getVisibility() != View.VISIBLE) {
                    mSearchImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    /**
     * Builds the province column labels in list order, so index i in the wheel matches
     * listProvinces.get(i).
     */
    private ArrayList<String> getProvince(List<ProvinceEntity> listProvinces) {
        ArrayList<String> strings = new ArrayList<>();
        for (ProvinceEntity provinceEntity :
                listProvinces) {
            strings.add(provinceEntity.getProvince());
        }
        return strings;
    }

    /**
     * Linear search by province ID that returns the index of the first match. For an unknown ID it
     * returns 0, which is the catch-all entry that showAddressScrollDialog prepends.
     */
    private int getProvincePosition(List<ProvinceEntity> datas, int code) {
        int position = 0;
        for (ProvinceEntity provinceEntity :
                datas) {
            if (provinceEntity.getProvinceID() == code) {
                return position;

            }
            position++;
        }
        return 0;
    }

    /**
     * Same lookup for cities: it returns the first city whose ID matches and falls back to 0, the
     * first city in the list, when the ID is absent.
     */
    private int getCityPosition(List<CityEntity> datas, int code) {
        int position = 0;
        for (CityEntity cityEntity :
                datas) {
            if (cityEntity.getCityID() == code) {
                return position;
            }
            position++;
        }
        return 0;
    }


}
