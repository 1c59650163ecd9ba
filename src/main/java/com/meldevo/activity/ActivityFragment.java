/*
 * Shows a paged list of offline activities that can be filtered by organizer type, start month or
 * city, with a pull-to-refresh and a load-more footer. All filters live in one shared request
 * object; each filter handler clears the other filters, resets to page 1 and calls requestActive,
 * whose callback fills the shared item list that the adapter displays. A version counter, bumped
 * on each first-page request, lets late responses from an older query be dropped, and rollbackPage
 * undoes a failed load-more step. The last shown list is read from a JSON cache at start-up and
 * written back in onStop, so items appear before the first response arrives.
 */
package com.meldevo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.TTJApplication;
import com.meldevo.activity.adapter.ActiveAdapter;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.active.QueryOutlineActiveListRequest;
import com.meldevo.common.bean.active.QueryOutlineActiveListResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.AreaDBManager;
import com.meldevo.common.util.AdandSearchView;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.DefaultView;
import com.meldevo.common.view.OnlyCitySelectedDialog;
import com.meldevo.common.view.TopDialog;
import com.meldevo.manager.R;
import com.meldevo.message.Search.SearchActivity;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.usercenter.entity.CityEntity;
import com.renneza.io.JsonCacheHelper;
import com.renneza.widget.pickerview.TimePickerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * findViews must run before bindView and initVar, because both use mCityRBT, activeAdapter and the
 * shared list that findViews wires up.
 */
public class ActivityFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Request code matched in onActivityResult.
     */
    private static final int CHOOSE_CITY_OK = 0x121;
    private Dialog mConfirmDialog;
    /**
     * Cache key read in initVar and written in onStop.
     */
    private static final String ACTIVE_CACHE_FILE_NAME = "active_list";
    /**
     * 1-based page index: every filter change and refresh sets it to 1, load-more increments it,
     * and rollbackPage decrements it after a failed load-more.
     */
    private int pageNum = 1;
    /**
     * A response shorter than this ends paging: with 10 per page, a page of 7 items disables
     * load-more, and a page of exactly 10 keeps it enabled.
     */
    private int pageSize = 10;
    /**
     * Counter of first-page queries. Example: a city filter is sent as version 3 and a refresh
     * follows as version 4; when the city response arrives late it still carries 3, so it is
     * ignored and cannot overwrite the refreshed list.
     */
    private int listVersion;
    private DefaultView mDefaultView;
    private RadioButton mTimeRBT;
    private RadioButton mCityRBT;
    private RadioButton mUnitRBT;
    private RadioGroup radioGroup;
    private HttpProxy mHttpProxy;

    /**
     * Filter values persist between calls, so each handler must explicitly clear the filters it
     * does not set.
     */
    QueryOutlineActiveListRequest queryOutlineActiveListRequest =
            new QueryOutlineActiveListRequest();

    private ActiveAdapter activeAdapter;
    private UltimateRecyclerView mRecycleView;
    /**
     * The adapter is built with this list, so callbacks change it in place and then notify the
     * adapter rather than assigning a new list.
     */
    private ArrayList<ActiveItem> items = new ArrayList<>();
    private String activeType;
    /**
     * Created on the first successful first-page response and reused afterwards.
     */
    AdandSearchView adandSearchView;
    LinearLayout headview;

    private int curPage;
    /**
     * City filter value: set by a city pick or by onActivityResult, cleared by a month pick, and
     * copied into the request by initVar.
     */
    private String cityCode;
    private String provinceCode = "";

    private ArrayAdapter<String> mTimeAdapter;
    private ArrayAdapter<String> mCreateAdapter;
    private TextView mCreateTV;
    private TimePickerView pvTime;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHttpProxy = new HttpProxy(getActivity());
        View view = inflater.inflate(R.layout.fragment_active, container, false);
        findViews(view);
        return view;
    }

    /**
     * Sends the current filters for pageNum and captures the version and page in finals, so the
     * callback can tell whether its data still belongs to the list on screen.
     */
    private void requestActive() {
        if (queryOutlineActiveListRequest == null) {
            queryOutlineActiveListRequest =
                    new QueryOutlineActiveListRequest();
        }
        // The token is read again on every call, so a changed login is picked up.
        queryOutlineActiveListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryOutlineActiveListRequest.setPageNum(pageNum);
        queryOutlineActiveListRequest.setPageSize(pageSize);
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(getActivity());
        }
        // Only a first-page request starts a new list version; load-more requests share the
        // version of the list they extend.
        if (pageNum == 1) {
            listVersion++;
        }
        final int requestVersion = listVersion;
        final int requestPage = pageNum;
        mHttpProxy.post(queryOutlineActiveListRequest, new HttpProxy.OnResponse<QueryOutlineActiveListResponse>() {
            @Override
            public void onResponse(final QueryOutlineActiveListResponse result) {
                // A stale response changes nothing, not even pageNum, because a newer first-page
                // query owns the list.
                if (requestVersion != listVersion) {
                    return;
                }
                if (result.isResultOk()) {
                    // Both first-page checks use the page number captured when this request was
                    // sent, since the pageNum field can change before this callback runs, for
                    // example when a load-more increments it.
                    if (requestPage == 1) {
                        if (adandSearchView == null) {
                            adandSearchView = new AdandSearchView(getActivity(), new Handler(), false);
                            adandSearchView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ActivityFragment.this.getActivity(), SearchActivity.class));

                                }
                            });
                            adandSearchView.startAd(result.getMarqueeAdvertiseList());
                            // Index 0 puts the banner above the filter controls that are already
                            // in the header.
                            headview.addView(adandSearchView.getView(), 0);
                        } else {
                            adandSearchView.startAd(result.getMarqueeAdvertiseList());
                        }
                        // List ads are passed to the adapter only when the first page loads, not
                        // on later pages.
                        activeAdapter.setMars(result.getListAdvertiseList());
                        if (result.getMarqueeAdvertiseList() != null && result.getMarqueeAdvertiseList().size() > 0) {
                            adandSearchView.getView().setVisibility(View.VISIBLE);
                        } else {
                            adandSearchView.getView().setVisibility(View.GONE);
                        }
                    }
                    if (1 == requestPage) {
                        // The old items are cleared only once the new first page has arrived, so
                        // the previous list stays visible while the request is pending.
                        items.clear();
                        // An empty first page hides the list view entirely.
                        if (result.getOutlineActiveList().size() > 0) {
                            mRecycleView.setVisibility(View.VISIBLE);
                        }else{
                            mRecycleView.setVisibility(View.GONE);
                        }
                    }
                    // Later pages are appended after the existing items.
                    if (result.getOutlineActiveList().size() > 0) {
                        items.addAll(result.getOutlineActiveList());
                    }
                    if (result.getOutlineActiveList().size() < pageSize) {
                        mRecycleView.disableLoadmore();
                    } else {
                        mRecycleView.enableLoadmore();
                    }
                    // A full refresh is used because the first page may have replaced every row.
                    activeAdapter.notifyDataSetChanged();
                } else {
                    // A server-side failure is treated like a network error for paging purposes.
                    rollbackPage(requestVersion, requestPage);
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // The toast is shown even when rollbackPage leaves pageNum alone, for example on a
                // first-page failure.
                rollbackPage(requestVersion, requestPage);
                CustomToast.showToast(getActivity(), "网络异常，请稍后重试");
            }
        });

    }

    /**
     * Undoes the load-more increment so the next scroll asks for the same page again. Example:
     * page 3 fails while pageNum is still 3, so pageNum goes back to 2 and the next loadMore sends
     * 3 again. Nothing changes if a new query started meanwhile, if the page was 1, or if pageNum
     * has already moved past the failed page.
     */
    private void rollbackPage(int requestVersion, int requestPage) {
        if (requestVersion == listVersion && requestPage > 1 && requestPage == pageNum) {
            pageNum--;
        }
    }

    /**
     * Builds the list, header, footer, popups and every listener; the radio buttons are found in
     * the header, not in the fragment layout.
     */
    private void findViews(View view) {
        mRecycleView = (UltimateRecyclerView) view.findViewById(R.id.active_recycle);
        // The load-more footer row is stretched to the full screen width.
        View loadview = LayoutInflater.from(getActivity()).inflate(R.layout.loadmore, null);
        LinearLayout linearLayout = (LinearLayout) loadview.findViewById(R.id.line_load);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        WindowManager mWm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        lp.width = mWm.getDefaultDisplay().getWidth();
        linearLayout.setLayoutParams(lp);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        activeAdapter = new ActiveAdapter(getActivity(), items, true);
        activeAdapter.setCustomLoadMoreView(loadview);

        mRecycleView.setAdapter(activeAdapter);
        // The header holds the filter radio group and, later, the ad banner.
        headview = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.headerview, null);
        mRecycleView.setNormalHeader(headview);
        headview.findViewById(R.id.activitylayout).setVisibility(View.VISIBLE);

        mCreateTV = (TextView) view.findViewById(R.id.fa_tv_create);
        view.findViewById(R.id.fa_title).setOnClickListener(this);
        view.findViewById(R.id.fa_active).setOnClickListener(this);
        mCreateTV.setOnClickListener(this);

        mDefaultView = (DefaultView) view.findViewById(R.id.default_view);
        mDefaultView.setTxt("抱歉暂时没有符合您要求的活动，","来看看其他的活动吧！");
        // The empty-state link clears all four filters, resets the button labels and reloads page
        // 1.
        mDefaultView.setOnTxtClickListener(new DefaultView.OnTxtClickListener() {
            @Override
            public void clickLink() {
                queryOutlineActiveListRequest.setIdentityType("");
                queryOutlineActiveListRequest.setStartTime("");
                queryOutlineActiveListRequest.setCityCode("");
                queryOutlineActiveListRequest.setProvinceCode("");
                pageNum = 1;
                mCityRBT.setText("地区");
                mUnitRBT.setText("组织者");
                mTimeRBT.setText("选择时间");
                requestActive();
            }
        });
        radioGroup=(RadioGroup)headview.findViewById(R.id.fa_radiogroup);
        mCityRBT = (RadioButton) headview.findViewById(R.id.fa_radio_place);
        mUnitRBT = (RadioButton) headview.findViewById(R.id.spinner_type_other);
        mTimeRBT = (RadioButton) headview.findViewById(R.id.fa_radio_time);
        mCityRBT.setOnClickListener(this);
        mTimeRBT.setOnClickListener(this);
        mUnitRBT.setOnClickListener(this);

        // Picker limited to year and month; a pick sets the start-time filter.
        pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);

        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {//选中事件回调

                // The month filter replaces the other filters rather than combining with them.
                queryOutlineActiveListRequest.setStartTime(CommonUtils.getDate(date));
                queryOutlineActiveListRequest.setIdentityType("");
                queryOutlineActiveListRequest.setCityCode("");
                queryOutlineActiveListRequest.setProvinceCode("");
                pageNum = 1;
                requestActive();
                // The city field is also cleared, so a later initVar does not restore the old
                // city.
                cityCode = "";
                mTimeRBT.setText(CommonUtils.getStringDate(date));  //显示更换
                mUnitRBT.setText("全部");
                mCityRBT.setText("地区");

            }
        });

        // Pull-to-refresh keeps the current filters and reloads from page 1.
        mRecycleView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestActive();
            }
        });
        mRecycleView.enableDefaultSwipeRefresh(true);
        mRecycleView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // pageNum moves forward before the request is sent; rollbackPage moves it back if
                // the request fails.
                pageNum++;
                requestActive();
            }
        });
        activeAdapter.setOnItemClickListener(new ActiveAdapter.MyItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, ActiveItem activeItem) {

            }

            @Override
            public void onItemClick(View view, int position, ActiveItem activeItem) {
                // Routes on the item's check flag: "1" opens the completion screen, "2" shows a
                // toast telling the user to create the activity again, and any other value,
                // including null, opens the detail screen with the id and end flag.
                if ("1".equals(activeItem.getIsInCheck())) {
                    Intent intent = new Intent(getActivity(), CompleteCreateActiveActivity.class);
                    startActivity(intent);
                } else if ("2".equals(activeItem.getIsInCheck())) {
                    CustomToast.showToast(getActivity(), "该活动未审核通过，请重新创建");
                } else {
                    Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
                    intent.putExtra("outLineActiveId", activeItem.getOutlineActiveId());
                    intent.putExtra("isEnd", activeItem.getIsEnd());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Resets the city label and redraws any items already loaded.
     */
    @Override
    public void bindView() {
        mCityRBT.setText("地区");
        activeAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the list from the cache first; a malformed or empty cache is skipped. The first-page
     * request that follows replaces the cached rows once it succeeds.
     */
    @Override
    public void initVar() {
        String active_cache = JsonCacheHelper.getInstance(TTJApplication.getInstance()).getContent(ACTIVE_CACHE_FILE_NAME);
        if (!TextUtils.isEmpty(active_cache)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<ActiveItem>>() {
                }.getType();
                // Any Gson parse failure falls into the catch, and the list stays empty.
                ArrayList<ActiveItem> activeArrayList = gson.fromJson(active_cache, type);
                if (activeArrayList != null && !activeArrayList.isEmpty()) {
                    items.addAll(activeArrayList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // At start-up cityCode holds whatever value the field currently has; it is assigned before
        // the page-1 request.
        queryOutlineActiveListRequest.setCityCode(cityCode);
        pageNum = 1;
        requestActive();
    }

    /**
     * Built lazily by showAddressDialog and reused on later calls.
     */
    public PopupWindow selectStreetWindow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Organizer filter: for example, position 1 sends identity "2" and position 2 sends
            // "3".
            case R.id.spinner_type_other:
                // Opening another dropdown marks the city popup as closed.
                isShowing=false;
                final ArrayList<String> listitems = new ArrayList<>();
                listitems.add("全部");
                listitems.add("单位发起");
                listitems.add("个人发起");
                TopDialog topDialog = new TopDialog(getActivity(), 1, listitems, new TopDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                            // Identity types: "0" all, "1" cadre, "2" company, "3" personal; this
                            // list has no cadre entry, so positions after 0 move up one.
                            queryOutlineActiveListRequest.setIdentityType((position == 0 ? 0 : position + 1) + "");
                            queryOutlineActiveListRequest.setStartTime("");
                            queryOutlineActiveListRequest.setCityCode("");
                            queryOutlineActiveListRequest.setProvinceCode("");
                            pageNum = 1;
                            requestActive();
                            mUnitRBT.setText(itemStr);
                            mTimeRBT.setText("选择时间");
                            mCityRBT.setText("地区");

                    }
                });
                // The dropdown is anchored under the organizer button.
                topDialog.showAsDropDown(mUnitRBT);
                break;
            case R.id.fa_tv_create: //发布活动
                // Company auth status 2 opens the create screen, 1 shows a waiting notice, and any
                // other value offers company registration.
                if (2 == BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus()) {
                    Intent intent = new Intent(getContext(), CreateActiveActivity.class);
                    startActivity(intent);
                }else if(1 == BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus()){
                    showDiaLog("您所申请的单位正在审核中，暂时不能报名活动，请等待审核通过哦~");
                } else {

                    ConfirmDialogHelper builder = new ConfirmDialogHelper(getActivity());
                    builder.setMessage("您还未进行单位认证，请先进行单位认证")
                            .setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The flag tells the search screen that it is used for registering a
                            // company.
                            Intent intent = new Intent(getActivity(), SearchCompanyActivity.class);
                            intent.putExtra("isRegisterCompany", true);
                            startActivity(intent);
                        }

                    });
                    mConfirmDialog = builder.create();
                    if (!mConfirmDialog.isShowing()) {
                        mConfirmDialog.show();
                    }

                }

                break;

            // The city button toggles: a second tap while the popup is open dismisses it instead
            // of opening it again.
            case R.id.fa_radio_place:
                if (selectStreetWindow != null && isShowing) {
                    isShowing = false;
                    selectStreetWindow.dismiss();
                    break;
                }
                showAddressDialog();
                isShowing=true;
                break;
            // Taps on the title or on the activity area close the city popup.
            case R.id.fa_active:  //关闭popupWindow
            case R.id.fa_title:
                if (selectStreetWindow != null) {
                    isShowing=false;
                    selectStreetWindow.dismiss();
                }
                break;
            // Time filter: position 0 clears every filter and reloads; position 1 only opens the
            // month picker, whose own callback applies the filter.
            case R.id.fa_radio_time:
                isShowing=false;
                ArrayList<String> timeItems = new ArrayList<>();
                timeItems.add(0, "不限");

                timeItems.add(1, "选择时间");
                TopDialog dlg = new TopDialog(getActivity(), 5, timeItems, new TopDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        if (position == 0) {
                            queryOutlineActiveListRequest.setIdentityType("");
                            queryOutlineActiveListRequest.setStartTime("");
                            queryOutlineActiveListRequest.setCityCode("");
                            queryOutlineActiveListRequest.setProvinceCode("");
                            pageNum = 1;
                            requestActive();

                            mUnitRBT.setText("组织者");
                            mTimeRBT.setText(itemStr);
                            mCityRBT.setText("地区");
                        } else {
                            // 时间选择器
                            pvTime.show();
                        }
                    }
                });

                dlg.showAsDropDown(mTimeRBT);
                break;
        }
    }

    /**
     * Whether the city popup is open; every path that dismisses the popup or opens another
     * dropdown sets it to false.
     */
    private boolean isShowing;

    /**
     * 显示地址列表弹出框
     */
    private void showAddressDialog() {

        // The popup window is built on the first call only. Later calls just show it again.
        if (selectStreetWindow == null) {
            // Screen size used to stretch the popup content.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            OnlyCitySelectedDialog citySelectedView = new OnlyCitySelectedDialog(getActivity());
            selectStreetWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View dialogContent = citySelectedView.getContentView();
            selectStreetWindow.setContentView(dialogContent);
            // PopupWindow needs a background drawable for outside touches to dismiss it.
            selectStreetWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.ericssonlabs.R.color.transparent)));
            selectStreetWindow.setOutsideTouchable(true);

            // When content has no layout params, only the width is set to the screen width; when
            // it has params, both width and height are set to the screen size.
            ViewGroup.LayoutParams lp = dialogContent.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogContent.setLayoutParams(lp);
            } else {
                lp.width = metrics.widthPixels;
                lp.height = metrics.heightPixels;
            }


            // A tap on the content area closes the popup.
            dialogContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowing = false;
                    selectStreetWindow.dismiss();
                }
            });
            // The labels change for any selection, but only type "1" changes the filter and
            // reloads; other types just close the popup.
            citySelectedView.setSelectedCityListener(new OnlyCitySelectedDialog.ISelectedCityListener() {
                @Override
                public void selected(String name, String id, String type) {
                    mCityRBT.setText(name);
                    mUnitRBT.setText("全部");
                    mTimeRBT.setText("选择时间");
                    switch (type) {
                        case "1":
                            // The city is looked up by its display name in the local area
                            // database.
                            CityEntity cityItem = AreaDBManager.getInstance().getCityByName(name);
                            if (cityItem != null) {
                                queryOutlineActiveListRequest.setCityCode(cityCode = cityItem.getCityID() + "");
                                provinceCode = "";
                            }else{
                                queryOutlineActiveListRequest.setCityCode(cityCode = "");
                                // No matching city falls back to a fixed province code and an
                                // empty city code.
                                provinceCode = "320000";
                            }
                            // provinceCode is cleared when a match is found, so only the no-match
                            // branch sends a province.
                            queryOutlineActiveListRequest.setProvinceCode(provinceCode);
                            queryOutlineActiveListRequest.setIdentityType("");
                            queryOutlineActiveListRequest.setStartTime("");
                            pageNum = 1;
                            requestActive();
                            break;
                    }
                    isShowing = false;
                    selectStreetWindow.dismiss();
                }
            });
        }
        // Shown under the city button on every call, including the first.
        selectStreetWindow.showAsDropDown(mCityRBT);
    }

    /**
     * This is a single-button notice dialog. It reuses mConfirmDialog, replacing any dialog
     * stored there earlier.
     */
    private void showDiaLog(String s) {
        // Built with only a negative button that dismisses the dialog.
        ConfirmDialogHelper builder = new ConfirmDialogHelper(getActivity());
        builder.setMessage(s)
                .setCancelable(true)
                .setNegativeButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        mConfirmDialog = builder.create();
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * A city returned from another screen only updates the label and cityCode; no request is sent
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_CITY_OK:
                if (data != null) {
                    CityEntity cityItem = (CityEntity) data.getSerializableExtra("cityItem");
                    mCityRBT.setText(cityItem.getCity());
                    cityCode = cityItem.getCityID() + "";
                    curPage = 0;
                }
                break;
        }
    }

    @Override
    public void onStop(){
        // Pending requests are cancelled before the list is saved. An empty list is not written,
        // so the previous cache stays in place.
        mHttpProxy.cancelAll();
        if (items != null && !items.isEmpty()) {
            Gson gson = new Gson();
            JsonCacheHelper.getInstance(TTJApplication.getInstance()).asyncCleanAndSave(ACTIVE_CACHE_FILE_NAME, gson.toJson(items));
        }
        super.onStop();
    }
}
