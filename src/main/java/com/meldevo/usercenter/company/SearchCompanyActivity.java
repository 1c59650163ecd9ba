/*
 * Searches companies by name with paging, pull-to-refresh and load-more, and fills the static
 * CompanyContent.ITEMS list that the CompanyItemAdapter displays. initView reads the launch
 * extras, wires the views and builds one SearchCompanyRequest and one HttpProxy that every later
 * search reuses; when type is 1 it also sets an area filter and searches at once. Every search
 * goes through getData, which posts the request and, in its callbacks, replaces or appends to the
 * list, moves the page number back after a failed load-more and clears the isRequesting flag that
 * most triggers check first. When a named search returns nothing, the user sees either a toast or
 * a dialog leading to AddCompanyActivity, depending on type.
 */
package com.meldevo.usercenter.company;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.company.SearchCompanyRequest;
import com.meldevo.common.bean.company.SearchCompanyResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.UICitySelectedView;
import com.meldevo.usercenter.adapter.CompanyItemAdapter;
import com.meldevo.usercenter.item.CadreItem;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.util.LogHelper;

public class SearchCompanyActivity extends ToolBarActivity implements View.OnClickListener {
    static final String TAG = SearchCompanyActivity.class.getSimpleName();

    protected CompanyItemAdapter mCompanyItemAdapter;

    private UltimateRecyclerView mCompanyRecylerView;
    private EditText mSearchET;
    private Button mSearchBTN;
    private Button mClearBTN;
    private TextView expand_txtView_area;
    private InputMethodManager imm;
    private PopupWindow selectStreetWindow;
    private Dialog mRegisterCompanyDialog;
    /**
     * Read from the "isRegisterCompany" extra and passed to the adapter.
     */
    private boolean mIsRegisterCompany;
    private boolean mIsUpdate;
    /**
     * Set while a request is in flight; load-more, refresh, the editor action and the search
     * button check it, and show a busy toast instead of sending.
     */
    private boolean isRequesting = false;
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Last page requested: load-more raises it before sending, a failed or not-ok load-more lowers
     * it again, and a new search or a refresh resets it to 1.
     */
    private int pageNum = 1;

    private int rowsPerPage = 20;

    /**
     * One request object for all calls, so the area codes and the company name stay from one
     * request to the next unless they are overwritten.
     */
    SearchCompanyRequest mSerachCompanyRequest;

    HttpProxy mHttpProxy;
    private int type = 0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_company);
        mIsRegisterCompany = getIntent().getBooleanExtra("isRegisterCompany", false);
        type = getIntent().getIntExtra("type", 0);
        progressDialogHelper = new ProgressDialogHelper(this);
        findViews();
    }

    private void findViews() {
        mSearchET = (EditText) findViewById(R.id.asc_et_search);
        mSearchBTN = (Button) findViewById(R.id.asc_btn_search);
        mClearBTN = (Button) findViewById(R.id.asc_btn_clear);
        expand_txtView_area = (TextView) findViewById(R.id.expand_txtView_area);
        findViewById(R.id.traceroute_rootview).setOnClickListener(this);
        mCompanyRecylerView = (UltimateRecyclerView) findViewById(R.id.asc_list_company);
        mCompanyRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mCompanyItemAdapter = new CompanyItemAdapter(this, CompanyContent.ITEMS, mIsRegisterCompany, false);
        mCompanyRecylerView.setAdapter(mCompanyItemAdapter);
        // ITEMS is a static list, so it is emptied here; otherwise entries from an earlier visit
        // would appear before the first response.
        CompanyContent.ITEMS.clear();
        mCompanyRecylerView.enableLoadmore();
        mCompanyRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                LogHelper.v(TAG, "--- loadMore " + itemsCount);
                if (isLoading()) {
                    Toast.makeText(SearchCompanyActivity.this, "正在请求", Toast.LENGTH_SHORT).show();
                } else {
                    // A zero delay makes the request run on a later pass of the message queue
                    // instead of inside the load-more callback.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The page number advances before the request is sent; a not-ok or
                            // failed reply moves it back.
                            pageNum++;
                            getData(pageNum);
                        }
                    }, 0);
                }
            }
        });

        mCompanyRecylerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogHelper.v(TAG, "--- onRefresh ");
                if (isLoading()) {
                    Toast.makeText(SearchCompanyActivity.this, "正在请求", Toast.LENGTH_SHORT).show();
                    // No request will stop the spinner in this case, so it is stopped here.
                    mCompanyRecylerView.setRefreshing(false);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // A refresh asks for page 1, and getData(1) reads the current text box
                            // rather than the last submitted name.
                            pageNum = 1;
                            getData(pageNum);
                        }
                    }, 0);
                }
            }
        });
        mCompanyRecylerView.enableDefaultSwipeRefresh(true);
        mSearchBTN.setVisibility(View.GONE);
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including the clear button's reset to "", switches back to showing the
                // search button.
                mSearchBTN.setVisibility(View.VISIBLE);
                mClearBTN.setVisibility(View.GONE);
            }
        });

        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search runs on the IME send action or on a hardware Enter key-down; key-up
                // and other actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (isLoading()) {
                        Toast.makeText(SearchCompanyActivity.this, "正在请求", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    mSearchBTN.setVisibility(View.GONE);
                    mClearBTN.setVisibility(View.VISIBLE);
                    // The old results are cleared before the request is sent, so they are gone
                    // while it is pending.
                    CompanyContent.ITEMS.clear();
                    mCompanyItemAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    getData(pageNum);
                }
                // Returning false in every case lets the editor's default action handling still
                // run.
                return false;
            }
        });
        mSearchBTN.setOnClickListener(this);
        mClearBTN.setOnClickListener(this);

        // The request and the proxy are created only when absent, so the same instances are
        // reused.
        if (mSerachCompanyRequest == null) {
            mSerachCompanyRequest = new SearchCompanyRequest();
            mSerachCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            mSerachCompanyRequest.setRowsPerPage(rowsPerPage);
        }

        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }

        if (type == 1) {
            getMTitleTV().setText("拓展单位");
            getRightBtn().setVisibility(View.INVISIBLE);
            getRightBtn().setOnClickListener(this);
            expand_txtView_area.setVisibility(View.VISIBLE);
            // In type 1 the "carCadreItem" extra must be present; its province, city, area and
            // street codes become the starting filter.
            CadreItem carCadreItem = (CadreItem) getIntent().getSerializableExtra("carCadreItem");
            mSerachCompanyRequest.setAreaCode(carCadreItem.getAreaCode());
            mSerachCompanyRequest.setCityCode(carCadreItem.getCityCode());
            mSerachCompanyRequest.setProvinceCode(carCadreItem.getProvinceCode());
            mSerachCompanyRequest.setStreetCode(carCadreItem.getStreetCode());

            expand_txtView_area.setText(carCadreItem.getProvinceName() + carCadreItem.getCityName() + carCadreItem.getAreaName() + carCadreItem.getStreetName());
            expand_txtView_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddressDialog();
                }
            });
            // This first search does not check isLoading.
            getData(1);
        } else {
            getMTitleTV().setText("单位认证");
            getRightBtn().setVisibility(View.VISIBLE);
            getRightBtn().setText("添加单位");
            getRightBtn().setOnClickListener(this);

            // Outside type 1 all area codes are null, so the search has no area filter.
            mSerachCompanyRequest.setAreaCode(null);
            mSerachCompanyRequest.setCityCode(null);
            mSerachCompanyRequest.setProvinceCode(null);
            mSerachCompanyRequest.setStreetCode(null);
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    private void showAddressDialog() {
        // The popup and its city selector are built on first use and reused after that.
        if (selectStreetWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            UICitySelectedView citySelectedView = new UICitySelectedView(this);
            selectStreetWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View v = citySelectedView.getContentView();
            selectStreetWindow.setContentView(v);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // The content view is given the screen width; if it already has layout params, its
            // height is set to the screen height in pixels.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(lp);
            } else {
                lp.width = dm.widthPixels;
                lp.height = dm.heightPixels;
            }
            citySelectedView.setSelectedCityListener(new UICitySelectedView.ISelectedCityListener() {

                @Override
                public void selected(String cityName, String areaId, String areaType) {
                    expand_txtView_area.setText(cityName);
                    // areaType: 1 province, 2 city, 3 area, 4 street; only the chosen level is kept
                    switch (areaType) {
                        case "1":
                            mSerachCompanyRequest.setProvinceCode(areaId);
                            mSerachCompanyRequest.setCityCode(null);
                            mSerachCompanyRequest.setAreaCode(null);
                            mSerachCompanyRequest.setStreetCode(null);
                            break;
                        case "2":
                            mSerachCompanyRequest.setProvinceCode(null);
                            mSerachCompanyRequest.setCityCode(areaId);
                            mSerachCompanyRequest.setAreaCode(null);
                            mSerachCompanyRequest.setStreetCode(null);
                            break;
                        case "3":
                            mSerachCompanyRequest.setProvinceCode(null);
                            mSerachCompanyRequest.setCityCode(null);
                            mSerachCompanyRequest.setAreaCode(areaId);
                            mSerachCompanyRequest.setStreetCode(null);
                            break;
                        case "4":
                            mSerachCompanyRequest.setProvinceCode(null);
                            mSerachCompanyRequest.setCityCode(null);
                            mSerachCompanyRequest.setAreaCode(null);
                            mSerachCompanyRequest.setStreetCode(areaId);
                            break;
                    }

                    // An areaType outside 1 to 4 leaves the codes unchanged; page 1 is then
                    // requested with the current text, without checking isLoading, and only after
                    // that is the popup closed.
                    getData(1);
                    selectStreetWindow.dismiss();
                }

                @Override
                public void selected(String provinceName, String cityName, String areaName, String streetName, String provinceCode, String cityCode, String areaCode, String streetCode, String type) {

                }
            });
        }
        selectStreetWindow.showAsDropDown(expand_txtView_area);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.traceroute_rootview:
                // A tap on the root view only hides the keyboard.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.asc_btn_clear:
                mSearchBTN.setVisibility(View.VISIBLE);
                mClearBTN.setVisibility(View.GONE);
                // Clearing the text does not send a search or empty the list.
                mSearchET.setText("");
                break;
            case R.id.asc_btn_search:
                if (isLoading()) {
                    Toast.makeText(SearchCompanyActivity.this, "正在请求", Toast.LENGTH_SHORT).show();
                    break;
                }
                mSearchBTN.setVisibility(View.GONE);
                mClearBTN.setVisibility(View.VISIBLE);
                CompanyContent.ITEMS.clear();
                mCompanyItemAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData(pageNum);
                // The keyboard is hidden after the search is sent.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.toolbar_right:
                Intent intent = new Intent(this, AddCompanyActivity.class);
                // The toolbar button passes authType "1"; the not-registered dialog passes "2".
                intent.putExtra("authType", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Page 1 takes the name from the text box, while later pages reuse the name stored in the
     * request, so paging stays on the submitted query even if the box has been edited since; for
     * example, after searching "abc" and typing "abd", load-more still asks for "abc" page 2.
     */
    protected synchronized void getData(final int pageNum) {
        if (1 == pageNum) {
            getData(pageNum, mSearchET.getText().toString());
        } else {
            getData(pageNum, mSerachCompanyRequest.getCompanyName());
        }
    }

    /**
     * Marks a request as in flight and shows the progress dialog, then stores the page and
     * searchKey in the shared request (searchKey is the name that is sent) and posts it; the
     * callbacks below close the progress dialog and clear the flag.
     */
    protected synchronized void getData(final int pageNum, String searchKey) {
        setIsLoading(true);
        progressDialogHelper.startProgressBar(this, null);
        mSerachCompanyRequest.setCompanyName(mSearchET.getText().toString());
        mSerachCompanyRequest.setPageNum(pageNum);
        mSerachCompanyRequest.setCompanyName(searchKey);

        mHttpProxy.post(mSerachCompanyRequest, new HttpProxy.OnResponse<SearchCompanyResponse>() {
            @Override
            public void onResponse(SearchCompanyResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                progressDialogHelper.stopProgressBar();
                // A page-1 response replaces the list: the list is emptied here whether or not the
                // result is "ok".
                if (1 == pageNum) {
                    mCompanyRecylerView.setRefreshing(false);
                    CompanyContent.ITEMS.clear();
                    mCompanyItemAdapter.notifyDataSetChanged();
                }
                if ("ok".equals(result.getResult())) {
                    if (result.getCompanyList().size() > 0) {
                        CompanyContent.ITEMS.addAll(result.getCompanyList());
                        mCompanyItemAdapter.notifyDataSetChanged();
                    } else {
                        // The not-found prompt appears only when the list is still empty and a
                        // non-empty name was sent; a blank search with no results shows nothing.
                        if (CompanyContent.ITEMS.size() < 1 && mSerachCompanyRequest.getCompanyName() != null && !mSerachCompanyRequest.getCompanyName().equals("")) {

                            if (1 == type) {
                                CustomToast.showToast(SearchCompanyActivity.this, "该单位不存在");
                            } else {
                                ConfirmDialogHelper builder = new ConfirmDialogHelper(SearchCompanyActivity.this);
                                builder.setMessage("该单位没有注册").setCancelable(true).setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(SearchCompanyActivity.this, AddCompanyActivity.class);
                                        intent.putExtra("authType", "2");
                                        startActivity(intent);
                                    }
                                });
                                // A new dialog is built for each empty result.
                                mRegisterCompanyDialog = builder.create();
                                if (!mRegisterCompanyDialog.isShowing()) {
                                    mRegisterCompanyDialog.show();
                                }

                            }
                        }
                    }
                } else {
                    // The page parameter shadows the field, so the field is set explicitly: if
                    // load-more raised it to 3 and page 3 fails, it goes back to 2 and the next
                    // load-more asks for 3 again.
                    if (pageNum > 1) {
                        SearchCompanyActivity.this.pageNum = pageNum - 1;
                    }
                    // The toast shows entry 1 of the message list from the response.
                    CustomToast.showToast(SearchCompanyActivity.this, result.getMessage().get(1));
                }
                // The flag is cleared on every path through onResponse, so the next trigger is
                // accepted.
                setIsLoading(false);
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                progressDialogHelper.stopProgressBar();
                CustomToast.showToast(SearchCompanyActivity.this, "网络异常，请稍后重试");
                // On a network error, page 1 only stops the refresh spinner; any later page moves
                // the field back by one, as in the not-ok case.
                if (1 == pageNum) {
                    mCompanyRecylerView.setRefreshing(false);
                } else {
                    SearchCompanyActivity.this.pageNum = pageNum - 1;
                }
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
                setIsLoading(false);
            }
        });
    }

    /**
     * A plain field with logging; every caller runs on the UI thread through listeners or
     * HttpProxy callbacks.
     */
    private void setIsLoading(boolean isLoading) {
        LogHelper.v(TAG, "--- setIsLoading :" + isLoading);
        isRequesting = isLoading;
    }

    private boolean isLoading() {
        LogHelper.v(TAG, "--- isLoading :" + isRequesting);
        return isRequesting;
    }
}
