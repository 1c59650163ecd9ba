/*
 * Shows the youth square screen: a three-column grid of eleven feature tiles under a full-width
 * header that holds the ad carousel and the search entry. initView builds the header, the adapter
 * and the pull-to-refresh hook. requestAdv fetches the ad list, shows the carousel only when that
 * list is non-empty, and keeps the list in items. onStop writes items as JSON under
 * SQUARE_CACHE_FILE_NAME, and initVar reads that cache back so stored ads can show before a fresh
 * response arrives. The header's start, pause and destroy calls are forwarded from the fragment's
 * own lifecycle.
 */
package com.meldevo.youthsquare;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.TTJApplication;
import com.meldevo.activity.ActiveFirstPageActivity;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.square.GetPiazzaAdvertisesRequest;
import com.meldevo.common.bean.square.GetPiazzaAdvertisesResponse;
import com.meldevo.common.util.AdandSearchView;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.encrypt.ByteFormatUtil;
import com.meldevo.common.util.encrypt.RSAEncrypt;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.job.FindJobActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.message.Search.SearchActivity;
import com.meldevo.usercenter.company.HtmlWebContentActivity;
import com.meldevo.youngvoice.YoungVoiceActivity;
import com.meldevo.youthsquare.adapter.GridViewAdapter;
import com.renneza.io.JsonCacheHelper;
import com.renneza.util.UIUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class YouthSquareFragment extends BaseFragment {
    /**
     * Holds only the latest dialog built for a tile that has no screen of its own; a new one is
     * created on each such tap.
     */
    private Dialog mComingSoonDialog;
    private UltimateRecyclerView gridList;
    AdandSearchView adandSearchView;
    private GridViewAdapter gridviewAdapter;
    private HttpProxy mHttpProxy;
    private static final String SQUARE_CACHE_FILE_NAME = "square_cache_file_name";
    /**
     * Ads from the last successful response. onStop caches them only when non-null and non-empty,
     * so an empty or failed refresh leaves the stored cache untouched.
     */
    private ArrayList<MarqueeAdvertise> items;
    /**
     * Read from shared preferences in initView; only the exact value "1" switches the title bar
     * style.
     */
    private String is_change_theme;
    private RelativeLayout mTittle;
    private TextView mtitleTV;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login20160407", Activity.MODE_PRIVATE);
        // A missing value reads as the empty string, and the comparison starts from the "1"
        // literal so a null can't throw; any value but "1" keeps the layout's default title bar.
        is_change_theme = sharedPreferences.getString(Constant.Login.IS_CHANGE_THEME, "");
        if ("1".equals(is_change_theme)) {
            mTittle = (RelativeLayout) view.findViewById(R.id.fa_title);
            mTittle.setBackgroundResource(R.mipmap.daohang);
            mtitleTV = (TextView) view.findViewById(R.id.fuc_txt_title);
            mtitleTV.setTextColor(getResources().getColor(R.color.bg_color_white));
        }

        gridList = (UltimateRecyclerView) view.findViewById(R.id.fs_ll_adv);
        // With three columns and the header spanning the full width, the eleven tiles fill three
        // full rows and a last row of two.
        gridList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        gridList.addItemDecoration(new DividerGridItemDecoration(getActivity(), 3));

        // 头部
        if (adandSearchView == null) {
            // Built only once, so a second initView call reuses the same header view and its ad
            // state instead of creating a new one; tapping it opens SearchActivity.
            adandSearchView = new AdandSearchView(getActivity(), new Handler(), true);
            adandSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
            });
            // Hidden until some ad list proves non-empty, either from the cache in initVar or from
            // requestAdv.
            adandSearchView.setViewInVisible();
            // The size passed to the pager is the screen width times 32/75, multiplied first so
            // integer division loses less: a 1080-pixel screen gives 34560 / 75 = 460.
            int adWidth = UIUtil.getScreenWidth(getActivity()) * 32 / 75;
            adandSearchView.changeViewPagerSize(adWidth);
        }
        gridviewAdapter = new GridViewAdapter(getActivity());
        // The header takes adapter position 0, so the adapter shifts tile indexes back by one
        // before it reports clicks here.
        gridviewAdapter.setHeaderView(adandSearchView.getView());
        // 点击事件
        gridviewAdapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same eleven labels in the same order as GridViewAdapter's default array, so each
                // index names the tile that was tapped.
                String[] img_text = {"精彩活动", "找对象", "找工作", "青年之声", "公告栏", "创业邦", "读书会", "在线访谈", "青创地图", "爱心捐助", "志愿者联盟"};
                if (position < 4) {
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(getActivity(), ActiveFirstPageActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            try {
                                // The phone number is RSA-encrypted and hex-encoded into the
                                // userToken query. Any failure, including missing user info, is
                                // printed and shown as a short toast, and nothing opens.
                                byte[] b = BaseInfo.getInstance().getmUserInfo().getPhoneNumber().getBytes();
                                byte[] encryptToken = RSAEncrypt.encrypt(b);
                                String encryptTokenStr = ByteFormatUtil.bytesToHexString(encryptToken);
                                String url = Constant.HTTP_ZY_FIND_NEWFRIENDURL + "?userToken=" + encryptTokenStr + "&source=meldevo_app";
                                startActivity(new Intent(getActivity(), HtmlWebContentActivity.class).putExtra("HTMLURL", url));
                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomToast.showToast(getActivity(), "打开失败，请稍后重试");
                            }
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), FindJobActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(getActivity(), YoungVoiceActivity.class));
                            break;
                    }
                } else {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(getActivity());
                    builder.setMessage("功能正在开发中，尽请期待...").setTitle(img_text[position]).setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    mComingSoonDialog = builder.create();
                    if (!mComingSoonDialog.isShowing()) {
                        mComingSoonDialog.show();
                    }
                }
            }
        });
        gridList.setAdapter(gridviewAdapter);
        // Pulling down re-runs the same ad request as the first load.
        gridList.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAdv();
            }
        });

        gridList.enableDefaultSwipeRefresh(true);
        return view;
    }

    /**
     * 获取广告接口
     */
    private void requestAdv() {
        // The request carries only the current user token taken from BaseInfo.
        GetPiazzaAdvertisesRequest getPiazzaAdvertisesRequest = new GetPiazzaAdvertisesRequest();
        getPiazzaAdvertisesRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mHttpProxy.post(getPiazzaAdvertisesRequest, new HttpProxy.OnResponse<GetPiazzaAdvertisesResponse>() {
            @Override
            public void onResponse(GetPiazzaAdvertisesResponse result) {
                // A result that is not ok changes nothing on screen and leaves items as it was.
                if (result.isResultOk()) {
                    // items may become null or empty here; onStop then skips writing the cache.
                    items = result.getMarqueeAdvertiseList();
                    if (result.getMarqueeAdvertiseList() != null && result.getMarqueeAdvertiseList().size() > 0) {
                        adandSearchView.startAd(result.getMarqueeAdvertiseList());
                        adandSearchView.setViewVisible();
                    } else {
                        adandSearchView.setViewInVisible();
                    }

                    // Tells the grid that every row may have changed, including the header that
                    // holds the carousel.
                    gridviewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // The toast is the only reaction to an error; the carousel keeps whatever it
                // showed before.
                CustomToast.showNetworkExceptionToast(getActivity(), "");
            }
        });
    }

    @Override
    public void bindView() {
        // Each bind starts a fresh ad request, whatever initVar loaded from the cache.
        requestAdv();
    }

    @Override
    public void initVar() {
        // requestAdv posts through this proxy, so it must exist before the first request. The
        // cached path below uses adandSearchView and gridviewAdapter, so both must already have
        // been created by initView.
        mHttpProxy = new HttpProxy(this.getActivity());
        String squareCache = JsonCacheHelper.getInstance(TTJApplication.getInstance()).getContent(SQUARE_CACHE_FILE_NAME);
        // With nothing cached there is nothing to show, and the carousel stays hidden as initView
        // left it.
        boolean empty = TextUtils.isEmpty(squareCache);
        try {
            if (!empty) {
                Gson gson = new Gson();
                // TypeToken keeps the generic element type, so Gson builds MarqueeAdvertise
                // objects rather than plain maps.
                Type type = new TypeToken<ArrayList<MarqueeAdvertise>>() {

                }.getType();
                // The cached list is not copied into items, so onStop rewrites the cache only
                // after a successful refresh during this fragment's lifetime.
                ArrayList<MarqueeAdvertise> squareArrayList = gson.fromJson(squareCache, type);
                if (squareArrayList != null && squareArrayList.size() > 0) {
                    adandSearchView.startAd(squareArrayList);
                    adandSearchView.setViewVisible();
                } else {
                    adandSearchView.setViewInVisible();
                }

                gridviewAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A cache that fails to parse is only printed; the screen carries on without cached
            // ads.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null checks cover lifecycle calls that arrive before initView has built the header.
        if (adandSearchView != null)
            adandSearchView.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adandSearchView != null)
            adandSearchView.onPause();
    }

    @Override
    public void onDestroy() {
        // The header is released before super.onDestroy runs.
        if (adandSearchView != null)
            adandSearchView.destory();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Saving here, before super.onStop, stores the latest non-empty ad list each time the
        // screen leaves view, for initVar to load next time.
        if (items != null && !items.isEmpty()) {
            Gson gson = new Gson();
            JsonCacheHelper.getInstance(TTJApplication.getInstance()).asyncCleanAndSave(SQUARE_CACHE_FILE_NAME, gson.toJson(items));
        }
        super.onStop();
    }
}
