/*
 * Shows users near the device's last known location as a paged list with a gender filter. initView
 * builds the list, header and filter popup, restores the last saved list from a file, and posts
 * the first NearRequest. Refresh, load-more and the filter all change the one shared nearRequest
 * (page number, sex) and post it to mRefreshResponse, which clears the list for page 1 and
 * otherwise appends. mPageOnePending keeps load-more from bumping the page number while a page-1
 * request is out. onStop cancels requests and saves the list with a time stamp for the next
 * initView.
 */
package com.meldevo.nearby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.near.NearRequest;
import com.meldevo.common.bean.search.SearchUserListResponse;
import com.meldevo.common.db.AreaDBManager;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.common.map.LocationUtil;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.PopWindowDialog;
import com.meldevo.common.util.encrypt.ByteFormatUtil;
import com.meldevo.common.util.encrypt.RSAEncrypt;
import com.meldevo.common.view.CustomToast;
import com.meldevo.job.FindJobActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.message.Search.SearchActivity;
import com.meldevo.message.Search.SimpleProfileAdapter;
import com.meldevo.nearby.dummy.DummyContent;
import com.meldevo.usercenter.company.HtmlWebContentActivity;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * A fragment showing a paged list of nearby users, with a gender filter.
 */
public class NearbyFragment extends BaseFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private OnListFragmentInteractionListener mListener;
    private static final String TAG = NearbyFragment.class.getSimpleName();
    private UltimateRecyclerView mNearbyRecylerView;
    private SimpleProfileAdapter mPeopleAdapter;
    private HttpProxy mHttpProxy;
    /**
     * Used both as the request's page size and to work out which page to resume from after
     * restoring cached rows.
     */
    private static final int PER_PAGE_SIZE = 10;
    private LocationUtil locationUtil;
    private Context context;
    private NearRequest nearRequest;
    private ImageView filter;
    /**
     * Owns the list the adapter shows; responses append into its list, and a restored cache
     * replaces the whole object.
     */
    SearchUserListResponse nearresult=new SearchUserListResponse();
    /**
     * Time part of the cache string, read on restore and rewritten on every save.
     */
    private String cacheTime="";
    /**
     * True while a page-1 request is in flight; load-more is ignored until a response, error or
     * onStop clears it.
     */
    private boolean mPageOnePending;
    public NearbyFragment() {
    }

    @SuppressWarnings("unused")
    public static NearbyFragment newInstance(int columnCount) {
        // Stores the column count in the fragment arguments under ARG_COLUMN_COUNT.
        NearbyFragment fragment = new NearbyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The location helper is fetched here because initView reads its latitude and longitude
        // for the first request.
        locationUtil = BLocationUtil.getInstance(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        }
        // Kept for the HttpProxy built in initView and for the toasts in the response handler.
        this.context=context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        LogHelper.d(TAG,"11");
        AreaDBManager.getInstance().getCityByName(BLocationUtil.getInstance(getActivity()).getCity());
        View view = inflater.inflate(R.layout.fragment_nearbyinfo_list, container, false);
        filter=(ImageView)view.findViewById(R.id.filter);
        View listView = view.findViewById(R.id.list);
        if (listView instanceof UltimateRecyclerView) {
            mNearbyRecylerView = (UltimateRecyclerView) listView;
            Context context = view.getContext();
            mNearbyRecylerView.setLayoutManager(new LinearLayoutManager(context));
            mPeopleAdapter = new SimpleProfileAdapter(context);
            mPeopleAdapter.setNear(true);
            mPeopleAdapter.setIsHasHeader(true);
            mPeopleAdapter.setIsShowId(false);
            // The adapter gets nearresult's own list, so rows appended to that list appear after
            // notifyDataSetChanged.
            nearresult.setListArr(new ArrayList<>());
            mPeopleAdapter.setData(nearresult.getListArr());
            View loadview = inflater.inflate(R.layout.loadmore,null);
            LinearLayout linearLayout = (LinearLayout)loadview.findViewById(R.id.line_load);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
            // Stretches the load-more footer to the full display width.
            lp.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            linearLayout.setLayoutParams(lp);
            mPeopleAdapter.setCustomLoadMoreView(loadview);
            mNearbyRecylerView.setAdapter(mPeopleAdapter);
            mPeopleAdapter.setOnItemClick(new SimpleProfileAdapter.OnItemClick() {
                @Override
                public void onItemClick(int postion, UserInfoItem infoitem) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra(
                            "toUserId", infoitem.getUserId());
                    startActivity(intent);
                }

            });

            mNearbyRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    // Skipped while a page-1 reload is pending, since that response clears the
                    // list and would drop the next page's rows.
                    if (mPageOnePending) {
                        return;
                    }

                    // The page number is kept as a string, so it is parsed, incremented ("2"
                    // becomes "3") and written back; a failed response steps it back.
                    nearRequest.setPageNum(""+(Integer.valueOf(nearRequest.getPageNum())+1));
                    mHttpProxy.post(nearRequest, mRefreshResponse);
                }
            });

            mNearbyRecylerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh restarts at page 1; the spinner is hidden at once, and a page-1
                    // response hides it again.
                    nearRequest.setPageNum("1");
                    mPageOnePending = true;
                    mHttpProxy.post(nearRequest, mRefreshResponse);
                    mNearbyRecylerView.setRefreshing(false);
                }
            });
        }
        // Restore the cached list: "<json>#=#=#<time>"
        String cache = CommonUtils.getStringFromFile(TAG+".txt",getActivity());
        if(!TextUtils.isEmpty(cache)) {
        // Cache format is JSON, the separator, then the save time; data[1] is that time.
        String[] data = cache.split("#=#=#");
        cacheTime = data[1];
        if(!TextUtils.isEmpty(data[0])){
            // Gson builds a new response object, so the adapter is pointed at its list to keep
            // later appends visible.
            nearresult =new Gson().fromJson(data[0], SearchUserListResponse.class);
            if (nearresult!=null) {
                mPeopleAdapter.setData(nearresult.getListArr());
                mPeopleAdapter.notifyDataSetChanged();
            }
        }
        }
        LinearLayout headview= (LinearLayout)inflater.inflate(R.layout.headerview,null);
        // Clears the header's own children so only the search-and-ad layout is shown in it.
        headview.removeAllViews();
         headview.addView( LayoutInflater.from(getActivity()).inflate(R.layout.searchandad, null));

        //换套判读
        SharedPreferences sharedPreferences= getActivity().getSharedPreferences("Login20160407",
                Context.MODE_PRIVATE);
        String is_change_theme = sharedPreferences.getString(Constant.Login.IS_CHANGE_THEME, "");
        // When the stored theme flag is "1", the title bar, title text, search strip, divider and
        // filter icon switch to the alternate look.
        if("1".equals(is_change_theme)){
            view.findViewById(R.id.near_title_line).setBackgroundResource(R.mipmap.daohang);
            ((TextView)view.findViewById(R.id.near_title)).setTextColor(getResources().getColor(R.color.bg_color_white));
            headview.findViewById(R.id.adseach_line).setBackgroundResource(R.color.newyear);
            view.findViewById(R.id.near_divider).setBackgroundResource(R.color.newyear);
            filter.setImageResource(R.mipmap.c_dot);
        }


        // The ad frame in the header is hidden; only the search bar stays, and it opens
        // SearchActivity.
        headview.findViewById(R.id.frame_ad).setVisibility(View.GONE);
        headview.findViewById(R.id.near_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        mNearbyRecylerView.setNormalHeader(headview);
        mNearbyRecylerView.enableDefaultSwipeRefresh(true);
        // Popup items by position: 0 shows only women, 1 only men, 2 everyone.
        PopWindowDialog popWindowDialog = new PopWindowDialog(getActivity(),new int[]{R.drawable.filter_female,R.drawable.filter_male,
                R.drawable.dynamic_all },new String[]{"只看女生","只看男生","查看全部"});

        popWindowDialog.setPopDialogListenser(new PopWindowDialog.PopDialogListenser() {
            @Override
            public void clickitem(int position) {
                // Each filter choice restarts at page 1; position 0 asks for sex "2", position 1
                // for sex "1", and position 2 sets null to drop the filter.
                switch (position) {
                    case 0:
                        nearRequest.setPageNum("1");
                        nearRequest.setSex("2");
                        break;
                    case 1:
                        nearRequest.setPageNum("1");
                        nearRequest.setSex("1");
                        break;
                    case 2:
                        nearRequest.setPageNum("1");
                        nearRequest.setSex(null);
                        break;
                    case 3:
                        // The userToken is the user's phone number, RSA-encrypted and then
                        // hex-encoded, sent with a fixed source value to a web page.
                        try {
                            byte[] b=BaseInfo.getInstance().getmUserInfo().getPhoneNumber().getBytes();
                            byte[] encryptToken = RSAEncrypt.encrypt(b);
                            String encryptTokenStr = ByteFormatUtil.bytesToHexString(encryptToken);
                            StringBuffer sb = new StringBuffer(Constant.HTTP_ZY_FIND_NEWFRIENDURL);
                            sb.append("?");
                            sb.append("userToken").append("=").append(encryptTokenStr);
                            sb.append("&").append("source").append("=").append("meldevo_app");
                            String url = sb.toString();
                            startActivity(new Intent(getActivity(), HtmlWebContentActivity.class).putExtra("HTMLURL",url));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), FindJobActivity.class));
                        break;
                }
                // A page-1 request marks the pending flag so load-more waits for it; the request
                // is then posted again with the new filter.
                if ("1".equals(nearRequest.getPageNum())) {
                    mPageOnePending = true;
                }
                mHttpProxy.post(nearRequest, mRefreshResponse);
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowDialog.showDialog();
            }
        });
        LogHelper.d(TAG,"22");
        // Built after the listeners are set; they read nearRequest only when fired, after initView
        // has returned.
        nearRequest = new NearRequest();
        nearRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        nearRequest.setLatitude(locationUtil.getLocation().getLat());
        nearRequest.setLongitude(locationUtil.getLocation().getLng());
        // Resumes paging after the cached rows, 10 per page. For example, 25 cached users give
        // 25/10 = 2, plus 1, so page 3 is asked for.
        nearRequest.setPageNum(""+((nearresult.getListArr().size()/PER_PAGE_SIZE)+1));
        // Page size goes as a string, "10".
        nearRequest.setPageSize(""+PER_PAGE_SIZE);
        mHttpProxy = new HttpProxy(this.context);
        // Only a resume at page 1 counts as a reload; with 7 cached rows 7/10 = 0, plus 1, gives
        // page 1, so the response clears the 7 cached rows and replaces them.
        mPageOnePending = "1".equals(nearRequest.getPageNum());
        mHttpProxy.post(nearRequest, mRefreshResponse);
        return view;
    }
    @Override
    public void bindView(){
    }

    @Override
    public void initVar(){
    }

    /**
     * Turns the footer's load-more on or off; paging stops once a page comes back empty.
     */
    private void enableLoadMore(boolean enableLoadmore) {
        if (enableLoadmore) {
            this.mNearbyRecylerView.enableLoadmore();
        } else {
            this.mNearbyRecylerView.disableLoadmore();
        }
    }

    /**
     * Optionally implemented by the host activity to receive list interactions.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives a tapped item from the host activity that implements this interface.
         */
        void onListFragmentInteraction(DummyContent.DummyItem item);
    }

    /**
     * Single handler for first load, refresh, filter and load-more; it tells them apart by the
     * page number in nearRequest.
     */
    private HttpProxy.OnResponse<SearchUserListResponse> mRefreshResponse = new HttpProxy.OnResponse<SearchUserListResponse>() {
        @Override
        public void onResponse(SearchUserListResponse result) {
            LogHelper.v(TAG, "--- onResponse(refresh) :" + result);
            mPageOnePending = false;
            // A page-1 response empties the list before anything else, so a failed reload also
            // leaves the list empty.
            if (nearRequest.getPageNum().equals("1"))
            {
                nearRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                nearresult.getListArr().clear();
                mPeopleAdapter.notifyDataSetChanged();
                mNearbyRecylerView.setRefreshing(false);
            }
            if (!result.isResultOk()) {
                // A failed later page rolls the page number back so the next load-more asks for it
                // again, e.g. "3" becomes "2".
                if (!"1".equals(nearRequest.getPageNum())) {
                    nearRequest.setPageNum(""+(Integer.valueOf(nearRequest.getPageNum())-1));
                }
                // Shows the first server message, or an empty toast when there is none.
                String prompt = "";
                if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                    prompt = result.getMessage().get(0);
                }
                CustomToast.showToast(context, prompt, Toast.LENGTH_LONG);

            } else {

                // Rows are appended to the shared list; an empty page turns load-more off, ending
                // paging.
                if (!result.getListArr().isEmpty()) {
                    nearresult.getListArr().addAll(result.getListArr());
                    enableLoadMore(true);
                } else {
                    enableLoadMore(false);
                }
                mPeopleAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            LogHelper.v(TAG, "--- onErrorResponse(refresh) :" + errorMsg);
            // Clears the pending flag, hides the spinner and stops load-more before showing the
            // network error toast.
            mPageOnePending = false;

            mNearbyRecylerView.setRefreshing(false);
            enableLoadMore(false);
            CustomToast.showNetworkExceptionToast(context, null);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop(){
        // Outstanding requests are cancelled and the pending flag cleared with them, so load-more
        // isn't left blocked.
        mHttpProxy.cancelAll();
        mPageOnePending = false;
        // Saves only a non-empty list, so an empty list leaves the last saved file in place for
        // the next start.
        if (nearresult.getListArr() != null&&nearresult.getListArr().size()>0) {
            cacheTime = CommonUtils.getTime(new Date());
            CommonUtils.saveStringToFile(new Gson().toJson(nearresult) + "#=#=#" + cacheTime, TAG+".txt",getActivity());
        }
        super.onStop();
    }
}
