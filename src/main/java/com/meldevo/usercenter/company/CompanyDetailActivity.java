/*
 * Shows one company's details, fetched from the server by the id passed in the intent, and lets
 * viewers follow or unfollow it, ask to build contact, and open its members, dynamics, jobs, group
 * chat, activities and structure screens. initView runs findViews and then getDatas; only a
 * successful detail response sets companyItem, canDelete, cadreList and hasConcern and fills the
 * views through bindValus, bindText and downloadImg. Users with admin status 1 or 2 can also
 * change the logo, tags, info and photos. Those edits go through child screens started for a
 * result, and onActivityResult sends each change to the server and redraws from picList, tagsList
 * or companyItem. Clicks on views registered to onClick do nothing until companyItem has been
 * loaded.
 */
package com.meldevo.usercenter.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.activity.ManageActiveActivity;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.company.ApplyCreatContactRequest;
import com.meldevo.common.bean.company.CancelConcernCompanyRequest;
import com.meldevo.common.bean.company.ConcernCompanyRequest;
import com.meldevo.common.bean.company.EditCompanyPicRequest;
import com.meldevo.common.bean.company.EditCompanyPicResponse;
import com.meldevo.common.bean.company.GetCompanyDetailRequest;
import com.meldevo.common.bean.company.GetCompanyDetailResponse;
import com.meldevo.common.bean.company.UpdateCompanyLogoRequest;
import com.meldevo.common.bean.company.UpdateCompanyTagRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonImageUploader;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.companySystemManager.CompanySystemMainActivity;
import com.meldevo.dynamic.MyDynamicActivity;
import com.meldevo.job.CompanyRecruitActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.ChatRoomOfCompanyActivity;
import com.meldevo.usercenter.item.CadreItem;
import com.meldevo.usercenter.item.CompanyContent;
import com.meldevo.usercenter.item.UserPicListItem;
import com.meldevo.usercenter.photo.ImagePagerActivity;
import com.meldevo.usercenter.workplatformnew.OfficeStructActivity;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* @ClassName: CompanyDetailActivity
* @Description: 单位详情主界面
 */
public class CompanyDetailActivity extends ToolBarActivity implements View.OnClickListener {
    static final String TAG = CompanyDetailActivity.class.getSimpleName();
    /**
     * 编辑标签的唯一码
     */
    private static final int EDIT_TAGS_OK = 289;
    /**
     * 删除照片的唯一码
     */
    private static final int DELETE_PHOTO = 290;
    /**
     * 上传照片的唯一码
     */
    private static final int UPLODE_PHOTOS = 291;
    /**
     * Request code for EditCompanyInfoActivity; its returned company item replaces companyItem and
     * the text fields are bound again.
     */
    private static final int EDIT_INFO = 292;
    /**
     * Intent key for the company id, read by initView and passed on to the member, dynamic, job
     * and activity screens; it holds the same string as INTENT_DATA_COMPANY_ID.
     */
    public static final String COMPANY_ID = "companyId";

    /**
     * Key under which canDelete is passed to CompanyRecruitActivity.
     */
    public static final String IS_CAN_DELETE = "is_can_delete";
    /**
     * Key under which companyAdminStatus is passed to CompanyMemberActivity.
     */
    public static final String COMPANY_ADMIN_STATUS = "company_admin_status";
    /**
     * Keys for the id and name passed to whichever structure screen the management row opens.
     */
    public static final String INTENT_DATA_COMPANY_ID = "companyId";
    public static final String INTENT_DATA_COMPANY_NAME = "companyName";
    /**
     * Key for the whole company item passed to CompanyRecruitActivity.
     */
    public static final String INTENT_COMPANY_ITEM = "intent_company_item";


    /**
     * 单位logo
     */
    private ImageView mCompanyLogo;
    /**
     * 单位姓名
     */
    private TextView McompanyNameTV;
    /**
     * 单位行业
     */
    private TextView mIndustryTV;
    /**
     * 单位信息：单位类型 + " " + 单位规模
     */
    private TextView mCompanyInfoTV;
    /**
     * 联合管理者
     */
    private TextView mJointlyManagerTV;

    /**
     * 单位地址
     */
    private TextView mLocationTV;
    /**
     * 单位描述
     */
    private TextView mDescriptionTV;

    /**
     * 容纳单位标签的父布局
     */
    private LinearLayout mCompanyLabelLL;

    /**
     * 进入到添加用户标签的入口
     */
    private LinearLayout tagsLL;

    /**
     * 标签
     */
    private List<String> tagsList = new ArrayList<String>();

    /**
     * 进入单位成员的入口
     */
    private RelativeLayout mUnitRL;

    /**
     * 进入单位动态的入口
     */
    private RelativeLayout mDynamicRL;

    /**
     * 进入单位交流群的入口
     */
    private RelativeLayout mGroupRL;

    /**
     * 进入单位的公益活动
     */
    private RelativeLayout mActivityL;

    /**
     * 进入单位体系管理的入口
     */
    private RelativeLayout mSystemL;

    /**
     * 展开/收起描述的按钮（注：当描述 > 4行时显示）
     */
    private CheckBox mAllBTN;
    /**
     * Female and male member counts from the detail response, shown as plain numbers.
     */
    private TextView mFemaleTV;
    private TextView mMaleTV;
    /**
     * Contact-request button; it stays hidden unless getDatas finds that the user is a cadre, is
     * not listed among this company's cadres, and the company has master managers.
     */
    private View mBuildButton;
    /**
     * Follow button; its text is switched with hasConcern after each successful follow or
     * unfollow.
     */
    private Button mFocuButton;

    private RequestQueue mQueue;

    private ImageLoader imageLoader;

    /**
     * Width in pixels that one row of tags may use, set in findViews and handed to each new row by
     * addTagsView.
     */
    private int mAvailableWidth;

    /**
     * Company id from the intent; it is sent with every request and passed to every child screen.
     */
    private String mCompanyId;

    private HttpProxy mHttpProxy;

    private ProgressDialogHelper progressDialogHelper;
    /**
     * Kept as a field and filled with id and token just before getDatas posts it.
     */
    private GetCompanyDetailRequest mGetCompanyDetailRequest = new GetCompanyDetailRequest();

    /**
     * Last detail response; it is stored whether or not its result is "ok".
     */
    private GetCompanyDetailResponse mGetCompanyDetailResponse;

    /**
     * Horizontal strip of photo tiles plus an optional upload tile, built by downloadImg and
     * addPic.
     */
    private LinearLayout mGridView;
    /**
     * Photos shown in the strip, never filled past 9 by this screen; both truncations and the
     * upload limit depend on that cap.
     */
    private ArrayList<UserPicListItem> picList = new ArrayList<UserPicListItem>();
    private CompanyContent.CompanyItem companyItem;
    private int companyAdminStatus;//用户是否为单位的管理员

    /**
     * Cadres from the detail response; bindValus joins their names into the jointly-managed line.
     */
    private ArrayList<CadreItem> cadreList;

    /**
     * True when the detail response gives admin status 1 or 2; it gates logo, tag, info and photo
     * editing and opens the system management screen instead of the structure view.
     */
    private boolean canDelete = false;

    /**
     * Set when the current user's id matches a cadre id of this company; it keeps the contact
     * button hidden.
     */
    private boolean isCompanyCadre;

    /**
     * Tells the shared UPLODE_PHOTOS result which flow started it: true from the logo touch, false
     * from the upload tile, so uploads end in addCompanyLogo or addCompanyPic.
     */
    private boolean isEditLogo = false;

    /**
     * Follow and unfollow requests are reused; token and id are set again before each post.
     */
    ConcernCompanyRequest concernCompanyRequest = new ConcernCompanyRequest();

    CancelConcernCompanyRequest cancelConcernCompanyRequest = new CancelConcernCompanyRequest();
    /**
     * Whether the user follows this company, taken from the detail response and flipped only after
     * a successful follow or unfollow.
     */
    private boolean hasConcern;

    @Override
    public void initView() {
        // Order matters: mHttpProxy and the dialog helper must exist and the views must be found
        // before getDatas, whose callback writes to them.
        setContentView(R.layout.activity_company_detail);
        mHttpProxy = new HttpProxy(this);
        progressDialogHelper = new ProgressDialogHelper(this);
        // Null when the starting intent carries no id; it is then sent as is in every request.
        mCompanyId = getIntent().getStringExtra(COMPANY_ID);
        findViews();

        getDatas();

    }

    private void getDatas() {
        // The progress dialog is stopped in both the success and the error callback.
        progressDialogHelper.startProgressBar(this, null);
        mGetCompanyDetailRequest.setCompanyId(mCompanyId);
        mGetCompanyDetailRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mHttpProxy.post(mGetCompanyDetailRequest, new HttpProxy.OnResponse<GetCompanyDetailResponse>() {
            @Override
            public void onResponse(GetCompanyDetailResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                progressDialogHelper.stopProgressBar();
                mGetCompanyDetailResponse = result;
                // Any result other than "ok" leaves companyItem null, so onClick keeps ignoring
                // taps.
                if ("ok".equals(result.getResult())) {
                    companyItem = result.getCompany();
                    companyAdminStatus = result.getCompanyAdminStatus();
                    cadreList = result.getCadreList();
                    // Admin status 1 or 2 enables editing; any other value leaves canDelete false.
                    if (1 == result.getCompanyAdminStatus() || 2 == result.getCompanyAdminStatus()) {
                        canDelete = true;
                    }

                    // hasConcern must be set before bindValus, which picks the follow button text
                    // from it.
                    hasConcern=result.hasConcern();
                    bindValus();

                    mFemaleTV.setText("" + result.getCompanyFeMaleCount());
                    mMaleTV.setText("" + result.getCompanyMaleCount());

                    // Only the first 9 server photos go into picList; for 12 photos, indexes 0 to
                    // 8 are kept.
                    if (result.getCompanyPicList().size() > 0) {
                        if (result.getCompanyPicList().size() > 9) {
                            for (int i = 0; i < 9; i++) {
                                picList.add(result.getCompanyPicList().get(i));
                            }
                        } else {
                            picList.addAll(result.getCompanyPicList());
                        }
                        downloadImg(picList);
                    } else {
                        // With no photos, viewers who cannot edit see no strip at all, while
                        // admins get downloadImg on the empty list, which adds only the upload
                        // tile.
                        if (!canDelete) {
                            mGridView.setVisibility(View.GONE);
                        } else {
                            downloadImg(picList);
                        }
                    }


                    //显示建联按钮
                    UserInfoItem myInfo = BaseInfo.getInstance().getmUserInfo();
                    // The contact button is considered only for users whose own profile marks them
                    // as cadres.
                    if (myInfo.isCadre()) {
                        boolean isHasMaste = true;
                        if (result.getCadreList() != null && !result.getCadreList().isEmpty()) {

                            for (int i = 0; i < result.getCadreList().size(); i++) {
                                // User ids are compared with equals, so a null user id from
                                // getmUserInfo throws here.
                                if (myInfo.getUserId().equals(result.getCadreList().get(i).getCadreId())) {
                                    isCompanyCadre = true;
                                }
                            }
                        }
                        // Without a master manager list the company has no one to receive a
                        // contact request, and the button stays hidden.
                        if (result.getMasterManagerList() == null || result.getMasterManagerList().isEmpty()) {
                            isHasMaste = false;
                        }
                        // Both tests must pass: a cadre not yet linked to this company, and a
                        // company with masters.
                        if (!isCompanyCadre) {

                            if (isHasMaste) {
                                mBuildButton.setVisibility(View.VISIBLE);
                                findViewById(R.id.txt_line).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Index 1 of the message list is shown as the error text.
                    CustomToast.showToast(CompanyDetailActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // Network failure leaves companyItem null, so the screen stays empty and ignores
                // clicks.
                progressDialogHelper.stopProgressBar();
                CustomToast.showToast(CompanyDetailActivity.this, "网络异常，请稍后重试");

                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    private void bindValus() {
        // A new Volley queue and image loader are created on each call; the logo itself is shown
        // through CommonUtils.displayImage.
        mQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(mQueue, LruImageCache.instance());
        // 单位图标
        CommonUtils.displayImage(companyItem.getLogoUrl(), mCompanyLogo, R.mipmap.icon_company);
        // 单位姓名、地址、单位信息、行业、描述
        bindText();
        // 单位标签
        if (!TextUtils.isEmpty(companyItem.getCompanyTag())){
            // Tags arrive as one space-separated string; for example "IT Design" becomes [IT,
            // Design].
            tagsList.clear();
            // Two spaces in a row give an empty entry, for example "A  B" splits to [A, "", B],
            // and that empty tag is drawn too.
            String[] myTag = companyItem.getCompanyTag().split(" ");
            if (myTag != null && myTag.length > 0) {
                tagsList.addAll(Arrays.asList(myTag));
            }
            addTagsView(tagsList, mCompanyLabelLL, mAvailableWidth);
        }
        // Runs whether or not the company has tags, so an empty list still gets its placeholder
        // text; addTagsView clears the layout first, so rows are not doubled.
        addTagsView(tagsList, mCompanyLabelLL, mAvailableWidth);

        // Only admins get the tag row's click listener and its arrow; for others the row cannot be
        // tapped.
        if (canDelete){
            tagsLL.setOnClickListener(this);
            findViewById(R.id.icon_to_next).setVisibility(View.VISIBLE);
        }

        //关注按钮文字
        if (hasConcern){
            // The text must match hasConcern, since the button's click handler picks follow or
            // unfollow from that flag.
            mFocuButton.setText("取消关注");
        } else {
            mFocuButton.setText("关注单位");
        }

        // Starts empty so that a null or empty cadre list leaves it empty and shows the
        // placeholder below.
        String cadres="";
        // Cadre names are joined with "、". For example, "A" and "B" show as "A、B".
        for(int i = 0;cadreList != null && i<cadreList.size();i++){
            cadres+=(i > 0 ? "、" : "")+cadreList.get(i).getCadreName();

        }
        // An empty joined string means no cadres, shown as the placeholder text.
        if (TextUtils.isEmpty(cadres)){
            mJointlyManagerTV.setText("暂缺");
        }else {
            mJointlyManagerTV.setText(cadres);
        }

    }

    /**
     * 单位姓名、地址、单位信息、行业、描述
     */
    private void bindText() {
        // Name, address and description are shown directly through CommonUtils.getStr; type, size
        // and industry are codes looked up in the local dictionary.
        McompanyNameTV.setText(CommonUtils.getStr(companyItem.getCompanyName()));
        mLocationTV.setText(CommonUtils.getStr(companyItem.getAddress()));
        // Each code is paired with its dictionary type, so the same code value can mean different
        // names for type, size and industry.
        String companyType = getStr(companyItem.getCompanyType(), "companyType");
        String memberSize = getStr(companyItem.getMemberSize(), "memberSize");
        // A missing lookup gives "", so with a type found and no size the line reads the type name
        // followed by one space.
        mCompanyInfoTV.setText(companyType + " " + memberSize);
        String industry = getStr(companyItem.getIndustry(), "industry");
        mIndustryTV.setText(industry);
        mDescriptionTV.setText(CommonUtils.getStr(companyItem.getDescription()));

        //若无描述，则隐藏“描述模块”
        if (TextUtils.isEmpty(companyItem.getDescription())){
            // With no description the expand button and the whole description block are hidden.
            mAllBTN.setVisibility(View.GONE);
            findViewById(R.id.acd_ll_company_description).setVisibility(View.GONE);
        }
        // Line limits are applied only when there is text to limit.
        if (!TextUtils.isEmpty(companyItem.getDescription())) {
            updateLinesByTag();
        }
    }

    /**
    * 
    * @param type
    * @param constantType
    * @return String
    * @Title: getStr
    * @Description: 用于获取数据字典中对应的字符串
     */
    private String getStr(String type, String constantType) {
        // The dictionary lookup is by code and type; no match returns null.
        BaseInfro baseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(type, constantType);
        String str = "";
        if (baseInfro != null) {
            str = baseInfro.getName();
        }
        // Returns "" rather than null when the code is missing from the dictionary.
        return str;
    }

    private void findViews() {
        // Sets the title and finds the views; companyItem is still null here, so no data is bound.
        getMTitleTV().setText("单位详情");
        McompanyNameTV = (TextView) findViewById(R.id.acd_tv_name);
        // logo
        mCompanyLogo = (ImageView) findViewById(R.id.acd_iv_icon);
        mIndustryTV = (TextView) findViewById(R.id.acd_tv_it);
        mCompanyInfoTV = (TextView) findViewById(R.id.acd_tv_company);

        mJointlyManagerTV = (TextView) findViewById(R.id.acd_tv_user);
        mLocationTV = (TextView) findViewById(R.id.acd_tv_location);
        mLocationTV.setOnClickListener(this);
        mDescriptionTV = (TextView) findViewById(R.id.acd_tv_description);
        mCompanyLabelLL = (LinearLayout) findViewById(R.id.acd_ll_product_tags);

        tagsLL=(LinearLayout)findViewById(R.id.acd_ll_tags);
        // Each screen keeps its own tags, so a company opened from this one does not change them.
        tagsList.clear();
        // Screen width minus 41dp; for example a 1080 px screen at density 3 gives 1080 - 123 =
        // 957 px for each tag row.
        mAvailableWidth = CommonUtils.getScreenWidth(this) - (int) CommonUtils.dip2px(this, 41);
        mAllBTN = (CheckBox) findViewById(R.id.acd_btn_all);
        mAllBTN.setOnClickListener(this);
        mUnitRL = (RelativeLayout) findViewById(R.id.acd_rl_unit);
        mUnitRL.setOnClickListener(this);
        mFemaleTV = (TextView) findViewById(R.id.acd_tv_nv);
        mMaleTV = (TextView) findViewById(R.id.acd_tv_nan);
        mBuildButton = findViewById(R.id.btn_build);
        mBuildButton.setOnClickListener(this);
        mFocuButton = (Button)findViewById(R.id.btn_focus);
        mFocuButton.setOnClickListener(this);

        mGridView = (LinearLayout) findViewById(R.id.photos_gallary);
        // Clears any tiles from the layout so downloadImg starts on an empty strip.
        mGridView.removeAllViews();
        mDynamicRL = (RelativeLayout) findViewById(R.id.acd_rl_dynamic);
        mDynamicRL.setOnClickListener(this);
        mGroupRL = (RelativeLayout) findViewById(R.id.acd_rl_group);
        mGroupRL.setOnClickListener(this);
        mActivityL = (RelativeLayout) findViewById(R.id.acd_rl_activity);
        mActivityL.setOnClickListener(this);
        mSystemL = (RelativeLayout) findViewById(R.id.acd_rl_system);
        findViewById(R.id.acd_rl_companymananger).setOnClickListener(this);
        findViewById(R.id.acd_rl_job).setOnClickListener(this);
        findViewById(R.id.acd_ll_up).setOnClickListener(this);

        // A touch listener rather than a click listener, so logo taps do not go through onClick's
        // null check on companyItem.
        mCompanyLogo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only admins can pick a new logo; the picker is limited to one photo, and
                        // isEditLogo routes the upload result to addCompanyLogo.
                        if (canDelete) {
                            //选择图片
                            Intent intent = new Intent(CompanyDetailActivity.this, PhotoSelectorActivity.class);
                            intent.putExtra("intent_photo_num_limit", 1);
                            isEditLogo = true;
                            startActivityForResult(intent, UPLODE_PHOTOS);
                        }
                        break;
                }
                // Returns true for every action, so the logo consumes all its touch events even
                // for non-admins.
                return true;
            }
        });
    }

    /**
     * Left empty; this screen does its setup in initView.
     */
    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    /**
     * 
     * @param v
     * @return void
     * @Title: onClick
     * @Description: 根据不同的按键做不同的事情
     */
    @Override
    public void onClick(View v) {
        // Views are found and registered before the detail arrives, so taps made before or after a
        // failed load return here.
        if (companyItem==null)return;

        switch (v.getId()) {
            case R.id.acd_ll_up:
                //进入到公司信息编辑界面
                if (canDelete){
                    // The edit screen gets the current item and returns the changed one under the
                    // same key, handled by the EDIT_INFO branch.
                    Intent intent = new Intent(this, EditCompanyInfoActivity.class);
                    intent.putExtra("companyItem", companyItem);
                    startActivityForResult(intent, EDIT_INFO);
                }

                break;
            case R.id.acd_ll_tags:
                //编辑标签
                Intent intent = new Intent(this, EditUserTagsActivity.class);
                // The cast holds because tagsList is created as an ArrayList; the edit screen gets
                // the current tags.
                intent.putStringArrayListExtra("tags", (ArrayList<String>) tagsList);
                startActivityForResult(intent, EDIT_TAGS_OK);
                break;
            case R.id.acd_tv_location:
                //进入地图界面
                if (!TextUtils.isEmpty(companyItem.getLatitude())) {
                    // The map opens only when a latitude is present; the longitude is added only
                    // if it too is present.
                    Intent i = new Intent(this, EaseBaiduMapActivity.class);
                    double latitude = Double.parseDouble(companyItem.getLatitude());
                    i.putExtra("latitude", latitude);
                    if (!TextUtils.isEmpty(companyItem.getLongitude())) {
                        double longitude = Double.parseDouble(companyItem.getLongitude());
                        i.putExtra("longitude", longitude);
                    }
                    i.putExtra("address", companyItem.getAddress());
                    startActivity(i);


                }
                break;
            case R.id.acd_btn_all:
                // 切换描述的全文显示状态
                companyItem.setIsFullTextShow("0".equals(companyItem.getIsFullTextShow()) ? "1" : "0");
                // Reapplies the line limit for the flag just toggled; a flag other than "0",
                // including null, becomes "0", which updateLinesByTag treats as expanded.
                updateLinesByTag();
                break;
            case R.id.acd_rl_unit:
                // Members screen gets the id, canDelete as "editable" and the raw admin status.
                Intent i = new Intent(this, CompanyMemberActivity.class);
                i.putExtra(COMPANY_ID, mCompanyId);
                i.putExtra("editable", canDelete);
                i.putExtra(COMPANY_ADMIN_STATUS, companyAdminStatus);

                startActivity(i);
                break;
            case R.id.acd_rl_dynamic:
                Intent dynamicIntent = new Intent(this, MyDynamicActivity.class);
                dynamicIntent.putExtra(COMPANY_ID, mCompanyId);
                startActivity(dynamicIntent);
                break;
            case R.id.acd_rl_job:
                Intent intent1 = new Intent(this, CompanyRecruitActivity.class);
                intent1.putExtra(COMPANY_ID, mCompanyId);
                intent1.putExtra(IS_CAN_DELETE, canDelete);
                intent1.putExtra(INTENT_COMPANY_ITEM, companyItem);
                startActivity(intent1);
                break;
            case R.id.acd_rl_group:
                Intent intent2 = new Intent(this, ChatRoomOfCompanyActivity.class);
                intent2.putExtra("company_id", mCompanyId);
                startActivity(intent2);
                break;
            case R.id.acd_rl_activity:
                Intent activityIntent = new Intent(this, ManageActiveActivity.class);
                activityIntent.putExtra(COMPANY_ID, mCompanyId);
                startActivity(activityIntent);
                break;
            case R.id.acd_rl_companymananger:
                // Admins open the system management screen; others get the structure view in
                // operate type 2 with a fixed title.
                if(canDelete){
                    Intent systemInten = new Intent(this, CompanySystemMainActivity.class);
                    systemInten.putExtra(INTENT_DATA_COMPANY_ID, mCompanyId);
                    systemInten.putExtra(INTENT_DATA_COMPANY_NAME, companyItem.getCompanyName());
                    startActivity(systemInten);
                } else {
                    // Non-admins reach the structure view only when the company has a name.
                    if (companyItem != null && companyItem.getCompanyName() != null) {
                        Intent systemInten = new Intent(this, OfficeStructActivity.class);
                        systemInten.putExtra(INTENT_DATA_COMPANY_ID, mCompanyId);
                        systemInten.putExtra(INTENT_DATA_COMPANY_NAME, companyItem.getCompanyName());
                        systemInten.putExtra("intent_data_operate_type", 2);
                        systemInten.putExtra("intent_data_title", "单位体系管理");
                        startActivity(systemInten);
                    }
                }
                break;
            case R.id.btn_build:
                // A new contact request is built per tap; the result is only reported by toast and
                // no view state changes.
                ApplyCreatContactRequest applyCreatContactRequest = new ApplyCreatContactRequest();
                applyCreatContactRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                applyCreatContactRequest.setCompanyId(mCompanyId);
                mHttpProxy.post(applyCreatContactRequest, new HttpProxy.OnResponse<RequestReponse>() {
                    @Override
                    public void onResponse(RequestReponse result) {
                        if (result.isResultOk()) {
                            CustomToast.showToast(CompanyDetailActivity.this, "已申请,请耐心等待!");
                        } else {
                            CustomToast.showToast(CompanyDetailActivity.this, result.getMessageToPrompt());
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {
                        CustomToast.showNetworkExceptionToast(CompanyDetailActivity.this, null);
                    }
                });
                break;
            case R.id.btn_focus:

                // hasConcern picks the call, and each call flips the flag only on success, so a
                // failed request leaves the button as it was.
                if (hasConcern){
                    cancleConcernCompany();
                }else {
                    concernCompany();
                }

                break;
        }
    }

    private void concernCompany(){

        // Token and id are set again before each post because the request object is shared between
        // taps.
        concernCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        concernCompanyRequest.setCompanyId(mCompanyId);
        mHttpProxy.post(concernCompanyRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // Button text and flag change only on "ok"; failures show message index 1.
                if ("ok".equals(result.getResult())) {
                    mFocuButton.setText("取消关注");
                    hasConcern=true;
                    CustomToast.showToast(CompanyDetailActivity.this, "关注成功，可在通讯录的关注中查看已关注的单位");
                } else {
                    CustomToast.showToast(CompanyDetailActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyDetailActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    private void cancleConcernCompany(){

        // Unfollow sends the id as the followed company id; no toast is shown on success.
        cancelConcernCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        cancelConcernCompanyRequest.setConcernCompanyId(mCompanyId);
        mHttpProxy.post(cancelConcernCompanyRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // Restores the follow text and flag so the next tap follows again.
                if ("ok".equals(result.getResult())) {
                    mFocuButton.setText("关注单位");
                    hasConcern=false;
                } else {
                    CustomToast.showToast(CompanyDetailActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyDetailActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch keys only on the request code and the presence of data; the result code is
        // not checked.
        switch (requestCode) {
            case EDIT_TAGS_OK:
                //更新标签
                if (data != null) {
                    // The tags come back as one space-separated string and are applied only after
                    // the server accepts them.
                    String tags = data.getStringExtra("data");
                    updateTags(tags);
                }
                break;
            case DELETE_PHOTO://删除照片
                // The pager returns the full remaining photo list, which replaces picList; the
                // strip is cleared and redrawn, and an empty list leaves only the upload tile for
                // admins.
                if (data != null && data.getExtras() != null) {
                    picList.clear();
                    mGridView.removeAllViews();
                    // The returned list is used as it comes back; if it is missing, urls.size()
                    // throws.
                    ArrayList<UserPicListItem> urls = (ArrayList<UserPicListItem>) data.getSerializableExtra("picList");
                    if (urls.size() > 0) {
                        picList.addAll(urls);
                    }
                    downloadImg(picList);
                }
                break;
            case UPLODE_PHOTOS://上传图片地址
                if (data != null && data.getExtras() != null) {
                    // Serves both the logo picker (limit 1) and the photo picker (limit 9 minus
                    // current count); isEditLogo decides which.
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (photos != null && !photos.isEmpty()) {
                        StringBuffer sb = new StringBuffer();
                        for (PhotoModel photo : photos) {
                            sb.append(photo.getOriginalPath() + "\r\n");
                        }

                        String url = photos.get(0).getOriginalPath();
                        LogHelper.v(TAG, url);
                        //上传图片
                        final StringBuilder builder = new StringBuilder();
                        if (photos != null && !photos.isEmpty()) {
                            // A new uploader per result; its callbacks fill builder and then call
                            // the matching server update.
                            CommonImageUploader imageUploader = new CommonImageUploader();
                            imageUploader.setRecordUploadListener(new CommonImageUploader.RecordUploadListener() {

                                @Override
                                public void onRecordUploading(int progress) {
                                }

                                @Override
                                public void onOneItemOfRecordUploadSuccess(
                                        int index, PhotoModel photoModel, String onServerName) {
                                    String logText = String.format("--- onRecordUploading " + "%d %s %s "
                                            , index
                                            , photoModel.getOriginalPath()
                                            , onServerName);
                                    LogHelper.d(TAG, "--- onRecordUploading " + logText);
                                    // For the logo, the single server name is appended with no
                                    // separator.
                                    if (isEditLogo) {
                                        builder.append(onServerName);
                                    } else {
                                        // For photos each name gets a trailing comma; uploading
                                        // a.jpg and b.jpg gives "a.jpg,b.jpg,".
                                        builder.append(onServerName).append(",");
                                    }
                                }

                                @Override
                                public void onRecordUploadSuccess() {
                                    LogHelper.d(TAG, "--- onRecordUploadSuccess " + builder.toString());
                                    // Runs once the whole list has uploaded, sending the built
                                    // string to the server.
                                    if (isEditLogo) {
                                        addCompanyLogo(builder.toString());
                                    } else {
                                        addCompanyPic(builder.toString());
                                    }

                                }

                                @Override
                                public void onRecordUploadFail() {
                                    // An upload failure is only logged; no server update is sent
                                    // and no toast is shown.
                                    LogHelper.d(TAG, "--- onRecordUploadFail ");
                                }
                            });
                            imageUploader.uploadImageList(photos);
                        }
                    }


                }

                break;
            case EDIT_INFO:
                if (data != null && data.getExtras() != null) {
                    // The edited item replaces companyItem, so later clicks and map lookups use
                    // the new values; tags and photos are not rebound here.
                    companyItem = (CompanyContent.CompanyItem) data.getSerializableExtra("companyItem");
                    bindText();
                }
                break;
        }

    }

    /**
     * 将网络图片添加到LinearLayout中去
     *
     * @param picList
     */
    private void downloadImg(final ArrayList<UserPicListItem> picList) {
        // A null or empty list skips tiles and goes straight to the upload tile.
        if (picList!=null &&  picList.size() != 0){
            int i=0;
            for (final UserPicListItem item : picList) {
                // i counts tiles drawn, so at most 9 (indexes 0 to 8) are added.
                if (i<=8){
                    if (item != null) {
                        // p is fixed per tile so the pager opens at the tapped photo.
                        final int p = i;
                        i++;
                        ImageView image = new ImageView(this);
                        // Tiles are 80dp squares; the same size is asked of the server for
                        // rounded-corner thumbnails.
                        int tileSize = Math.round(CommonUtils.dip2px(this, 80));
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        String picUrl = WebAddressAdapter.toRoundCornerSquarePicUrl(item.getPicFilePath(), tileSize, tileSize);
                        CommonUtils.displayImage(picUrl, image, R.mipmap.defeat);

                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CompanyDetailActivity.this, ImagePagerActivity.class);
                                // The pager gets the whole list and may return a changed list
                                // under DELETE_PHOTO.
                                intent.putExtra("image_urls", picList);
                                intent.putExtra("image_index", p);
                                intent.putExtra("canDelete", canDelete);
                                intent.putExtra("isCompany", true);
                                startActivityForResult(intent, DELETE_PHOTO);
                            }
                        });
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                tileSize, tileSize);
                        // Margins are raw pixels, not dp: 10 px before every tile.
                        lp.setMargins(10, 0, 0, 0);
                        mGridView.addView(image, lp);
                    } else {
                        // A null item stops drawing at once and also skips the upload tile.
                        return;
                    }
                }else {
                    break;
                }

            }
            // i is 9 after a full strip, so the upload tile appears only for admins with 8 or
            // fewer photos; for 3 photos i is 3 and the tile is added.
            if (i<=8 && canDelete){
                addPic();
            }
        }else {
            // Reached for an empty list whatever canDelete is; for non-admins the tile has no
            // image and its click does nothing.
            addPic();
        }
    }

    private void addPic(){
        ImageView image = new ImageView(this);
        // Only admins see the upload image; the click handler checks canDelete again.
        if (canDelete){
            image.setImageResource(R.mipmap.y_upload);
        }
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDelete) {
                    // A full strip of 9 shows a toast instead of opening the picker.
                    if (picList.size() == 9) {
                        CustomToast.showToast(CompanyDetailActivity.this, "最多只能上传9张图片哦~");
                    } else {
                        Intent intent = new Intent(CompanyDetailActivity.this, PhotoSelectorActivity.class);
                        // The picker limit is what is left of 9; with 4 photos, 5 more can be
                        // picked.
                        intent.putExtra("intent_photo_num_limit", (9 - picList.size()));
                        isEditLogo = false;
                        startActivityForResult(intent, UPLODE_PHOTOS);
                    }
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                Math.round(CommonUtils.dip2px(this, 80)), Math.round(CommonUtils.dip2px(this, 80)));
        lp.setMargins(10, 0, 0, 0);
        mGridView.addView(image, lp);
    }

    /**
     * 用于更新单位的logo
     *
     * @param logoUrl
     */
    private void addCompanyLogo(final String logoUrl) {
        // Sent after the logo upload with the server file name; on "ok" the logo view shows that
        // file as a full picture URL.
        UpdateCompanyLogoRequest mUpdateCompanyLogoRequest = new UpdateCompanyLogoRequest();
        mUpdateCompanyLogoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mUpdateCompanyLogoRequest.setCompanyId(mCompanyId);
        mUpdateCompanyLogoRequest.setLogoUrl(logoUrl);
        mHttpProxy.post(mUpdateCompanyLogoRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    // Placeholder 0 is passed, so no fallback icon is set while the new logo
                    // loads.
                    CommonUtils.displayImage(WebAddressAdapter.toPicUrl(logoUrl), mCompanyLogo, 0);
                } else {
                    CustomToast.showToast(CompanyDetailActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyDetailActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    private void addCompanyPic(final String picPaths) {
        // The comma-joined names from the upload are sent in one request; the server replies with
        // the company's full photo list.
        EditCompanyPicRequest mEditCompanyPicRequest = new EditCompanyPicRequest();
        mEditCompanyPicRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mEditCompanyPicRequest.setCompanyId(mCompanyId);
        mEditCompanyPicRequest.setPicFilePathArr(picPaths);
        mHttpProxy.post(mEditCompanyPicRequest, new HttpProxy.OnResponse<EditCompanyPicResponse>() {
            @Override
            public void onResponse(EditCompanyPicResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    picList.clear();
                    // The reply replaces picList, cut to 9 as in getDatas; for 11 returned photos
                    // the first 9 are kept.
                    if (result.getCompanyPicList().size() > 9) {
                        for (int i = 0; i < 9; i++) {
                            picList.add(result.getCompanyPicList().get(i));
                        }
                    } else {
                        picList.addAll(result.getCompanyPicList());
                    }
                    // The strip must be emptied first because downloadImg only appends tiles.
                    mGridView.removeAllViews();
                    downloadImg(picList);
                } else {
                    CustomToast.showToast(CompanyDetailActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyDetailActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    /**
     * 更新标签
     *
     * @param tags
     */
    private void updateTags(final String tags) {
        // Sends the edited tag string; tagsList and the tag views change only after the server
        // accepts it.
        UpdateCompanyTagRequest mUpdateCompanyTagRequest = new UpdateCompanyTagRequest();
        mUpdateCompanyTagRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mUpdateCompanyTagRequest.setCompanyId(mCompanyId);
        mUpdateCompanyTagRequest.setCompanyTag(tags);
        mHttpProxy.post(mUpdateCompanyTagRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    // An empty string clears every tag, so the placeholder text is drawn.
                    if (!TextUtils.isEmpty(tags)){
                        String[] myTag = tags.split(" ");
                        if (myTag != null && myTag.length > 0) {
                            tagsList.clear();
                            tagsList.addAll(Arrays.asList(myTag));
                        }
                    }else {
                        tagsList.clear();
                    }
                    // Redraws from the full width, since addTagsView clears the top layout first.
                    addTagsView(tagsList, mCompanyLabelLL, mAvailableWidth);
                } else {
                    CustomToast.showToast(CompanyDetailActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyDetailActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    /**
     * 由于单位描述可以是可扩展的，所以有 4 种情况： <br>
     * 1.全文显示，且有省略号，需要提供查看全文的交互--多余4行且需要扩展<br>
     * 2.全文显示，不需要提供查看全文的交互--少于4行且需要扩展<br>
     * 3.有省略号，需要提供查看全文的交互--多余4行且不需要扩展<br>
     * 4.不需要查看全文的交互--少于4行且不需要扩展<br>
     */
    private void updateLinesByTag() {
        // "0" means expanded: up to 100 lines, button checked and labelled collapse; any other
        // value collapses to 4 lines.
        if ("0".equals(companyItem.getIsFullTextShow())) {// 展开全部
            mDescriptionTV.setMaxLines(100);
            mAllBTN.setChecked(true);
            mAllBTN.setText("收起");
        } else {// 折叠
            mDescriptionTV.setMaxLines(4);
            mAllBTN.setChecked(false);
            mAllBTN.setText("展开");
        }
        // Posted so the line count is read after the text view has laid out its new text; read at
        // once it could be stale.
        mDescriptionTV.post(visibleRun);
    }

    /**
     * 动态创建标签，且使用了自动换行
     *
     * @param list	标签文字列表
     * @param layout	要装载的父节点
     * @param width	可用宽度
     */
    private void addTagsView(List<String> list, LinearLayout layout, int width) {
        // 始终是 width = mAvailableWidth
        layout.removeAllViews();
        // Admins see the choose-tags icon whenever tags are drawn.
        if (canDelete) {
            findViewById(R.id.icon_to_choose_tags).setVisibility(View.VISIBLE);
        }
        // An empty list draws only a placeholder, and only for the top layout; recursive calls
        // never get an empty sublist.
        if (list.size() != 0) {
            // 若是顶层布局，先创建第一行
            if (layout == mCompanyLabelLL) {
                // Tags go into horizontal rows; the first row is created here and becomes the
                // target for this pass.
                LinearLayout ll = new LinearLayout(this);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(ll, lp);
                layout = ll;
            }

            // Tags are measured one by one against the width left in the current row.
            for (int i = 0; i < list.size(); i++) {

                TextView tv = new TextView(this);
                tv.setText(list.get(i));
                tv.setTextColor(getResources().getColor(R.color.dark_gray));
                tv.setTextSize(16);
                tv.setPadding(20, 2, 20, 2);
                tv.setBackgroundResource(R.drawable.rectangle_gray_usertag);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 标签距离左边距12
                if (i != 0) {
                    // The left margin is in raw pixels and skipped for the first tag of each pass,
                    // so a new row starts flush left.
                    params.setMargins(12, 0, 0, 0);
                }
                tv.setLayoutParams(params);

                // 设置 layout 内单行 标签 的可用宽度
                int tvWidth = CommonUtils.getWidgetWidthAndHeight(tv)[0];
                // A row's first tag stays in it even when it is wider than the row, since a new
                // row would be just as narrow.
                if (width > tvWidth || i == 0) {
                    // Width left drops by the tag width plus the 12 px margin; with 957 px and
                    // tags of 400, 400 and 300, the second fits (545 left) and the third does not
                    // (133 left), so it starts a new row.
                    layout.addView(tv, params);
                    width -= tvWidth + 12;
                } else {
                    // 创建自动换行
                    LinearLayout llp = new LinearLayout(this);
                    // Each new row is added to the top layout, 18 px below the one before.
                    LinearLayout.LayoutParams LLparms = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLparms.setMargins(0, 18, 0, 0);
                    llp.setOrientation(LinearLayout.HORIZONTAL);
                    mCompanyLabelLL.addView(llp, LLparms);

                    // Recurses on the remaining tags with the new row as target and a fresh full
                    // width; the break stops this pass, since the recursive call draws the rest.
                    addTagsView(list.subList(i, list.size()), llp, mAvailableWidth);
                    break;
                }
            }
        } else {
            // Admins get an invitation to add tags, while others get a no-tags notice.
            if (layout == mCompanyLabelLL && canDelete) {
                TextView tv = new TextView(this);
                tv.setText("请点击添加个性标签");
                tv.setTextColor(getResources().getColor(R.color.light_green));
                tv.setTextSize(15);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                layout.addView(tv, params);
            } else if (layout == mCompanyLabelLL) {
                // Non-admins see a centered notice that there are no tags.
                TextView tv = new TextView(this);
                tv.setText("暂无标签");
                tv.setTextColor(getResources().getColor(R.color.light_green));
                tv.setTextSize(15);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                layout.addView(tv, params);
            }
        }
    }

    /**
     * 根据行数 & 文字显示动态显示控件
     */
    private Runnable visibleRun = new Runnable() {
        @Override
        public void run() {
            // The expand button is shown only when the description takes more than four lines.
            if (mDescriptionTV.getLineCount() > 4) {
                mAllBTN.setVisibility(View.VISIBLE);
            } else {
                mAllBTN.setVisibility(View.GONE);
            }

        }
    };

}
