/*
 * Lets a user register a company, view an existing one, or correct and resubmit a refused
 * registration, then moves on to PerfectSelfInfoActivity. initView reads the intent extras,
 * findViews binds and sizes the layout, and bindIntent then takes one of two paths: it loads
 * details from the server when a company id is known, or it enables the pickers and, for a refused
 * entry, pre-fills the form. The size, industry and type pickers read code lists from
 * BaseDBManager. They write the chosen codes into the register request or, when isBeRefused is
 * set, into the update request. The next button either forwards an existing company straight on,
 * or validates the form, uploads new photos and sends the register or update call. On success that
 * call opens the next screen for result, and its return locks the form and reloads it by id. The
 * photos list and the grid adapter's array are kept in matching order, because deletes and uploads
 * index into them.
 */
package com.meldevo.usercenter.company;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.photoselector.model.PhotoModel;
import com.meldevo.activity.BaiduMapSearchLocation;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.company.GetCompanyDetailRequest;
import com.meldevo.common.bean.company.GetCompanyDetailResponse;
import com.meldevo.common.bean.company.RegisterCompanyRequest;
import com.meldevo.common.bean.company.RegisterCompanyResponse;
import com.meldevo.common.bean.company.UpdateRegisterCompanyRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonImageUploader;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.GridViewAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CompanyContent;
import com.meldevo.usercenter.user.PerfectSelfInfoActivity;
import com.renneza.util.LogHelper;
import com.renneza.view.NoScrollGridview;

import java.util.ArrayList;
import java.util.List;

public class AddCompanyActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Boolean extra. When true, the screen edits a refused registration: picker choices go to the
     * update request and existing server pictures stay in the grid.
     */
    public static final String INTENT_IS_COMPANY_BE_REFUSED = "intent_is_company_be_refused";
    /**
     * Serializable CompanyContent.CompanyItem extra. It is read for the refused pre-fill in
     * bindIntent, and UpdateRegisterCompany takes its company id from it.
     */
    public static final String INTENT_DATA_COMPANY_INFO = "intent_data_company_info";

    //上传图片相关变量
    private GridViewAdapter adapter;
    /**
     * Grid of chosen photos. It is hidden when an existing company is shown read-only, and shown
     * with server pictures for a refused entry.
     */
    private NoScrollGridview mGridView;
    private TextView mUplodeTV;//上传
    private InputMethodManager mInputMethodManager;
    /**
     * City, address, size, industry and type views. Clicks on the address view open the map
     * picker, and the last three open list dialogs. A click on the city view reaches onClick but
     * does nothing.
     */
    private TextView mLocationTV, mTypeTV, mSizeTV, mIndustryTV;
    private TextView mAddressTV, mAddressDetailTV;
    static final String TAG = AddCompanyActivity.class.getSimpleName();
    private EditText mCompanyNameET;
    /**
     * Holds the company description despite its name. It is an EditText that is locked unless the
     * entry was refused.
     */
    private EditText MIntroductionTV;
    /**
     * Copied from the "authType" extra. The values "1" and "2" decide how the next button forwards
     * a company that already has an id.
     */
    private String authType;
    private final ArrayList<PhotoModel> urlList = new ArrayList<>();
    /**
     * Photos in the same order as the adapter's array. New local picks are added in
     * onActivityResult, and server pictures are loaded by bindValus for a refused entry. The photo
     * picker limit is 9 minus its size.
     */
    private List<PhotoModel> photos = new ArrayList<>();
    /**
     * Request code for the map location picker. Its result fills the address, coordinates and
     * region codes.
     */
    private static final int GET_ADDRESS = 289;
    private Button mNextBTN;
    private Dialog mOpenLocationDialog;
    /**
     * Request code for PerfectSelfInfoActivity. Its result, whatever the result code, locks the
     * form and runs bindIntent again.
     */
    private static final int LOOK_BACK = 290;
    private HttpProxy mHttpProxy;
    /**
     * Location state taken from the map result or the refused item. It is copied into whichever
     * request is finally sent.
     */
    private String area = "";
    private String cityCode;
    private String provinceCode;
    /**
     * Company id, from the "companyId" extra or from a successful register or update. Once it is
     * set, bindIntent loads details instead of offering a blank form.
     */
    private String mCompanyId;
    private String address = "";
    /**
     * Coordinates kept as strings. The map click parses them with Double.parseDouble only when
     * latitude is non-empty.
     */
    private String longitude = "", latitude = "";
    /**
     * Collects the picker codes for a new registration. The name is added during validation, and
     * the other fields are added in registerCompany.
     */
    private RegisterCompanyRequest mRegisterCompanyRequest = new RegisterCompanyRequest();

    /**
     * Used instead of the register request when isBeRefused is set. bindIntent pre-fills it from
     * companyItem so that unchanged values are resubmitted.
     */
    private UpdateRegisterCompanyRequest mUpdateRegisterCompanyRequest = new UpdateRegisterCompanyRequest();

    /**
     * Content and scroll containers whose heights findViews sets to the summed height of the
     * content's children.
     */
    private ViewGroup contentLayout;
    private ViewGroup scrollLayout;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    /**
     * Comma-terminated list of picture names built by uploadImg and sent as the card pictures, for
     * example "n1.jpg,A,".
     */
    private String cardPic;
    private ProgressDialogHelper progressDialogHelper;
    private boolean isBeRefused;//是否被拒絕
    private CompanyContent.CompanyItem companyItem;

    @Override
    public void initView() {
        // The extras must be read before findViews and bindIntent run, because bindIntent branches
        // on isBeRefused and companyItem.
        setContentView(R.layout.activity_register_company);
        mHttpProxy = new HttpProxy(this);
        authType = getIntent().getStringExtra("authType");
        companyItem = (CompanyContent.CompanyItem) getIntent().getSerializableExtra(INTENT_DATA_COMPANY_INFO);
        isBeRefused = getIntent().getBooleanExtra(INTENT_IS_COMPANY_BE_REFUSED, false);
        progressDialogHelper = new ProgressDialogHelper(this);
        // findViews has to run first, since bindIntent and bindValus write straight into the views
        // it looks up.
        findViews();
        bindIntent();
    }


    /**
     * Chooses the screen mode. With a company id it fetches the details and shows them; without
     * one it wires the pickers and, for a refused entry, pre-fills the form. It runs from initView
     * and again after the LOOK_BACK result.
     */
    private void bindIntent() {
        // The extra is read only while no id is held. That way an id stored by a successful
        // register or update survives the rerun after LOOK_BACK.
        if (TextUtils.isEmpty(mCompanyId)) {
            mCompanyId = getIntent().getStringExtra("companyId");
        }

        // This title replaces the "登记单位" title that findViews set earlier.
        getMTitleTV().setText("单位资料");
        if (!TextUtils.isEmpty(mCompanyId)) {
            progressDialogHelper.startProgressBar(getApplicationContext(), null);
            GetCompanyDetailRequest mGetCompanyDetailRequest = new GetCompanyDetailRequest();
            mGetCompanyDetailRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            mGetCompanyDetailRequest.setCompanyId(mCompanyId);
            // Details request for the known company. On "ok" the views are filled, and the pickers
            // only get listeners when the entry was refused, so a normal existing company stays
            // read-only.
            mHttpProxy.post(mGetCompanyDetailRequest, new HttpProxy.OnResponse<GetCompanyDetailResponse>() {
                @Override
                public void onResponse(GetCompanyDetailResponse result) {
                    progressDialogHelper.stopProgressBar();
                    LogHelper.v(TAG, "---- onResponse " + result);
                    if ("ok".equals(result.getResult())) {
                        bindValus(result.getCompany());
                        if (AddCompanyActivity.this.isBeRefused) {
                            mLocationTV.setOnClickListener(AddCompanyActivity.this);
                            mAddressTV.setOnClickListener(AddCompanyActivity.this);
                            mSizeTV.setOnClickListener(AddCompanyActivity.this);
                            mIndustryTV.setOnClickListener(AddCompanyActivity.this);
                            mTypeTV.setOnClickListener(AddCompanyActivity.this);
                        }

                    } else {
                        // On a non-"ok" result, the entry at index 1 of the server's message list
                        // is shown as the toast.
                        CustomToast.showToast(AddCompanyActivity.this, result.getMessage().get(1));
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorResponse) {
                    progressDialogHelper.stopProgressBar();
                    CustomToast.showToast(AddCompanyActivity.this, "网络异常，请稍后重试");
                    LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
                }
            });

        } else {
            // No company id means a new or refused entry. Every picker, its surrounding row and
            // the upload view get this activity as their click handler.
            mLocationTV.setOnClickListener(this);
            mAddressTV.setOnClickListener(this);
            mSizeTV.setOnClickListener(this);
            mIndustryTV.setOnClickListener(this);
            mTypeTV.setOnClickListener(this);
            findViewById(R.id.arc_ll_member_size).setOnClickListener(this);
            findViewById(R.id.arc_ll_industry).setOnClickListener(this);
            findViewById(R.id.arc_ll_type).setOnClickListener(this);
            mUplodeTV.setOnClickListener(this);
            // Refused entry with no id. The views, location fields and update request are filled
            // from the passed item, so fields the user leaves alone keep their old values.
            // bindValus also hides the upload view here.
            if (isBeRefused) {
                bindValus(companyItem);
                cityCode = companyItem.getCityCode();
                address = companyItem.getAddress();
                area = companyItem.getAreaCode();
                latitude = companyItem.getLatitude();
                longitude = companyItem.getLongitude();
                provinceCode = companyItem.getProvinceCode();
                mUpdateRegisterCompanyRequest.setMemberSize(companyItem.getMemberSize());
                mUpdateRegisterCompanyRequest.setCompanyName(companyItem.getCompanyName());
                mUpdateRegisterCompanyRequest.setCompanyType(companyItem.getCompanyType());
                mUpdateRegisterCompanyRequest.setIndustry(companyItem.getIndustry());
            }
        }

    }

    /**
     * Fills the form from a company item and locks the name. A null item leaves every view as it
     * is. Size, industry and type codes are turned into display names through getStr. A refused
     * item keeps the description editable and loads its card pictures into the grid.
     */
    private void bindValus(CompanyContent.CompanyItem companyItem) {
        CommonUtils mCommonUtils = new CommonUtils();
        if (companyItem != null) {
            mCompanyNameET.setText(CommonUtils.getStr(companyItem.getCompanyName()));
            mCompanyNameET.setFocusable(false);
            if (!TextUtils.isEmpty(companyItem.getAddress())) {
                // The address uses the "name\ndetail" form that onActivityResult builds. For
                // example, "Tower\nRoad 1" shows "Tower" in the address view and "(Road 1)" in the
                // detail view. A single part leaves the detail view unchanged.
                String[] addressParts = new String(companyItem.getAddress()).split("\n");
                if (addressParts != null && addressParts.length > 0) {
                    if (addressParts.length >= 1) {
                        mAddressTV.setText(addressParts[0]);
                        if (addressParts.length >= 2) {
                            mAddressDetailTV.setText("(" + addressParts[1] + ")");
                            mAddressDetailTV.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mAddressTV.setHint("未选择");
                }

            } else {
                mAddressTV.setHint("未选择");
            }

            // Coordinates are taken from the item, so the map picker opens at the stored location.
            longitude = companyItem.getLongitude();
            latitude = companyItem.getLatitude();
            if(!TextUtils.isEmpty(companyItem.getMemberSize())){
                // Turns the stored code into its display name, or into "未选择" when the database has
                // no match.
                String memberSize = getStr(companyItem.getMemberSize(), "memberSize");
                mSizeTV.setText(memberSize);
            }else{
                mSizeTV.setHint("未选择");
            }

            if(!TextUtils.isEmpty(companyItem.getIndustry())){
                String industry = getStr(companyItem.getIndustry(), "industry");
                mIndustryTV.setText(industry);
            }else{
                mIndustryTV.setHint("未选择");
            }
            if(!TextUtils.isEmpty(companyItem.getCompanyType())){
                String companyType = getStr(companyItem.getCompanyType(), "companyType");
                mTypeTV.setText(companyType);
            }else{
                mTypeTV.setHint("未选择");
            }

            // An empty description is replaced by the text "暂未填写" rather than a hint.
            MIntroductionTV.setText(CommonUtils.getStr(companyItem.getDescription()));
            if (TextUtils.isEmpty(MIntroductionTV.getText().toString())) {
                MIntroductionTV.setText("暂未填写");
            }
            // Only a refused entry keeps the description editable; otherwise focus is removed and
            // the hint cleared.
            if (!isBeRefused) {
                MIntroductionTV.setFocusable(false);
                MIntroductionTV.setHint("");
            }
            // The upload view is hidden in both modes. A refused entry still has its grid, but new
            // photos are not reachable from here.
            mUplodeTV.setVisibility(View.GONE);
            if (!isBeRefused) {
                mGridView.setVisibility(View.GONE);
            } else {
                photos.clear();
                // cardPic is split on commas, and each part becomes a PhotoModel marked as a web
                // address. For example, "A,B" gives two grid items.
                String[] companyCard = companyItem.getCardPic().split(",");
                for (int i = 0; i < companyCard.length; i++) {
                    PhotoModel photoModel = new PhotoModel();
                    photoModel.setOriginalPath(companyCard[i]);
                    photoModel.setWebAddress(true);
                    photos.add(photoModel);
                }
                // The adapter's array is replaced with exactly the photos list, so that grid
                // positions and list positions match for the delete callback.
                adapter.getArrays().clear();
                adapter.getArrays().addAll(photos);
                adapter.notifyDataSetChanged();
            }
            // The warning view is hidden whenever an item is bound.
            findViewById(R.id.arc_tv_warning).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the display name for a code within one constant type, such as "memberSize", and
     * falls back to "未选择".
     */
    private String getStr(String type,String constantType) {
        String str;
        BaseInfro baseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(type,constantType);
        if (baseInfro != null) {
            str = baseInfro.getName();
        } else {
            str="未选择";
        }
        return str;
    }

    /**
     * Binds the views, attaches the grid adapter and fixes the container heights. It is called
     * once, from initView.
     */
    private void findViews() {
        getMTitleTV().setText("登记单位");
        mCompanyNameET = (EditText) findViewById(R.id.arc_et_company);
        mLocationTV = (TextView) findViewById(R.id.arc_tv_location);//所在城市
        mAddressTV = (TextView) findViewById(R.id.arc_tv_address);//单位详细地址
        mAddressDetailTV = (TextView) findViewById(R.id.aca_tv_address_detail);
        mSizeTV = (TextView) findViewById(R.id.arc_tv_size);//人员规模
        mIndustryTV = (TextView) findViewById(R.id.arc_tv_industry);//所处行业
        mTypeTV = (TextView) findViewById(R.id.arc_tv_type);//单位类型
        MIntroductionTV = (EditText) findViewById(R.id.arc_et_introduction);
        mGridView = (NoScrollGridview) findViewById(R.id.arc_gv_album);

        adapter = new GridViewAdapter(this);
        // The grid's delete callback removes the same index from photos. The two lists must stay
        // in matching order for this to remove the right photo.
        adapter.setGridViewAdapterDeletePhotoListenser(new GridViewAdapter.GridViewAdapterDeletePhotoListenser() {
            @Override
            public void deletephoto(int position) {
                photos.remove(position);
            }
        });
        mGridView.setAdapter(adapter);
        mUplodeTV = (TextView) findViewById(R.id.arc_tv_upload);
        mNextBTN = (Button) findViewById(R.id.arc_btn_next);
        mNextBTN.setOnClickListener(this);

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        scrollLayout = (ViewGroup) findViewById(R.id.scroll_view);
        // Each child is measured with measure(0, 0), which is an UNSPECIFIED spec in both
        // directions, so it reports its natural height. For example, children of 200, 300 and 150
        // px give 650 px for both containers.
        int count = contentLayout.getChildCount();
        //累加所有子View的高度
        int tH = 0;
        for (int i = 0; i < count; i++) {
            //获取子View 高度
            View childView = contentLayout.getChildAt(i);
            //这样能拿到子view的宽高
            childView.measure(0, 0);
            tH += childView.getMeasuredHeight();
        }
        contentLayout.getLayoutParams().height = tH;
        scrollLayout.getLayoutParams().height = tH;
    }

    @Override
    public void bindView() {

    }

    /**
     * Handles every view that has this activity as its click listener, dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arc_tv_location:
                //选择所在城市
                break;
            case R.id.arc_tv_upload:
                Intent photoIntent = new Intent(this, com.photoselector.ui.PhotoSelectorActivity.class);
                // The picker may return at most 9 minus the photos already held; with 3 held, it
                // allows 6. Its result comes back under request code 0.
                photoIntent.putExtra("intent_photo_num_limit", 9 - photos.size());
                startActivityForResult(photoIntent, 0);
                break;
            case R.id.arc_tv_address:
                // With location off, a dialog offers the system location settings. That settings
                // screen also returns under request code 0, and case 0 acts only when the result
                // has a non-empty "photos" extra.
                if (!CommonUtils.gPSIsOPen(this)) {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
                    builder.setMessage("请先打开定位功能")
                            .setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 0);
                                }
                            });
                    mOpenLocationDialog = builder.create();
                    // A fresh dialog is built on each click, so this check only stops a show of a
                    // dialog that is already visible.
                    if (!mOpenLocationDialog.isShowing()) {
                        mOpenLocationDialog.show();
                    }
                } else {
                    Intent intent = new Intent(AddCompanyActivity.this, BaiduMapSearchLocation.class);
                    // Coordinates go to the map picker only when a latitude exists, and longitude
                    // is then parsed as well. The stored address is passed in every case.
                    if (!TextUtils.isEmpty(latitude)) {
                        intent.putExtra("latitude", Double.parseDouble(latitude));
                        intent.putExtra("longitude", Double.parseDouble(longitude));
                    }
                    intent.putExtra("address", address);
                    intent.putExtra("isCompany", true);
                    startActivityForResult(intent, GET_ADDRESS);
                }

                break;
            case R.id.arc_ll_member_size:
            case R.id.arc_tv_size:
                // The keyboard is hidden so the list dialog is not covered by it.
                mInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //选择单位规模
                datas = getDatas("memberSize");
                MyListViewDialog mSizeDialog = new MyListViewDialog(this, "请选择您的单位规模", getStr(datas),
                        new MyListViewDialog.OnDlgItemOnClickListener() {
                            @Override
                            public void onDlgItemOnClick(int position, String itemStr) {
                                mSizeTV.setText(itemStr);
                                // A refused entry records the code in the update request, and a
                                // new one in the register request. The same split applies to
                                // industry and type below.
                                if (isBeRefused) {
                                    mUpdateRegisterCompanyRequest.setMemberSize(datas.get(position).getCode());
                                } else {
                                    mRegisterCompanyRequest.setMemberSize(datas.get(position).getCode());
                                }
                            }
                        });
                mSizeDialog.show();

                break;
            case R.id.arc_ll_industry:
            case R.id.arc_tv_industry:
                //选择所在行业
                mInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                datas = getDatas("industry");
                MyListViewDialog mIndustryDialog = new MyListViewDialog(this, "请选择您的单位行业", getStr(datas),
                        new MyListViewDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        mIndustryTV.setText(itemStr);
                        if (isBeRefused) {
                            mUpdateRegisterCompanyRequest.setIndustry(datas.get(position).getCode());
                        } else {
                            mRegisterCompanyRequest.setIndustry(datas.get(position).getCode());
                        }
                    }
                });
                mIndustryDialog.show();
                break;
            case R.id.arc_ll_type:
            case R.id.arc_tv_type:
                //选择单位类别
                mInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                datas = getDatas("companyType");
                MyListViewDialog mTypeDialog = new MyListViewDialog(this, "请选择您的单位类别", getStr(datas),
                        new MyListViewDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        mTypeTV.setText(itemStr);
                        if (isBeRefused) {
                            mUpdateRegisterCompanyRequest.setCompanyType(datas.get(position).getCode());
                        } else {
                            mRegisterCompanyRequest.setCompanyType(datas.get(position).getCode());
                        }

                    }
                });

                mTypeDialog.show();
                break;
            // A company that already has an id skips validation. With authType "1" it opens the
            // next screen for result, so LOOK_BACK later locks and reloads this form. With "2" it
            // opens the screen without waiting for a result.
            case R.id.arc_btn_next:
                if ("1".equals(authType) && !TextUtils.isEmpty(mCompanyId)) {
                    Intent intent = new Intent(this, PerfectSelfInfoActivity.class);
                    intent.putExtra("authType", authType);
                    intent.putExtra("companyId", mCompanyId);
                    intent.putExtra("companyName", mCompanyNameET.getText().toString());
                    startActivityForResult(intent, LOOK_BACK);
                } else if (!TextUtils.isEmpty(mCompanyId) && "2".equals(authType)) {
                    Intent intent = new Intent(this, PerfectSelfInfoActivity.class);
                    intent.putExtra("authType", authType);
                    intent.putExtra("companyId", mCompanyId);
                    intent.putExtra("companyName", mCompanyNameET.getText().toString());
                    startActivity(intent);
                }else {
                    if (TextUtils.isEmpty(mCompanyNameET.getText().toString())) {
                        CustomToast.showToast(this, "请输入单位名称");
                        return;
                    }
                    // The typed name goes only into the register request. A refused entry keeps
                    // the name that bindIntent copied from companyItem.
                    mRegisterCompanyRequest.setCompanyName(mCompanyNameET.getText().toString());
                    if (TextUtils.isEmpty(mAddressTV.getText().toString())) {
                        CustomToast.showToast(this, "请选择单位详细地址");
                        return;
                    }
                    if (TextUtils.isEmpty(mSizeTV.getText().toString())) {
                        CustomToast.showToast(this, "请选择单位规模");
                        return;
                    }
                    if (TextUtils.isEmpty(mIndustryTV.getText().toString())) {
                        CustomToast.showToast(this, "请选择单位行业");
                        return;
                    }
                    if (TextUtils.isEmpty(mTypeTV.getText().toString())) {
                        CustomToast.showToast(this, "请选择单位类型");
                        return;
                    }
                    // At least one photo, local or from the server, is required.
                    if (photos.size() < 1) {
                        CustomToast.showToast(this, "请上传认证资料");
                        return;
                    }

                    // The progress dialog cannot be cancelled and the button stays disabled until
                    // registerCompany, UpdateRegisterCompany or an upload failure enables it again.
                    progressDialogHelper.startProgressBar(this, "正在注册，请稍后...");
                    progressDialogHelper.setCancelable(false);
                    mNextBTN.setClickable(false);
                    uploadImg();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Code list for the dialog that is currently open. The dialog callbacks index into it by
     * position.
     */
    private ArrayList<BaseInfro> datas = null;

    /**
     * Reads the editable code list for one constant type from the local database.
     */
    private ArrayList<BaseInfro> getDatas(String type) {
        return BaseDBManager.getInstance().getCardsForEdit(type);
    }

    /**
     * Turns the code list into dialog labels. Names equal to "未选", "不限", "未选择" or "无" are dropped.
     */
    private ArrayList<String> getStr(ArrayList<BaseInfro> datas) {
        ArrayList<String> strings = new ArrayList<>();
        for (BaseInfro baseInfro : datas) {
            if (!"未选".equals(baseInfro.getName()) && !"不限".equals(baseInfro.getName())
                    && !"未选择".equals(baseInfro.getName()) && !"无".equals(baseInfro.getName())) {
                strings.add(baseInfro.getName());
            }
        }
        return strings;
    }

    /**
     * Comma-terminated server paths of the photos that uploadImg did not upload. They are appended
     * to cardPic in the refused flow.
     */
    String webUrl="";

    /**
     * Photos whose isChecked() is false are treated as already on the server. Their paths are
     * appended to webUrl, each followed by a comma, and they are removed from a copy of photos, so
     * the field stays in step with the grid for another try. After a removal, i and picLength both
     * step back so the shifted item is checked at the same index.
     * Example: [web A, local B] becomes webUrl "A," and the copy [B].
     */
    private void uploadImg() {
        final List<PhotoModel> photos = new ArrayList<>(this.photos);
        webUrl = "";
        StringBuffer sb = new StringBuffer();
        int picLength = photos.size();
        for (int i = 0; i < picLength; i++) {
            // Guards the read, because the copy shrinks while the loop runs.
            if (i < photos.size()) {
                sb.append(photos.get(i).getOriginalPath() + "\r\n");
                if (!photos.get(i).isChecked()) {
                    webUrl=webUrl+ photos.get(i).getOriginalPath()+",";
                    photos.remove(i);
                    // 删除后下一项移到当前位置，需要重新检查
                    i--;
                    picLength--;
                }
            }
        }
        // A refused entry with no new local photos is submitted without an upload. For example,
        // [web A, web B] gives cardPic "A,B,".
        if(isBeRefused&&photos.size()==0){
            cardPic = webUrl;
            UpdateRegisterCompany();
        }else{
            // Otherwise the first photo left in the copy is logged before the upload starts.
            String url = photos.get(0).getOriginalPath();
            LogHelper.v(TAG, url);
            final StringBuilder _builder = new StringBuilder();
            if (photos != null && !photos.isEmpty()) {
                // The uploader reports each stored file, then overall success or failure. Only the
                // success path goes on to a server request.
                CommonImageUploader imageUploader = new CommonImageUploader();
                imageUploader.setRecordUploadListener(new CommonImageUploader.RecordUploadListener() {
                    @Override
                    public void onRecordUploading(int prossenCount) {

                    }

                    @Override
                    public void onOneItemOfRecordUploadSuccess(int uploadCount,
                                                               PhotoModel pmodel, final String onServerName) {
                        String t = String.format("--- onRecordUploading %d %s %s ",
                                uploadCount, pmodel.getOriginalPath(), onServerName);
                        LogHelper.d(TAG, "--- onRecordUploading " + t);
                        // Each returned server name is added with a trailing comma. For example,
                        // two files give "x.jpg,y.jpg,".
                        _builder.append(onServerName).append(",");
                    }

                    @Override
                    public void onRecordUploadSuccess() {
                        LogHelper.d(TAG, "--- onRecordUploadSuccess " + _builder.toString());
                        // For a refused entry, the server paths that were kept are added after the
                        // new names. For example, "n1.jpg," plus "A," gives "n1.jpg,A,".
                        AddCompanyActivity.this.cardPic = _builder.toString();
                        if(isBeRefused){
                            AddCompanyActivity.this.cardPic += webUrl;
                            UpdateRegisterCompany();
                        }else{
                            // A new registration sends only the names returned by the upload.
                            registerCompany();
                        }

                    }

                    @Override
                    public void onRecordUploadFail() {
                        LogHelper.d(TAG, "--- onRecordUploadFail ");
                        // On failure the progress dialog stops and the button can be pressed
                        // again. Because uploadImg worked on a copy, photos still holds every item
                        // for the next try.
                        progressDialogHelper.stopProgressBar();
                        mNextBTN.setClickable(true);
                        CustomToast.showToast(AddCompanyActivity.this, "网络异常，请稍后重试");
                    }
                });
                imageUploader.uploadImageList(photos);
            }
        }



    }


    /**
     * 请求登记单位
     */
    private void registerCompany() {
        // Re-enables the button, fills the remaining register fields from the form and location
        // state, and posts the request. On "ok" it opens the next screen for result.
        mNextBTN.setClickable(true);
        mRegisterCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mRegisterCompanyRequest.setDescription(MIntroductionTV.getText().toString());
        mRegisterCompanyRequest.setCardPic(cardPic);
        mRegisterCompanyRequest.setAddress(address);
        mRegisterCompanyRequest.setCityCode(cityCode);
        mRegisterCompanyRequest.setLongitude(longitude);
        mRegisterCompanyRequest.setLatitude(latitude);
        mRegisterCompanyRequest.setProvinceCode(provinceCode);
        mRegisterCompanyRequest.setAreaCode(area);
        mHttpProxy.post(mRegisterCompanyRequest, new HttpProxy.OnResponse<RegisterCompanyResponse>() {
            @Override
            public void onResponse(RegisterCompanyResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                progressDialogHelper.stopProgressBar();
                if ("ok".equals(result.getResult())) {
                    CustomToast.showToast(AddCompanyActivity.this, "单位登记成功~");
                    Intent intent = new Intent(AddCompanyActivity.this, PerfectSelfInfoActivity.class);
                    intent.putExtra("authType", authType);
                    // The new id is kept so that bindIntent loads the saved company after
                    // LOOK_BACK instead of showing a blank form.
                    mCompanyId = result.getCompanyId();
                    intent.putExtra("companyId", mCompanyId);
                    intent.putExtra("companyName", mCompanyNameET.getText().toString());
                    startActivityForResult(intent, LOOK_BACK);
                    // The user's company id is filled in only if the user had none.
                    if (TextUtils.isEmpty(BaseInfo.getInstance().getmUserInfo().getCompanyId())) {
                        BaseInfo.getInstance().getmUserInfo().setCompanyId(mCompanyId);
                    }
                    // When the screen was opened with an "em_msg" extra, the
                    // "intent_action_refresh" broadcast is sent.
                    EMMessage message = getIntent().getParcelableExtra("em_msg");
                    if (message != null) {
                        sendBroadcast(new Intent("intent_action_refresh"));
                    }
                } else {
                    CustomToast.showToast(AddCompanyActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // On a network error only the progress dialog stops. The button was already made
                // clickable before the request.
                progressDialogHelper.stopProgressBar();
                CustomToast.showToast(AddCompanyActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    /**
     * Same flow as registerCompany, but for a refused entry. companyItem must be non-null, because
     * both the request and the stored id take its company id.
     */
    private void UpdateRegisterCompany() {
        mNextBTN.setClickable(true);
        mUpdateRegisterCompanyRequest.setCompanyId(companyItem.getCompanyId());
        mUpdateRegisterCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mUpdateRegisterCompanyRequest.setDescription(MIntroductionTV.getText().toString());
        mUpdateRegisterCompanyRequest.setCardPic(cardPic);
        mUpdateRegisterCompanyRequest.setAddress(address);
        mUpdateRegisterCompanyRequest.setCityCode(cityCode);
        mUpdateRegisterCompanyRequest.setLongitude(longitude);
        mUpdateRegisterCompanyRequest.setLatitude(latitude);
        mUpdateRegisterCompanyRequest.setProvinceCode(provinceCode);
        mUpdateRegisterCompanyRequest.setAreaCode(area);
        // The response carries no company id, so the id reused for the next screen comes from
        // companyItem.
        mHttpProxy.post(mUpdateRegisterCompanyRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                progressDialogHelper.stopProgressBar();
                if ("ok".equals(result.getResult())) {
                    CustomToast.showToast(AddCompanyActivity.this, "单位登记成功~");
                    Intent intent = new Intent(AddCompanyActivity.this, PerfectSelfInfoActivity.class);
                    intent.putExtra("authType", authType);
                    mCompanyId = companyItem.getCompanyId();
                    intent.putExtra("companyId", mCompanyId);
                    intent.putExtra("companyName", mCompanyNameET.getText().toString());
                    startActivityForResult(intent, LOOK_BACK);
                    if (TextUtils.isEmpty(BaseInfo.getInstance().getmUserInfo().getCompanyId())) {
                        BaseInfo.getInstance().getmUserInfo().setCompanyId(mCompanyId);
                    }
                    EMMessage message = getIntent().getParcelableExtra("em_msg");
                    if (message != null) {
                        sendBroadcast(new Intent("intent_action_refresh"));
                    }
                } else {
                    CustomToast.showToast(AddCompanyActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                progressDialogHelper.stopProgressBar();
                CustomToast.showToast(AddCompanyActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }


    /**
     * Handles three request codes: the map picker, the photo picker or location settings (both 0),
     * and the return from PerfectSelfInfoActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GET_ADDRESS:
                //选择地址
                if (data != null) {
                    // The address is stored in the "name\ndetail" form that bindValus splits. For
                    // example, "Tower" and "Road 1" give "Tower\nRoad 1".
                    address = data.getStringExtra("name") + "\n" + data.getStringExtra("address_detail");
                    String name = data.getStringExtra("name");
                    String adDetail = "(" + data.getStringExtra("address_detail") + ")";
                    longitude = data.getStringExtra("longitude");
                    latitude = data.getStringExtra("latitude");
                    cityCode = data.getStringExtra("cityCode");
                    provinceCode = data.getStringExtra("provinceCode");
                    area = data.getStringExtra("area");
                    mAddressTV.setText(name);
                    if (TextUtils.isEmpty(adDetail)) {
                        mAddressDetailTV.setVisibility(View.GONE);
                    } else {
                        mAddressDetailTV.setText(adDetail);
                        mAddressDetailTV.setVisibility(View.VISIBLE);
                    }

                }
                break;
            // Request code 0 is shared by the photo picker and the location settings screen. Only
            // a result with a non-empty "photos" list changes anything.
            case 0:
                //选取照片返回
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    List<PhotoModel> urls = (List<PhotoModel>) bundle.getSerializable("photos");
                    if (urls != null && !urls.isEmpty()) {
                        // New photos are added to both photos and the adapter's array, in the same
                        // order, so their indexes stay aligned.
                        photos.addAll(urls);
                        adapter.getArrays().addAll(urls);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // Any return from the next screen locks the form first, then reloads it through
            // bindIntent using the held company id.
            case LOOK_BACK:
                //从PerfectSelfInfoActivity返回
                setDisClickable();
                bindIntent();
                break;
            default:
                break;
        }
    }

    /**
     * Locks the name input and the picker views. In the refused path, bindIntent runs right after
     * this and sets the click listeners again, and setting a listener in Android makes a view
     * clickable again.
     */
    private void setDisClickable() {
        mCompanyNameET.setFocusable(false);
        mLocationTV.setClickable(false);
        mAddressTV.setClickable(false);
        mSizeTV.setClickable(false);
        mIndustryTV.setClickable(false);
        mTypeTV.setClickable(false);
    }

}
