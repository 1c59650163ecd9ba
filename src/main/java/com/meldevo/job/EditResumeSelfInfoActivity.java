/*
 * Lets the user edit the personal section of a job resume and hands the edited record back to the
 * calling screen. initView reads the passed UserInfoItem, copies its picker-backed fields into a
 * shared save request and fills the views; bindView separately loads the user's company history.
 * Each picker (sex, education, birthday, city, company, avatar) writes its choice into both the
 * request and userItem, so the two stay in step. The save button checks the typed fields, copies
 * them into the request and posts it; on success the updated userItem is returned as the activity
 * result.
 */
package com.meldevo.job;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.company.GetUserCompanyHistoryListRequest;
import com.meldevo.common.bean.company.GetUserCompanyHistoryListResponse;
import com.meldevo.common.bean.job.SaveJobResumeUserInfoRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.AreaDBManager;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.MyListViewDialog.OnDlgItemOnClickListener;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.common.view.ScrollCheckView.ClickScrollListenser;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.item.CityAction;
import com.meldevo.usercenter.item.CompanyContent;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import com.meldevo.usercenter.item.ProvinceEntity;
import com.renneza.view.SetItemTxtView;
import com.renneza.widget.pickerview.TimePickerView;
import com.renneza.widget.pickerview.TimePickerView.OnTimeSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 简历基本信息
 */

public class EditResumeSelfInfoActivity extends ToolBarActivity implements View.OnClickListener {
    /** 求职者 (自己) */
    public static final String INTENT_USERINFOITEM = "intent_userInfoItem";
    /**
     * Request code that onActivityResult matches to read a company item from the
     * intent_data_result_company extra; it differs from CHOOSE_IMAGE (290 vs 292) so the two
     * results can be told apart.
     */
    private static final int PICK_COMPANY_OK = 290;
    // 显示的Item
    private ImageView mHeadIV;
    private EditText mNameET;
    private SetItemTxtView mSexSIV;
    private SetItemTxtView mLiveSIV;
    private SetItemTxtView mCompanySIV;
    private SetItemTxtView mBirthSIV;
    private SetItemTxtView mEduSIV;
    private EditText mPhoneET;
    private EditText mEmailET;

    /**
     * Starts as the caller's item, or as an empty item when none was passed. Every picker mutates
     * it, and it is sent back to the caller once a save succeeds.
     */
    private UserInfoItem userItem; // 修改后的item

    // 头像选择
    private final int CHOOSE_IMAGE = 292;

    private HttpProxy httpProxy;
    /**
     * Built up one field at a time as pickers are used; the name, phone, email and token are only
     * copied in by saveEdit.
     */
    SaveJobResumeUserInfoRequest saveJobResumeUserInfoRequest = new SaveJobResumeUserInfoRequest();


    /**
     * Holds whichever list (sex or edu) was loaded most recently. The dialog callbacks index it by
     * position, so it must be the same list whose names were given to the dialog.
     */
    private ArrayList<BaseInfro> datas = null;          // 性别等列表
    /**
     * Stays null until the company-history response arrives. After an ok response it holds the
     * history plus one trailing "不显示" entry with an empty id, so a size of 1 means there is no
     * real company.
     */
    private ArrayList<CompanyItem> companyItems;        // 原单位列表


    // 生日与城市选择
    private TimePickerView pvTime;
    /**
     * Supplies the province list and the cities of a given province for the location picker.
     */
    private CityAction cityAction;


    /**
     * Province and city IDs used only to preselect the two picker wheels; 0 means none, which
     * lands on the first rows because the position helpers return 0 when no ID matches.
     */
    private int province;
    private int city;

    /**
     * Prompt shown when the user has no authenticated company and opens the company picker.
     */
    private Dialog mCompanyAuthDialog;


    /**
     * Two-wheel province/city picker. Its listener callbacks read listProvinces and listCities, so
     * both lists are fields rather than locals.
     */
    private ScrollCheckView mScrollCheckView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_resume_self_info);

        // May be null; setValues then replaces it with an empty item so the picker callbacks can
        // still write into it.
        userItem = (UserInfoItem) getIntent().getSerializableExtra(INTENT_USERINFOITEM);
        httpProxy = new HttpProxy(this);

        mScrollCheckView = new ScrollCheckView(this);
        cityAction = new CityAction(this);

        findViews();
        // Must run after findViews, because it writes into the views that findViews looks up.
        setValues();
    }

    private void setValues() {
        if (null != userItem) {

            // Pre-fills the request with the current values so that saving without reopening a
            // picker resubmits them instead of sending them empty.
            saveJobResumeUserInfoRequest.setSex(userItem.getSex() == 0 ? null : "" + userItem.getSex());
            // Like sex above, these copies mean an untouched picker still sends its existing value
            // when the user saves.
            saveJobResumeUserInfoRequest.setCompanyId(userItem.getCompanyId());
            saveJobResumeUserInfoRequest.setPortraitUrl(userItem.getPortraitUrl());
            saveJobResumeUserInfoRequest.setEdu(userItem.getEdu());
            saveJobResumeUserInfoRequest.setCityCode(userItem.getCityCode());
            saveJobResumeUserInfoRequest.setProvinceCode(userItem.getProvinceCode());
            saveJobResumeUserInfoRequest.setBirthday(userItem.getBirthday());


            // Loads the portrait through its circular-thumbnail URL, with the default head image
            // as placeholder.
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(userItem.getPortraitUrl()), mHeadIV, R.mipmap.head);
            mNameET.setText(userItem.getRealName());
            // setSTV maps the numeric code to a label through the base-info table; a code with no
            // row, such as sex 0, leaves the layout's default text.
            setSTV(mSexSIV, "" + userItem.getSex(), "sex");
            // The city label is shown only when a code is present and the area database knows it;
            // otherwise the row keeps its default text.
            if (!TextUtils.isEmpty(userItem.getCityCode())) {
                CityEntity cityEntity = AreaDBManager.getInstance().getCity(userItem.getCityCode());
                if (null != cityEntity) {
                    mLiveSIV.setDescription(cityEntity.getCity());
                }
            }
            if (!TextUtils.isEmpty(userItem.getCompanyName())) {
                mCompanySIV.setDescription(userItem.getCompanyName());
            }
            if (!TextUtils.isEmpty(userItem.getBirthday())) {
                mBirthSIV.setDescription(userItem.getBirthday());
            }
            setSTV(mEduSIV, "" + userItem.getEdu(), "edu");
            mPhoneET.setText(userItem.getPhone());
            mEmailET.setText(userItem.getEmail());
        } else {
            userItem = new UserInfoItem();
        }
    }

    private void findViews() {
        // The right toolbar button is the save action and is handled in onClick under
        // R.id.toolbar_right.
        getMTitleTV().setText("编辑简历");

        getRightBtn().setText("保存");
        getRightBtn().setOnClickListener(this);

        mHeadIV = (ImageView) findViewById(R.id.aersi_iv_head);
        mNameET = (EditText) findViewById(R.id.aersi_et_name);
        mSexSIV = (SetItemTxtView) findViewById(R.id.aersi_stv_sex);
        mLiveSIV = (SetItemTxtView) findViewById(R.id.aersi_stv_live);
        mCompanySIV = (SetItemTxtView) findViewById(R.id.aersi_stv_company);
        mBirthSIV = (SetItemTxtView) findViewById(R.id.aersi_stv_birth);
        mEduSIV = (SetItemTxtView) findViewById(R.id.aersi_stv_edu);
        mPhoneET = (EditText) findViewById(R.id.aersi_et_phone);
        mEmailET = (EditText) findViewById(R.id.aersi_et_email);

        mHeadIV.setOnClickListener(this);
        findViewById(R.id.aersi_tv_head).setOnClickListener(this);
        mSexSIV.setOnClickListener(this);
        mLiveSIV.setOnClickListener(this);
        mCompanySIV.setOnClickListener(this);
        mBirthSIV.setOnClickListener(this);
        mEduSIV.setOnClickListener(this);
    }

    @Override
    public void bindView() {

        // Uses its own HttpProxy rather than the field; the response only fills companyItems and
        // touches no views.
        GetUserCompanyHistoryListRequest mGetUserCompanyHistoryListRequest = new GetUserCompanyHistoryListRequest();
        HttpProxy mHttpProxy = new HttpProxy(this);
        mGetUserCompanyHistoryListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mHttpProxy.post(mGetUserCompanyHistoryListRequest, new HttpProxy.OnResponse<GetUserCompanyHistoryListResponse>() {
            @Override
            public void onResponse(GetUserCompanyHistoryListResponse result) {
                // In both ok branches a "不显示" entry with an empty id is appended. For example, a
                // history of 2 companies becomes a list of 3, and an empty history becomes a list
                // of 1, which onClick treats as having no authenticated company.
                if ("ok".equals(result.getResult())) {
                    if (result.getHistoryCompanyMapList().size() > 0) {
                        // Keeps the list returned by the response and appends the extra entry to
                        // it directly.
                        companyItems = result.getHistoryCompanyMapList();
                        CompanyItem companyItem = new CompanyItem();
                        companyItem.setCompanyName("不显示");
                        companyItem.setCompanyId("");
                        companyItems.add(companyItem);
                    } else {

                        companyItems = new ArrayList<CompanyContent.CompanyItem>();
                        CompanyItem companyItem = new CompanyItem();
                        companyItem.setCompanyName("不显示");
                        companyItem.setCompanyId("");
                        companyItems.add(companyItem);
                    }


                } else {
                    // On a non-ok result, and on a network error, companyItems stays null, so the
                    // company row keeps showing the loading toast.
                    CustomToast.showToast(EditResumeSelfInfoActivity.this, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(EditResumeSelfInfoActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 头像选择
            case R.id.aersi_iv_head:
            // The image and the text beside it both open the selector, capped at one photo and
            // flagged as a head picture.
            case R.id.aersi_tv_head: {
                Intent intent = new Intent(EditResumeSelfInfoActivity.this, PhotoSelectorActivity.class);
                intent.putExtra("intent_photo_num_limit", 1);
                intent.putExtra("isHead", true);
                startActivityForResult(intent, CHOOSE_IMAGE);
            }
            break;

            case R.id.aersi_stv_sex: {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard left open by the name, phone or email field before the
                // list dialog appears.
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                datas = getDatas("sex");
                new MyListViewDialog(EditResumeSelfInfoActivity.this, "请选择性别", getStr(datas), new OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        mSexSIV.setDescription(itemStr);
                        // The chosen row's code goes into both the request and userItem; the label
                        // goes to the row.
                        saveJobResumeUserInfoRequest.setSex(datas.get(position).getCode());
                        userItem.setSex(datas.get(position).getCode());
                    }
                }).show();
            }
            break;

            case R.id.aersi_stv_birth: {
                Calendar calendar = Calendar.getInstance();
                final int year = calendar.get(Calendar.YEAR);
                // Sets the picker's starting day: January 1 of the current year when no birthday
                // is stored, otherwise the stored day. A fixed time is appended so the text
                // matches the date-time pattern; for example "1990-05-03" becomes "1990-05-03
                // 12:10:12". If parsing fails, date stays null and only the stack trace is
                // printed.
                String startDateText = "";
                if (TextUtils.isEmpty(userItem.getBirthday())) {
                    startDateText = year + "-01-01 12:10:12";
                } else {
                    startDateText = userItem.getBirthday() + " 12:10:12";
                }
                pvTime = new TimePickerView(
                        this, TimePickerView.Type.YEAR_MONTH_DAY);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = sdf.parse(startDateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Allows birth years from 79 years before the current year up to 18 years before
                // it.
                pvTime.setRange(year - 79, year - 18);
                pvTime.setTime(date);
                pvTime.setCyclic(false);
                pvTime.setCancelable(true);
                // 时间选择后回调
                pvTime.setOnTimeSelectListener(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The same formatted day string is stored in the request, shown on the row
                        // and kept in userItem.
                        saveJobResumeUserInfoRequest.setBirthday(CommonUtils.getDayTime(date));
                        mBirthSIV.setDescription(CommonUtils.getDayTime(date));
                        userItem.setBirthday(CommonUtils.getDayTime(date));
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        // Age is the difference of calendar years only, so month and day are
                        // ignored. For example, a birth year 30 years before now gives 30 even if
                        // this year's birthday has not yet passed.
                        userItem.setAge(year - c.get(Calendar.YEAR));
                    }
                });
                pvTime.show();
            }
            break;
            case R.id.aersi_stv_live: {
                // With no stored city the wheels start at ID 0, which means the first province and
                // first city. A stored code that the area database cannot find stops here without
                // opening the picker.
                listProvinces = cityAction.getDefaultProvinceList();
                if (TextUtils.isEmpty(userItem.getCityCode())) {
                    province = 0;
                    city = 0;
                } else {
                    CityEntity cityEntity = AreaDBManager.getInstance().getCity(userItem.getCityCode());
                    if (null == cityEntity) {
                        break;
                    }
                    city = cityEntity.getCityID();
                    province = cityEntity.getFatherID();
                }

                // Loads the cities of the preselected province. When the province ID is not in the
                // list, position 0 is used, so the first province's cities are shown.
                listCities = cityAction.getCityListByProvinceId(listProvinces.get(getProvincePosition(listProvinces, province)).getProvinceID());

                ArrayList<String> cityStr = new ArrayList<String>();
                for (CityEntity entity : listCities) {
                    cityStr.add(entity.getCity());
                }

                // Opens the picker with province names, city names and the starting row of each
                // wheel.
                mScrollCheckView.showDialog(getProvince(listProvinces), cityStr, getProvincePosition(listProvinces, province), getCityPosition(listCities, city));
                mScrollCheckView.setClickScrollListenser(new ClickScrollListenser() {
                    @Override
                    public void clickOK(int position, int position1) {
                        // position1 indexes listCities, which scrollOverListenser replaces whenever
                        // the province wheel moves. That keeps it in step with the cities
                        // currently shown.
                        mLiveSIV.setDescription(listProvinces.get(position).getProvince() + " " + listCities.get(position1).getCity());
                        // IDs are stored as strings in both the request and userItem, the same
                        // form setValues reads back through getCityCode.
                        saveJobResumeUserInfoRequest.setProvinceCode("" + listProvinces.get(position).getProvinceID());
                        saveJobResumeUserInfoRequest.setCityCode("" + listCities.get(position1).getCityID());
                        userItem.setProvinceCode("" + listProvinces.get(position).getProvinceID());
                        userItem.setCityCode("" + listCities.get(position1).getCityID());
                    }

                    @Override
                    public void clickCancel() {
                    }

                    @Override
                    public void scrollOverListenser(int position) {
                        // Each time the province wheel stops, the city list is reloaded and the
                        // second wheel is redrawn with the new names.
                        listCities = cityAction.getCityListByProvinceId(listProvinces.get(position).getProvinceID());

                        ArrayList<String> cityStr = new ArrayList<String>();
                        for (CityEntity entity : listCities) {
                            cityStr.add(entity.getCity());
                        }

                        mScrollCheckView.refreshData(cityStr);
                    }
                });
            }
            break;

            case R.id.aersi_stv_edu: {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // Same flow as the sex picker, using the edu base-info list.
                datas = getDatas("edu");
                new MyListViewDialog(EditResumeSelfInfoActivity.this, "请选择学历", getStr(datas), new OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        mEduSIV.setDescription(itemStr);
                        saveJobResumeUserInfoRequest.setEdu(datas.get(position).getCode());
                        userItem.setEdu(datas.get(position).getCode());
                    }
                }).show();
            }
            break;

            case R.id.aersi_stv_company: {
                // The history request in bindView has not come back yet, or it failed.
                if (null == companyItems) {
                    CustomToast.showToast(this, "正在加载中，请稍后");
                    break;
                }
                // Only the appended "不显示" entry is present, so the user is offered to hide the
                // company or go and authenticate one.
                if (companyItems.size() <= 1) {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(EditResumeSelfInfoActivity.this);
                    builder.setMessage("您还未 进行单位认证，请先进行单位认证").setCancelable(true).setNegativeButton("不显示", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Hiding clears the name and id and marks the company as not
                            // authenticated; the request gets an empty company id.
                            mCompanySIV.setDescription("不显示");
                            userItem.setCompanyName("");
                            userItem.setCompanyId("");
                            userItem.setIsCompanyAuth(false);
                            saveJobResumeUserInfoRequest.setCompanyId("");
                        }
                    }).setPositiveButton("前去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens company search in registration mode without waiting for a
                            // result.
                            Intent intent = new Intent(EditResumeSelfInfoActivity.this, SearchCompanyActivity.class);
                            intent.putExtra("isRegisterCompany", true);
                            startActivity(intent);
                        }
                    });
                    mCompanyAuthDialog = builder.create();

                    // The dialog is newly created on each click, so this check passes and it is
                    // shown.
                    if (!mCompanyAuthDialog.isShowing()) {
                        mCompanyAuthDialog.show();
                    }

                } else {
                    // ChooseBaseInfoUtil.getCompanys builds the labels from companyItems, and the
                    // tapped position indexes that same list. Picking the trailing entry stores
                    // its "不显示" name and empty id.
                    new MyListViewDialog(EditResumeSelfInfoActivity.this, "请选择单位", ChooseBaseInfoUtil.getCompanys(companyItems), new OnDlgItemOnClickListener() {
                        @Override
                        public void onDlgItemOnClick(int position, String itemStr) {
                            saveJobResumeUserInfoRequest.setCompanyId(companyItems.get(position).getCompanyId());
                            userItem.setCompanyName(companyItems.get(position).getCompanyName());
                            userItem.setCompanyId(companyItems.get(position).getCompanyId());
                            // The authentication flag is taken from the chosen history entry's
                            // isOffice value.
                            userItem.setIsCompanyAuth(companyItems.get(position).isOffice());
                            mCompanySIV.setDescription(companyItems.get(position).getCompanyName());
                        }
                    }).show();


                }

            }
            break;
            case R.id.toolbar_right:
                // Checks run in this order and stop at the first failure, each with its own toast:
                // empty name, phone shorter than 11 characters, name longer than 7 characters, and
                // a non-empty email without "@". A blank email passes.
                if (TextUtils.isEmpty(mNameET.getText().toString())) {
                    CustomToast.showToast(this, "真实姓名不能为空");
                    break;
                }

                if (mPhoneET.getText().toString().length() < 11) {
                    CustomToast.showToast(this, "手机号码应为11位");
                    break;
                }

                if (mNameET.getText().toString().length() > 7) {
                    CustomToast.showToast(this, "真实姓名不能超过七个字");
                    break;
                }

                if (!TextUtils.isEmpty(mEmailET.getText().toString()) && !mEmailET.getText().toString().contains("@")) {
                    CustomToast.showToast(this, "请输入正确的邮箱格式");
                    break;
                }

                saveEdit();

                break;
            default:
                break;
        }

    }

    private void saveEdit() {
        // The typed fields are read only now, at save time; the picker fields were already written
        // into the request by their callbacks.
        saveJobResumeUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        saveJobResumeUserInfoRequest.setPhone(mPhoneET.getText().toString());
        saveJobResumeUserInfoRequest.setEmail(mEmailET.getText().toString());
        saveJobResumeUserInfoRequest.setRealName(mNameET.getText().toString());

        httpProxy.post(saveJobResumeUserInfoRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {

                if (result.isResultOk()) {
                    Intent intent = new Intent();
                    // userItem gets the same text values that were sent, so the caller receives
                    // what the server saved.
                    userItem.setPhone(mPhoneET.getText().toString());
                    userItem.setEmail(mEmailET.getText().toString());
                    userItem.setRealName(mNameET.getText().toString());
                    // The caller reads the edited item under the same key as INTENT_USERINFOITEM,
                    // with result code EDITTYPE_PERSON.
                    intent.putExtra("intent_userInfoItem", userItem);
                    setResult(MyResumeActivity.EDITTYPE_PERSON, intent);
                    finish();
                } else {
                    // On a rejected save the user sees entry 1 of the message list and the screen
                    // stays open.
                    CustomToast.showToast(EditResumeSelfInfoActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showNetworkExceptionToast(EditResumeSelfInfoActivity.this, null);
            }
        });
    }

    private ArrayList<BaseInfro> getDatas(String type) {
        // Loads the editable base-info rows of the given type ("sex" or "edu") from BaseDBManager.
        return BaseDBManager.getInstance().getCardsForEdit(type);
    }

    /**
     * 得到String
     *
     * @param datas
     * @return
     */
    private ArrayList<String> getStr(ArrayList<BaseInfro> datas) {
        // Keeps the order of datas, so a dialog position maps back to the same element.
        ArrayList<String> strings = new ArrayList<String>();
        for (BaseInfro baseInfro : datas) {
            strings.add(baseInfro.getName());
        }
        return strings;
    }

    /**
     * 根据基础code设定SetTxtView的值
     *
     * @param mSTV 要设定的控件
     * @param code 设定的code
     * @param type 用于从数据库中读取具体的值
     */
    private void setSTV(SetItemTxtView mSTV, String code, String type) {
        // Looks up the row for this code and type; with no row the control's text is left as it
        // was.
        BaseInfro mBaseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(code, type);
        if (mBaseInfro != null) {
            mSTV.setDescription(mBaseInfro.getName());
        }
    }


    /**
     * 操作返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first; then the request code picks the branch.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_COMPANY_OK:
                if (null != data) {
                    // A returned company sets the request's company id and updates the name in
                    // userItem and on the row.
                    CompanyContent.CompanyItem mCompanyItem = (CompanyContent.CompanyItem) data.getSerializableExtra("intent_data_result_company");

                    saveJobResumeUserInfoRequest.setCompanyId(mCompanyItem.getCompanyId());
                    userItem.setCompanyName(mCompanyItem.getCompanyName());
                    mCompanySIV.setDescription(mCompanyItem.getCompanyName());
                }
                break;
            case CHOOSE_IMAGE:
                // Only the selector's result with a non-empty photos extra starts an upload.
                if (data != null && data.getExtras() != null) {
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (photos != null && !photos.isEmpty()) {
                        StringBuffer sb = new StringBuffer();
                        for (PhotoModel photo : photos) {
                            sb.append(photo.getOriginalPath() + "\r\n");
                        }
                        // Path of the first chosen photo.
                        final String url = photos.get(0).getOriginalPath();// 选择后的头像url
                        final StringBuilder builder = new StringBuilder();

                        if (photos != null && !photos.isEmpty()) {
                            // Uploads the chosen photos. Each uploaded item appends its
                            // server-side name to builder, and only the overall success callback
                            // stores the result.
                            ImageUploader imageUploader = new ImageUploader();

                            imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
                                @Override
                                public void onRecordUploading(int count) {
                                }

                                @Override
                                public void onOneItemOfRecordUploadSuccess(
                                        int index, PhotoModel photoModel,
                                        String onServerName) {
                                    // With the selector capped at one photo, builder ends up
                                    // holding that single server name; several photos would be
                                    // joined with no separator.
                                    builder.append(onServerName);

                                }

                                @Override
                                public void onRecordUploadSuccess() {
                                    // The server name becomes the portrait URL in both the request
                                    // and userItem, so the next save sends the new avatar.
                                    saveJobResumeUserInfoRequest.setPortraitUrl(builder.toString());
                                    userItem.setPortraitUrl(builder.toString());
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The image load is posted through handler. It was
                                            // created with the activity, so the view update runs
                                            // on the activity's thread and not on the worker.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(userItem.getPortraitUrl()), mHeadIV, R.mipmap.head);
                                                }
                                            });
                                        }
                                    }).start();

                                }

                                @Override
                                public void onRecordUploadFail() {
                                }

                            });

                            imageUploader.uploadImageList(photos);
                        }

                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Created during activity construction and bound to that thread's looper; used to bring the
     * avatar refresh back to the UI thread.
     */
    Handler handler = new Handler();


    /**
     * Shared by the location click and the picker callbacks; listCities is replaced whenever the
     * province wheel moves.
     */
    List<ProvinceEntity> listProvinces = null;
    List<CityEntity> listCities = null;

    /**
     * Linear search that returns the index of the matching province ID, or 0 when none matches.
     * For IDs [11, 12, 13], code 13 gives 2, and code 0 gives 0.
     */
    private int getProvincePosition(List<ProvinceEntity> datas, int code) {
        int i = 0;
        for (ProvinceEntity provinceEntity : datas) {
            if (provinceEntity.getProvinceID() == code) {
                return i;
            } else {
                i++;
            }
        }
        return 0;
    }

    /**
     * Same search over cities: the index of the matching city ID, or 0 when none matches, so an
     * unknown city selects the first row.
     */
    private int getCityPosition(List<CityEntity> datas, int code) {
        int i = 0;
        for (CityEntity cityEntity : datas) {
            if (cityEntity.getCityID() == code) {
                return i;
            } else {
                i++;
            }
        }
        return 0;
    }


    /**
     * Province names in list order, so a wheel position indexes listProvinces directly in clickOK
     * and scrollOverListenser.
     */
    private ArrayList<String> getProvince(List<ProvinceEntity> listProvinces) {

        ArrayList<String> strings = new ArrayList<String>();
        for (ProvinceEntity provinceEntity : listProvinces) {
            strings.add(provinceEntity.getProvince());
        }
        return strings;
    }


}
