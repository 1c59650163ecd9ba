/*
 * Shows one offline activity fetched by the id passed in the launching intent, and lets the user
 * sign up, open or join its chat group, view the place on a map, browse joined companies and
 * sign-ups, expand the description, share it through several channels and report it. initView
 * wires the views through findViews and then calls getActiveDetail. That response stores status
 * fields, builds the picture album and hands off to initViews, which fills every view and chooses
 * the sign-up button label. Afterwards onClick routes all taps, reading reportStatus and
 * groupJoin, which reportActive may update later. The static count carries the sign-up total to
 * child screens and back into onActivityResult.
 */
package com.meldevo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.meldevo.activity.adapter.ActiveGridView;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.active.AddOutlineActiveUserGroupRequest;
import com.meldevo.common.bean.active.GetOutlineActiveInfoRequest;
import com.meldevo.common.bean.active.GetOutlineActiveInfoResponse;
import com.meldevo.common.bean.active.ReportOutlineActiveRequest;
import com.meldevo.common.bean.active.ReportOutlineActiveResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.GroupInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.PopWindowDialog;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.BottomDialog;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.ReportActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.message.Share2IMActivity;
import com.meldevo.message.ZYShareParams;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;
import com.renneza.view.SetItemTxtAndArrowView;
import com.renneza.view.SetItemTxtView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Single click listener for its own buttons, the share dialog items and the toolbar button. All of
 * them are dispatched by view id in onClick.
 */
public class ActiveDetailActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Extra key under which the whole activeItem is passed to ShareAcitivityToDynamicActivity.
     */
    public static final String INTENT_TO_DYNAMIC = "intent_to_dynanic";
    /**
     * Request code used for both the sign-up list and the member review screen; onActivityResult
     * refreshes the displayed count only for this code.
     */
    private static final int CHECK_MEMBER_OK = 289;
    /**
     * Request code for the group chat screen; onActivityResult has no branch for it, so that
     * result is ignored.
     */
    private static final int DISMISS_GROUP_OK = 290;
    public static final String INTENT_COUNT = "count";
    /**
     * Public and static, so it is shared by every instance. onClick sets it from activeItem before
     * opening a member screen, and onActivityResult shows whatever value it holds when the result
     * arrives.
     */
    public static int count;
    private TextView mTitileTV;
    private TextView mJoinGroupTV;
    private TextView mShareTV;
    private TextView mNumTV;
    private TextView mPlace;
    private TextView mDetail;
    private SetItemTxtView mStartTimeSTV;
    private SetItemTxtView mEndTimeSTV;
    private SetItemTxtView mChargeSTV;
    private SetItemTxtView mOrganizerSTV;
    private TextView mDescriptionTV;
    private ImageView mCoverNTV;
    private LinearLayout mDescriptionLL;
    private LinearLayout mJoinCmpLL;
    private LinearLayout mAlbumLayout;
    private SetItemTxtAndArrowView mReportPeopleSIAV;
    private CheckBox mAllBTN;
    private Button mReportBTN;
    /**
     * Stays null until the first successful detail response; onClick ignores every tap while it is
     * null.
     */
    private ActiveItem activeItem;
    /**
     * Reused across calls; getActiveDetail resets its token and id each time before posting.
     */
    GetOutlineActiveInfoRequest getOutlineActiveInfoRequest = new GetOutlineActiveInfoRequest();
    ReportOutlineActiveRequest reportOutlineActiveRequest = new ReportOutlineActiveRequest();
    /**
     * Read from the intent extra "outLineActiveId" and sent with every request and child screen;
     * it is null if the extra is absent.
     */
    private String outLineActiveId;
    private ImageView mStatusIV;
    private Dialog mConfirmDialog;
    private String isEnd;
    /**
     * Sign-up state as a string code, as initViews uses it: "0" means the activity ended, "1"
     * means sign-up is open, "2" means signed up and "3" means awaiting review. Set from the
     * detail response and changed by reportActive.
     */
    private String reportStatus;
    /**
     * A value above zero lets the join-group tap open the chat directly; otherwise an ended
     * activity asks before joining. Set from the detail response and again after a direct sign-up.
     */
    private int groupJoin;
    /**
     * Source of the chat screen extras for both the direct open and the jionGroup success path, so
     * it must be non-null by then.
     */
    private GroupInfo groupInfo;
    private HttpProxy mHttpProxy;

    private ArrayList<CompanyContent.CompanyItem> mJoinCmps;
    private TextView mJoinCmpTV;
    /**
     * Built by initViews by appending each company name; it starts empty.
     */
    private String mJoinCompany = "";
    private RequestQueue mQueue;
    private LruImageCache lruImageCache;
    private ImageLoader imageLoader;
    /**
     * The same list instance is given to mGridViewAdapter in findViews and is refilled in place by
     * getActiveDetail.
     */
    private ArrayList<String> picLists = new ArrayList<String>();
    private ActiveGridView mGridViewAdapter;
    /**
     * True when the current user created the activity and it has not ended; the report button then
     * opens member review instead of signing up.
     */
    private boolean ischeckMember;
    private BottomDialog shareDialog;
    private View shareview;
    /**
     * One ShareParams object is reused for every share. Fields set by an earlier shareTo call stay
     * set for later ones unless overwritten; for example, a WeChat title is still present on a
     * following Weibo share.
     */
    Platform.ShareParams sp;
    private String shareUrl;
    private String imageURL;
    private Bitmap bmp;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // Created first because getActiveDetail posts through it at the end of this method.
        mHttpProxy = new HttpProxy(this);
        setContentView(R.layout.activity_active_detail);
        // Initialises ShareSDK before onClick and shareTo ask it for platforms.
        ShareSDK.initSDK(getApplicationContext());
        sp = new Platform.ShareParams();
        // Must run before the request below, because its response adds image views to
        // mAlbumLayout.
        findViews();
        mQueue = Volley.newRequestQueue(this);
        lruImageCache = LruImageCache.instance();
        // Volley loader over a new request queue and the shared LRU cache; onDestroy stops this
        // queue.
        imageLoader = new ImageLoader(mQueue, lruImageCache);
        outLineActiveId = getIntent().getStringExtra("outLineActiveId");
        isEnd = getIntent().getStringExtra("isEnd");
        // Started last, after the views and intent values are in place.
        getActiveDetail();

    }

    /**
     * Posts the detail request for outLineActiveId. On success it stores the companies, status,
     * group flag, group info and item, adds one image view per picture, and then calls initViews.
     * On a network error it only shows a toast, so activeItem stays null and onClick does nothing.
     */
    private void getActiveDetail() {
        getOutlineActiveInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        getOutlineActiveInfoRequest.setOutlineActiveId(outLineActiveId);
        mHttpProxy.post(getOutlineActiveInfoRequest, new HttpProxy.OnResponse<GetOutlineActiveInfoResponse>() {

            @Override
            public void onResponse(GetOutlineActiveInfoResponse result) {
                if (result.isResultOk()) {
                    mJoinCmps = result.getCompanyList();
                    reportStatus = result.getReportStatus();
                    groupJoin = result.getGroupJoin();
                    groupInfo = result.getUserGroupVo();
                    activeItem = result.getOutlineActiveInfo();
                    // Pictures arrive as one comma-separated string. For example, "a.jpg,b.jpg"
                    // gives two list entries and two image views.
                    if (!TextUtils.isEmpty(activeItem.getActivePics())) {
                        // Clearing first keeps a repeated response from doubling the list entries.
                        picLists.clear();
                        String[] picNames = activeItem.getActivePics().split(",");
                        if (picNames != null && picNames.length > 0) {
                            picLists.addAll(Arrays.asList(picNames));

                            for (int i = 0; i < picNames.length; i++) {
                                // Each image is the screen width minus 20 px wide. On a 1080 px
                                // screen that is 1060 px, and the height wraps to the loaded
                                // picture.
                                int width = UIUtil.getScreenWidth(ActiveDetailActivity.this) - 20;
                                ImageView imageView = new ImageView(ActiveDetailActivity.this);
                                CommonUtils.displayImage(WebAddressAdapter.toPicUrl(picLists.get(i)), imageView,
                                        R.mipmap.defeat);
                                // Lets the view's height follow the picture's aspect ratio at the
                                // fixed width.
                                imageView.setAdjustViewBounds(true);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(0, 10, 0, 0);
                                mAlbumLayout.addView(imageView, lp);
                            }
                        }
                    }
                    // Runs after the album is built, so updateLinesByTag can measure its children.
                    initViews();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showToast(ActiveDetailActivity.this, "网络异常，请稍后重试");
            }
        });

    }

    /**
     * Copies activeItem into the views. It needs mJoinCmps and reportStatus to be non-null,
     * because size() is called on the list and a switch on a null String throws
     * NullPointerException.
     */
    private void initViews() {
        CommonUtils.displayImage(WebAddressAdapter.toPicUrl(activeItem.getActiveCover()), mCoverNTV,
                R.mipmap.defeat);
        mTitileTV.setText(CommonUtils.getStr(activeItem.getActiveName()));
        mNumTV.setText("报名人数：" + activeItem.getReportCount());

        if (!TextUtils.isEmpty(activeItem.getAddress())) {
            // The address can carry a second line, which is shown in brackets. For example,
            // "Park\nGate 2" shows "Park" and "(Gate 2)". A blank second line leaves mDetail at
            // its layout visibility.
            String[] addressLines = new String(activeItem.getAddress()).split("\n");
            if (addressLines != null && addressLines.length > 0) {
                mPlace.setText(addressLines[0]);
                if (addressLines.length >= 2 && !TextUtils.isEmpty(addressLines[1].trim())) {
                    mDetail.setText("(" + addressLines[1] + ")");
                    mDetail.setVisibility(View.VISIBLE);
                }
            }
        }
        mStartTimeSTV.setDescription(CommonUtils.getStr(activeItem.getStartTime()));
        mEndTimeSTV.setDescription(CommonUtils.getStr(activeItem.getEndTime()));
        mOrganizerSTV.setDescription(CommonUtils.getStr(activeItem.getCreateName()));
        // With several companies, each name is cut by subStringCN to 24 and followed by a newline.
        // For example, A and B become "A\nB\n". A single company is shown whole with no newline.
        if (mJoinCmps.size() > 0) {
            for (int i = 0; i < mJoinCmps.size(); i++) {
                if (mJoinCmps.size() > 1) {
                    mJoinCompany = mJoinCompany + CommonUtils.subStringCN(mJoinCmps.get(i).getCompanyName(), 24) + "\n";
                } else {
                    mJoinCompany = mJoinCompany + mJoinCmps.get(i).getCompanyName();
                }
            }

           mJoinCmpTV.setText(mJoinCompany);
        } else {
            // With no companies, the row and its divider line are both hidden.
            mJoinCmpLL.setVisibility(View.GONE);
            findViewById(R.id.aad_com_line).setVisibility(View.GONE);
        }
        mReportPeopleSIAV.setDescription(activeItem.getReportCount() + "");
        mDescriptionTV.setText(CommonUtils.getStr(activeItem.getDescription()));
        // The placeholder text and the hidden expand button are used only when there is neither a
        // description nor any pictures.
        if (TextUtils.isEmpty(activeItem.getDescription()) && TextUtils.isEmpty(activeItem.getActivePics())) {
            mDescriptionTV.setText("该活动暂无简介");
            mAllBTN.setVisibility(View.GONE);
        } else {
            updateLinesByTag();
        }
        if (!TextUtils.isEmpty(activeItem.getActiveFee())) {
            mChargeSTV.setDescription(CommonUtils.getStr(activeItem.getActiveFee()));
        } else {
            mChargeSTV.setDescription("暂无");
        }
        // The ended badge is hidden here and shown again only in the "0" case below.
        mStatusIV.setVisibility(View.GONE);
        // Assumes the logged-in user info and its id are non-null. The creator gets review mode
        // for any status except ended.
        if (BaseInfo.getInstance().getmUserInfo().getUserId().equals(activeItem.getCreaterId())
                && !"0".equals(reportStatus)) {
            mReportBTN.setText("审核成员");
            ischeckMember = true;
        } else {
            // Maps the status code to the button label; any unknown code hides the button.
            switch (reportStatus) {
                case "1":
                    mReportBTN.setText("报名");
                    break;
                case "2":
                    mReportBTN.setText("已报名");
                    // findViews attached the listener earlier; turning clickable off afterwards
                    // stops taps from reaching onClick.
                    mReportBTN.setClickable(false);
                    break;
                case "3":
                    mReportBTN.setText("等待审核");
                    mReportBTN.setClickable(false);
                    break;
                case "0":// 活动结束
                    mStatusIV.setVisibility(View.VISIBLE);
                    mReportBTN.setText("已结束");
                    mReportBTN.setClickable(false);
                    break;
                default:
                    mReportBTN.setVisibility(View.GONE);
                    break;
            }

        }

    }

    /**
     * Sets up the toolbar title and the right-hand dot button, looks up every view and registers
     * this activity as the click listener for the tappable ones.
     */
    private void findViews() {

        getMTitleTV().setText("活动详情");
        Drawable drawable = getResources().getDrawable(R.mipmap.dot);
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getRightBtn().setCompoundDrawables(null, null, drawable, null);
        getRightBtn().setPadding(0, 0, UIUtil.dip2px(this, 20), 0);
        getRightBtn().setOnClickListener(this);

        mCoverNTV = (ImageView) findViewById(R.id.aad_iv_img);
        mCoverNTV.setFocusable(true);
        mCoverNTV.setFocusableInTouchMode(true);
        mCoverNTV.requestFocus();
        mTitileTV = (TextView) findViewById(R.id.aad_tv_title);
        mJoinGroupTV = (TextView) findViewById(R.id.aad_tv_join_group);
        mShareTV = (TextView) findViewById(R.id.aad_tv_share);
        mNumTV = (TextView) findViewById(R.id.aad_tv_num);
        mPlace = (TextView) findViewById(R.id.setItemView_active_place);
        mDetail = (TextView) findViewById(R.id.aca_tv_address_detail);
        mStartTimeSTV = (SetItemTxtView) findViewById(R.id.setItemTxtView_start_time);
        mEndTimeSTV = (SetItemTxtView) findViewById(R.id.setItemTxtView_end_time);
        mChargeSTV = (SetItemTxtView) findViewById(R.id.setItemTxtView_charge);
        mOrganizerSTV = (SetItemTxtView) findViewById(R.id.setItemTxtView_organizer);
        mJoinCmpLL = (LinearLayout) findViewById(R.id.aad_join_com);
        mJoinCmpTV = (TextView) findViewById(R.id.aad_tv_join_com);
        mReportPeopleSIAV = (SetItemTxtAndArrowView) findViewById(R.id.setItemView_report);
        mDescriptionLL = (LinearLayout) findViewById(R.id.aad_ll_description);
        mDescriptionTV = (TextView) findViewById(R.id.aad_tv_description);
        mAllBTN = (CheckBox) findViewById(R.id.aad_btn_all);
        mReportBTN = (Button) findViewById(R.id.aad_btn_report);
        mStatusIV = (ImageView) findViewById(R.id.aad_iv_status);

        // The album container id comes from the photo selector library's resources, not from this
        // app's R.
        mAlbumLayout = (LinearLayout) findViewById(com.photoselector.R.id.layout_album);
        // The adapter holds picLists itself, so later in-place updates to that list are what it
        // sees.
        mGridViewAdapter = new ActiveGridView(this, picLists);

        findViewById(R.id.aca_ll_place).setOnClickListener(this);
        mReportPeopleSIAV.setOnClickListener(this);
        mJoinCmpLL.setOnClickListener(this);
        mAllBTN.setOnClickListener(this);
        mReportBTN.setOnClickListener(this);
        mJoinGroupTV.setOnClickListener(this);
        mShareTV.setOnClickListener(this);
        findViewById(R.id.all_ll_share).setOnClickListener(this);
        findViewById(R.id.all_ll_join_group).setOnClickListener(this);
    }

    /**
     * Measures each album child with an unspecified size spec (0, 0) and sums its height plus 5
     * dp. For example, two 300 px children at density 2 give 620. The total is only logged and is
     * not applied to any view.
     */
    public void setListViewHeightBasedOnChildren() {
        int totalHeight = 0;
        final int count = mAlbumLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View listItem = mAlbumLayout.getChildAt(i);
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            int itemHeight = listItem.getMeasuredHeight();
            LogHelper.d(ActiveDetailActivity.class.getSimpleName(), "itemHeight :" + itemHeight);
            totalHeight += itemHeight + UIUtil.dip2px(this, 5);
        }
        LogHelper.d(ActiveDetailActivity.class.getSimpleName(), "total height :" + totalHeight);
    }

    /**
     * A flag value of "0" means expanded: up to 1000 description lines, the album shown and the
     * toggle checked. Any other value collapses the text to 4 lines and hides the album.
     */
    private void updateLinesByTag() {
        if ("0".equals(activeItem.getIsFullTextShow())) {
            mDescriptionTV.setMaxLines(1000);
            setListViewHeightBasedOnChildren();
            mAlbumLayout.setVisibility(View.VISIBLE);
            mAllBTN.setChecked(true);
            mAllBTN.setText("收起");
        } else {
            mDescriptionTV.setMaxLines(4);
            mAllBTN.setChecked(false);
            mAlbumLayout.setVisibility(View.GONE);
            mAllBTN.setText("展开");
        }
        // Posted so the check runs after layout; before that, the TextView has no line count to
        // read.
        mDescriptionTV.post(visibleRun);
    }

    /**
     * Keeps the toggle visible when the text runs past 4 lines or pictures exist, because the
     * pictures are hidden in collapsed mode.
     */
    private Runnable visibleRun = new Runnable() {
        @Override
        public void run() {
            if (mDescriptionTV.getLineCount() > 4 || !TextUtils.isEmpty(activeItem.getActivePics())) {
                mAllBTN.setVisibility(View.VISIBLE);
            } else
                mAllBTN.setVisibility(View.GONE);
        }
    };

    @Override
    public void bindView() {
    }

    @Override
    public void onClick(View v) {
        if (activeItem != null) {

            switch (v.getId()) {
                case R.id.all_ll_join_group:
                case R.id.aad_tv_join_group:
                    // Ended ("0") or signed up ("2"): with a group flag above zero it opens the
                    // chat. Otherwise only an ended activity asks for confirmation and then calls
                    // jionGroup; signed up with no group does nothing. Status "1" offers sign-up,
                    // and "3" only shows a toast.
                    if ("0".equals(reportStatus) || "2".equals(reportStatus)) {
                        if (groupJoin > 0) {
                            // 进入群组
                            Intent intent = new Intent(this, ChatActivity.class);
                            // Group chat type 2, with the chat id and group details taken from
                            // groupInfo from the detail response.
                            intent.putExtra("chatType", 2);
                            intent.putExtra("userId", groupInfo.getHuanxinGroupId());
                            intent.putExtra("ttj_group_name", groupInfo.getGroupName());
                            intent.putExtra("ttj_group_id", groupInfo.getId());
                            intent.putExtra("ttj_group_logo", groupInfo.getPicPath());
                            startActivityForResult(intent, DISMISS_GROUP_OK);
                        } else {
                            if ("0".equals(reportStatus)) {
                                ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
                                builder.setMessage("该活动已结束，确定要加入群组吗？")

                                        .setCancelable(true)
                                        .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        jionGroup();
                                        dialog.dismiss();
                                    }
                                });
                                mConfirmDialog = builder.create();
                                if (!mConfirmDialog.isShowing()) {
                                    mConfirmDialog.show();
                                }
                            }
                        }
                    } else if ("1".equals(reportStatus)) {
                        ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
                        builder.setMessage("您还未参加此活动，现在就去报名参加吧")

                                .setCancelable(true)
                                .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                reportActive();
                                dialog.dismiss();
                            }
                        });
                        mConfirmDialog = builder.create();
                        if (!mConfirmDialog.isShowing()) {
                            mConfirmDialog.show();
                        }
                    } else if ("3".equals(reportStatus)) {
                        CustomToast.showToast(this, "您报名的活动还在审核中，您还不能加群讨论！");
                    }

                    break;
                case R.id.aca_ll_place:
                    Intent intent = new Intent(this, EaseBaiduMapActivity.class);
                    // Double.parseDouble throws if latitude or longitude is null or not numeric,
                    // so both must be valid numbers.
                    intent.putExtra("latitude",Double.parseDouble(activeItem.getLatitude()));  //纬度
                    intent.putExtra("longitude", Double.parseDouble(activeItem.getLongitude()));    //经度
                    intent.putExtra("address", activeItem.getAddress());
                    startActivity(intent);
                    break;
                case R.id.aad_join_com:
                    Intent intent1 = new Intent(this, JoinedCompanyActivity.class);
                    // Passes the full company list received in the detail response.
                    intent1.putExtra("companyItems", mJoinCmps);
                    startActivity(intent1);
                    break;
                case R.id.setItemView_report:
                    Intent intent3 = new Intent(this, ReportPeopleActivity.class);
                    intent3.putExtra("outLineActiveId", outLineActiveId);
                    if (activeItem != null) {
                        // The count is staged in the static field before opening, so onClick and
                        // onActivityResult read the same value.
                        count = activeItem.getReportCount();
                    }
                    startActivityForResult(intent3, CHECK_MEMBER_OK);
                    break;
                case R.id.aad_btn_all:
                    if (activeItem != null) {
                        // Flips between "0" and "1". Any value other than "0", null included,
                        // becomes "0", which means expanded.
                        activeItem.setIsFullTextShow("0".equals(activeItem.getIsFullTextShow()) ? "1" : "0");
                        updateLinesByTag();
                    }
                    break;
                case R.id.aad_btn_report:
                    // In creator mode it opens member review and stages the count. Otherwise it
                    // signs up; this is reachable only while the button is clickable.
                    if (ischeckMember) {
                        Intent intent4 = new Intent(this, CheckActiveMemberActivity.class);
                        intent4.putExtra("outLineActiveId", outLineActiveId);
                        count = activeItem.getReportCount();
                        startActivityForResult(intent4, CHECK_MEMBER_OK);
                    } else {
                        reportActive();
                    }
                    break;
                case R.id.aad_tv_share:
                case R.id.all_ll_share:
                    showShare();
                    break;
                case R.id.share_tv_sms:// 短信
                    shareTo(3);
                    break;
                // Each external platform is used only if its client app is installed; the dialog
                // closes in both cases.
                case R.id.share_rl_weibo:
                    if (ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
                        shareTo(0);// 分享新浪微博
                    } else {
                        CustomToast.showToast(ActiveDetailActivity.this, "请安装新浪微博客户端后分享");
                    }
                    shareDialog.dismiss();
                    break;
                case R.id.share_tv_qq:
                    if (ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                        shareTo(5);// QQ
                    } else {
                        CustomToast.showToast(ActiveDetailActivity.this, "请安装QQ客户端后分享");
                    }
                    shareDialog.dismiss();
                    break;
                case R.id.share_tv_qq_space:
                    if (ShareSDK.getPlatform(QZone.NAME).isClientValid()) {
                        shareTo(4);// QQ空间
                    } else {
                        CustomToast.showToast(ActiveDetailActivity.this, "请安装QQ客户端后分享");
                    }
                    shareDialog.dismiss();
                    break;
                case R.id.share_btn_cancel:
                    shareDialog.dismiss();
                    break;
                case R.id.share_tv_wechatmoments:// 微信朋友圈
                    // This option and the WeChat friend option both check the WeChat client before
                    // sharing.
                    if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                        shareTo(2);// 微信朋友圈
                    } else {
                        CustomToast.showToast(ActiveDetailActivity.this, "请安装微信客户端后分享");
                    }
                    shareDialog.dismiss();
                    break;
                case R.id.share_tv_wechat:// 微信好友
                    if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                        shareTo(1);// 微信朋友
                    } else {
                        CustomToast.showToast(ActiveDetailActivity.this, "请安装微信客户端后分享");
                    }
                    shareDialog.dismiss();
                    break;
                case R.id.share_tv_moment:
                    // In-app sharing to a post passes the whole item object instead of building
                    // share text.
                    Intent intent5 = new Intent(this, ShareAcitivityToDynamicActivity.class);
                    intent5.putExtra(INTENT_TO_DYNAMIC, activeItem);
                    startActivity(intent5);
                    shareDialog.dismiss();
                    break;
                case R.id.share_tv_chat:
                    Intent intent6 = new Intent(this, Share2IMActivity.class);
                    // Chat share content: the cover image URL, the activity name, a start time and
                    // address line, and a web link.
                    ZYShareParams zyShareParams = new ZYShareParams();
                    zyShareParams.setImageUrl(WebAddressAdapter.toPicUrl(activeItem.getActiveCover()));
                    zyShareParams.setTitle(activeItem.getActiveName());
                    zyShareParams.setText("活动时间：" + activeItem.getStartTime() + " 活动地点：" + activeItem.getAddress());
                    // This link uses a different path segment from the one built in shareTo.
                    zyShareParams.setUrl(Constant.WEB_BASE_ADDRESS + "5_00_1/shareOutlineActive.do?id=" + outLineActiveId);
                    intent6.putExtra("intent_data_share_params", zyShareParams);
                    startActivity(intent6);
                    shareDialog.dismiss();
                    break;
                // Builds a new one-entry popup on each tap. Position 0 opens the report screen
                // with entity type "2" and the creator as the reported user. The popup is kept in
                // a field so the listener can dismiss it.
                case R.id.toolbar_right:
                    popWindowDialog = new PopWindowDialog(ActiveDetailActivity.this, new int[] {R.mipmap.report},new String[]{"举报"});
                    popWindowDialog.showDialog();
                    popWindowDialog.setPopDialogListenser(new PopWindowDialog.PopDialogListenser() {
                        @Override
                        public void clickitem(int pos) {
                            switch (pos) {
                                case 0:
                                    Intent intent = new Intent(ActiveDetailActivity.this, ReportActivity.class);
                                    intent.putExtra("entityId",outLineActiveId);
                                    intent.putExtra("entityType","2");
                                    intent.putExtra("reportedUserId",activeItem.getCreaterId());
                                    startActivity(intent);
                                    popWindowDialog.dismissDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                default:
                    break;
            }
        }
    }

    /**
     * Asks the server to add the user to the activity group. On success it opens the chat using
     * groupInfo from the earlier detail response; a server refusal shows a message and a network
     * error shows a toast.
     */
    private void jionGroup() {
        AddOutlineActiveUserGroupRequest addOutlineActiveUserGroupRequest = new AddOutlineActiveUserGroupRequest();
        addOutlineActiveUserGroupRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        addOutlineActiveUserGroupRequest.setOutlineActiveId(outLineActiveId);
        mHttpProxy.post(addOutlineActiveUserGroupRequest, new HttpProxy.OnResponse<RequestReponse>() {

            @Override
            public void onResponse(RequestReponse result) {
                if (result.isResultOk()) {
                    Intent intent = new Intent(ActiveDetailActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("userId", groupInfo.getHuanxinGroupId());
                    intent.putExtra("ttj_group_name", groupInfo.getGroupName());
                    intent.putExtra("ttj_group_id", groupInfo.getId());
                    intent.putExtra("ttj_group_logo", groupInfo.getPicPath());
                    startActivityForResult(intent, DISMISS_GROUP_OK);
                } else {
                    // Shows entry 1 of the server's message list, so that list needs at least two
                    // entries.
                    CustomToast.showToast(ActiveDetailActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showToast(ActiveDetailActivity.this, "网络异常，请稍后重试");
            }
        });

    }

    /**
     * Builds a new bottom dialog unless one is already showing, wiring every option to onClick,
     * and then shows it at the bottom centre. If a dialog is already showing, it is shown again as
     * it is.
     */
    private void showShare() {
        if (shareDialog == null || !shareDialog.isShowing()) {
            shareview = getLayoutInflater().inflate(R.layout.dlg_share_action, null);
            TextView share_rl_weibo  = (TextView) shareview.findViewById(R.id.share_rl_weibo);
            TextView share_rl_chat  = (TextView) shareview.findViewById(R.id.share_tv_chat);
            TextView share_rl_moment  = (TextView) shareview.findViewById(R.id.share_tv_moment);
            TextView share_rl_wechat  = (TextView) shareview.findViewById(R.id.share_tv_wechat);
            TextView share_rl_wechatmoments  = (TextView) shareview.findViewById(R.id.share_tv_wechatmoments);
            TextView share_tv_qq  = (TextView) shareview.findViewById(R.id.share_tv_qq);
            TextView share_tv_qq_space  = (TextView) shareview.findViewById(R.id.share_tv_qq_space);
            TextView share_rl_sms  = (TextView) shareview.findViewById(R.id.share_tv_sms);
            Button share_btn_cancel  = (Button) shareview.findViewById(R.id.share_btn_cancel);
            share_rl_weibo.setOnClickListener(this);
            share_rl_chat.setOnClickListener(this);
            share_rl_moment.setOnClickListener(this);
            share_rl_wechat.setOnClickListener(this);
            share_rl_wechatmoments.setOnClickListener(this);
            share_rl_sms.setOnClickListener(this);
            share_btn_cancel.setOnClickListener(this);
            share_tv_qq.setOnClickListener(this);
            share_tv_qq_space.setOnClickListener(this);
            shareDialog = new BottomDialog(shareview, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            shareDialog.setOutsideTouchable(true);
            shareDialog.setBackgroundDrawable(null);
            shareDialog.setAnimationStyle(R.style.popup_in_out);
            shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    shareDialog.dismiss();
                }
            });
            // A tap on the dialog's root view outside the options closes it.
            shareview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
        }
        shareDialog.showAtLocation(mShareTV, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The tag picks the channel, matching the onClick calls: 0 Weibo, 1 WeChat friend, 2 WeChat
     * Moments, 3 SMS, 4 QZone and 5 QQ. Every call first sets the shared image, text and link.
     * Each case then adds only the fields its platform uses, on the reused ShareParams.
     */
    private void shareTo(int tag) {
        imageURL = Constant.IMAGE_ADDRESS + "/image/share_logo.png";
        sp.setImageUrl(imageURL);
        sp.setText("我已参加【" + activeItem.getActiveName() + "】活动,快来一起参与吧！");
        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon);
        // The link is the web base plus the path and the activity id. For example, id 15 ends in
        // "shareOutlineActive.do?id=15".
        shareUrl = Constant.WEB_BASE_ADDRESS + "2_00_3/shareOutlineActive.do?id=" + outLineActiveId;
        switch (tag) {
            case 0:
                // Weibo gets the link appended to its text, since this case sets no URL field.
                sp.setText("我已参加【" + activeItem.getActiveName() + "】活动,快来一起参与吧！" + shareUrl);
                share_type(ShareSDK.getPlatform(SinaWeibo.NAME), sp);
                break;
            case 1:
                sp.setTitle(getString(com.renneza.R.string.app_name));
                sp.setImageData(bmp);
                sp.setUrl(shareUrl);
                sp.setImageUrl(imageURL);
                sp.setText("我已参加【" + activeItem.getActiveName() + "】活动,快来一起参与吧！");
                // The webpage share type makes WeChat send a link card built from the title, text,
                // image and URL.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                share_type(ShareSDK.getPlatform(Wechat.NAME), sp);
                break;
            case 2:
                sp.setTitle("我已参加【" + activeItem.getActiveName() + "】活动,快来一起参与吧！");
                sp.setImageData(bmp);
                sp.setUrl(shareUrl);
                sp.setImageUrl(imageURL);
                sp.setText("我已参加【" + activeItem.getActiveName() + "】活动,快来一起参与吧！");
                sp.setShareType(Platform.SHARE_WEBPAGE);
                share_type(ShareSDK.getPlatform(WechatMoments.NAME), sp);
                break;
            case 3:
                // Opens the system messaging screen with no recipient and the invitation text as
                // the body.
                Uri smsToUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                sendIntent.putExtra("sms_body", "我已参加【" + activeItem.getActiveName() + "】活动,快来一起参与吧！");
                sendIntent.setType("vnd.android-dir/mms-sms");
                startActivity(sendIntent);
                break;
            case 4:
                sp.setTitle(getString(com.renneza.R.string.app_name));
                // QQ and QZone take the link as the title URL; QZone also gets the site name and
                // site URL.
                sp.setTitleUrl(shareUrl); // 标题的超链
                sp.setImageUrl(imageURL);
                sp.setText("我已参加【" + activeItem.getActiveName() + "】活动,快来一起参与吧！");
                sp.setSite(getString(com.renneza.R.string.app_name));
                sp.setSiteUrl(shareUrl);
                share_type(ShareSDK.getPlatform(QZone.NAME), sp);
                break;
            case 5:
                sp.setTitle(getString(com.renneza.R.string.app_name));
                sp.setTitleUrl(shareUrl); // 标题的超链
                sp.setImageUrl(imageURL);
                sp.setText("我已参加【" + activeItem.getActiveName() + "】活动,快来一起参与吧！");
                share_type(ShareSDK.getPlatform(QQ.NAME), sp);
                break;
        }
    }

    /**
     * Attaches a listener to the platform before sharing. Every outcome closes the share dialog,
     * and error or cancel also shows a toast.
     */
    private void share_type(Platform plat, Platform.ShareParams sp) {
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                shareDialog.dismiss();
                CustomToast.showToast(ActiveDetailActivity.this, "分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                shareDialog.dismiss();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                shareDialog.dismiss();
                CustomToast.showToast(ActiveDetailActivity.this, "取消分享");
            }
        });
        plat.share(sp);
    }

    /**
     * Posts the sign-up and then disables the button. If reportStatus() is true it becomes signed
     * up ("2") and takes the group flag; otherwise it becomes awaiting review ("3"). A server
     * refusal shows message entry 1. The displayed sign-up count is not changed.
     */
    private void reportActive() {
        reportOutlineActiveRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        reportOutlineActiveRequest.setOutlineActiveId(outLineActiveId);
        mHttpProxy.post(reportOutlineActiveRequest, new HttpProxy.OnResponse<ReportOutlineActiveResponse>() {

            @Override
            public void onResponse(ReportOutlineActiveResponse result) {
                if (result.isResultOk()) {
                    mReportBTN.setClickable(false);
                    if (result.reportStatus()) {
                        // Later join-group taps read this new status, so a signed-up user can
                        // reach the chat without reloading.
                        reportStatus = "2";
                        mReportBTN.setText("已报名");
                        groupJoin = result.getGroupJoin();
                        CustomToast.showToast(ActiveDetailActivity.this, "恭喜你，报名成功");
                    } else {
                        reportStatus = "3";
                        mReportBTN.setText("等待审核");
                        CustomToast.showToast(ActiveDetailActivity.this, "已报名成功，请等待审核");
                    }
                } else {
                    CustomToast.showToast(ActiveDetailActivity.this, result.getMessage().get(1));
                }

            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showToast(ActiveDetailActivity.this, "网络异常，请稍后重试");
            }
        });

    }

    /**
     * For CHECK_MEMBER_OK it shows the static count in both count views, whatever the result code
     * was. All other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case CHECK_MEMBER_OK:
                mNumTV.setText("报名人数：" + count);
                mReportPeopleSIAV.setDescription("" + count);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley queue created in initView before the activity is torn down.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Assigned on each toolbar tap and read by the popup listener to close it.
     */
    PopWindowDialog popWindowDialog;
}
