/*
 * Collects the fields of a new event and posts them to the server as one creation request. Each
 * picker, sub-screen or dialog writes its part into the shared request object as soon as the user
 * chooses it, and onActivityResult copies the results of the place, invite, introduction and cover
 * screens into fields and into that request. Publishing checks the required inputs, then chains
 * the steps: upload the cover, then upload the description photos, then fill the remaining fields
 * and post. Each upload failure and each failed post re-enables the publish button and stops the
 * progress dialog, so the user can try again. Back presses always go through a confirmation
 * dialog.
 */
package com.meldevo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.active.CreateOutlineAcitveRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.AreaDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.view.SetItemTxtAndArrowView;
import com.renneza.view.SetItemTxtView;
import com.renneza.widget.alertview.OnDismissListener;
import com.renneza.widget.alertview.OnItemClickListener;
import com.renneza.widget.pickerview.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for creating an event; it is also its own click listener for the toolbar button and every
 * form row.
 */
public class CreateActiveActivity extends ToolBarActivity implements View.OnClickListener, OnItemClickListener, OnDismissListener {
    /**
     * Request codes for the sub-screens started with startActivityForResult; onActivityResult
     * tells the results apart by these values.
     */
    private static final int GET_PLACE_OK = 289;
    private static final int GET_INVITE_OK = 290;
    private static final int GET_INTRODUCTION_OK = 291;
    private static final int CHOOSE_IMAGE = 292;
    /**
     * Request that builds up while the form is filled in; it is posted once by createActive.
     */
    CreateOutlineAcitveRequest createOutlineAcitveRequest = new CreateOutlineAcitveRequest();
    private Dialog dialog;
    private TimePickerView pvTime;
    private HttpProxy mHttpProxy;
    private EditText mNameET, mChargeET;
    private ArrayList<CompanyContent.CompanyItem> mAllCompanyList;
    /**
     * Location fields come from the place screen; activeCover and activeDiscripPhotos hold the
     * names the uploads return.
     */
    private String longitude, latitude, friendsId, friendsCompanyIds, activeCover, activeDiscripPhotos, address,city;
    private String friendsName, description, cityCode, provinceCode;
    /**
     * Members returned by the invite screen, sent back to it each time it is reopened.
     */
    private ArrayList<String> exitingMembers;

    private TextView mDetail;
    private SetItemTxtView mStartTimeSITV, mEndTimeSITV;
    private TextView mPlace;
    private SetItemTxtAndArrowView mInvite, mType, mIntroduction, mIdentify;
    /**
     * Chosen bounds, kept as Dates so the time callback can compare them in milliseconds.
     */
    private Date startTime, endTime;
    private Dialog mConfirmDialog;
    /**
     * Holds at most one photo, because the cover picker is opened with a limit of 1; publishing
     * requires it to be non-empty.
     */
    private List<PhotoModel> coverPhotos = new ArrayList<PhotoModel>();
    /**
     * Description photos returned by the introduction screen; an empty list skips the second
     * upload.
     */
    private List<PhotoModel> photos = new ArrayList<PhotoModel>();
    /**
     * Tells the single shared time picker whether its result belongs to the start or the end time.
     */
    private boolean isStart;
    /**
     * Set by the identity dialog (true only for the personal row) and passed to the invite screen.
     */
    private boolean isSingle;

    private ImageView activeIV;


    @Override
    public void initView() {
        // The layout must be set before findViews looks up its views, and findViews must run
        // before initViews, whose callback writes to the time rows.
        setContentView(R.layout.activity_create_active);
        findViews();

        initViews();
    }

    /**
     * Creates the HTTP helper and one time picker that both time rows share.
     */
    private void initViews() {
        mHttpProxy = new HttpProxy(this);
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Allows years from the current year up to 20 years later, for example 2030 to 2050 when
        // the current year is 2030.
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 20);
        // The picker opens at the current moment the first time it is shown.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // Start branch: a start later than an already chosen end is rejected, but a start
                // equal to the end passes this check.
                if (isStart) {
                    Date nowDate = new Date();
                    if (endTime != null) {
                        if (date.getTime() > endTime.getTime()) {
                            CustomToast.showToast(CreateActiveActivity.this, "开始时间不能大于结束时间哦");
                            return;
                        }
                    }
                    // Allows one minute of slack, so a start 30 seconds in the past is accepted
                    // and one 2 minutes in the past is rejected, and the picker resets to now.
                    if (date.getTime() + 60 * 1000 < nowDate.getTime()) {
                        CustomToast.showToast(CreateActiveActivity.this, "开始时间不能小于当前时间哦");
                        pvTime.setTime(new Date());
                        return;
                    }
                    // The Date is kept for later comparisons; the formatted text goes into both
                    // the request and the row.
                    startTime = date;
                    createOutlineAcitveRequest.setStartTime(CommonUtils.getTime(date));
                    mStartTimeSITV.setDescription(CommonUtils.getTime(date));

                } else {
                    // The end must be strictly after the start; an equal time is rejected too, and
                    // the picker jumps back to the start time. startTime is never null here,
                    // because onClick opens the picker for the end time only after a start has
                    // been chosen.
                    if ((startTime.getTime() > date.getTime()) || (startTime.getTime() == date.getTime())) {
                        CustomToast.showToast(CreateActiveActivity.this, "结束时间不能小于开始时间哦");
                        pvTime.setTime(startTime);
                        return;
                    }
                    endTime = date;
                    createOutlineAcitveRequest.setEndTime(CommonUtils.getTime(date));
                    mEndTimeSITV.setDescription(CommonUtils.getTime(date));

                }


            }
        });

    }

    /**
     * Sets the toolbar title and the publish button, then routes every row's clicks to onClick.
     */
    private void findViews() {

        getMTitleTV().setText("创建活动");
        getRightBtn().setText("发布");
        getRightBtn().setOnClickListener(this);


        mStartTimeSITV = (SetItemTxtView) findViewById(R.id.setItemTxtView_start_time);
        mEndTimeSITV = (SetItemTxtView) findViewById(R.id.setItemTxtView_end_time);

        activeIV = (ImageView) findViewById(R.id.active_img);

        mNameET = (EditText) findViewById(R.id.active_name);

        mChargeET = (EditText) findViewById(R.id.et_charge);

        mType = (SetItemTxtAndArrowView) findViewById(R.id.setItemView_active_type);

        mPlace = (TextView) findViewById(R.id.setItemView_active_place);
        mDetail = (TextView) findViewById(R.id.aca_tv_address_detail);
        mInvite = (SetItemTxtAndArrowView) findViewById(R.id.setItemView_active_invite);

        mIdentify = (SetItemTxtAndArrowView) findViewById(R.id.setItemView_active_identity);

        mIntroduction = (SetItemTxtAndArrowView) findViewById(R.id.setItemView_active_introduction);


        mStartTimeSITV.setOnClickListener(this);
        mEndTimeSITV.setOnClickListener(this);

        mType.setOnClickListener(this);
        mPlace.setOnClickListener(this);
        mInvite.setOnClickListener(this);
        mIdentify.setOnClickListener(this);
        mIntroduction.setOnClickListener(this);

        activeIV.setOnClickListener(this);

        findViewById(R.id.aca_ll_location).setOnClickListener(this);

    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    /**
     * One switch handles all form rows and the toolbar publish button by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //选择地图定位地点
            case R.id.setItemView_active_place:
            case R.id.aca_ll_location:
                // With location services off, only a confirmation dialog is shown and the map
                // screen is not opened.
                if (!CommonUtils.gPSIsOPen(this)) {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
                    builder.setMessage("请先打开定位功能")
                            .setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The settings screen uses request code 0, which onActivityResult
                            // ignores through its default branch.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    });
                    mConfirmDialog = builder.create();
                    if (!mConfirmDialog.isShowing()) {
                        mConfirmDialog.show();
                    }
                    return;
                }
                // A place chosen earlier is passed back to the map screen. latitude and longitude
                // come from the same result, so a non-empty latitude implies a longitude to parse.
                Intent intent = new Intent(this, BaiduMapSearchLocation.class);
                if (!TextUtils.isEmpty(latitude))
                {
                    intent.putExtra("latitude", Double.parseDouble(latitude));
                    intent.putExtra("longitude", Double.parseDouble(longitude));
                    intent.putExtra("city", city);
                }

                startActivityForResult(intent, GET_PLACE_OK);
                break;

            //开始时间
            case R.id.setItemTxtView_start_time:
                // The flag must be set before show() so that the shared callback knows which bound
                // it is updating.
                isStart = true;
                pvTime.show();
                break;

            case R.id.setItemTxtView_end_time:
                // The flag is cleared even when the toast is shown instead of the picker; the next
                // start click sets it again.
                isStart = false;
                if (startTime == null) {
                    CustomToast.showToast(this, "请先选择开始时间");
                } else {

                    pvTime.show();
                }

                break;

            case R.id.active_img:
                // Limit 1 makes the photo selector return a single cover image.
                intent = new Intent(this, PhotoSelectorActivity.class);
                intent.putExtra("intent_photo_num_limit", 1);
                startActivityForResult(intent, CHOOSE_IMAGE);
                break;
            //活动类型
            case R.id.setItemView_active_type:

                // The dialog lists Constant.activeType and stores the chosen item's text on the
                // row and its mapped code in the request.
                MyListViewDialog mTypeDialog = new MyListViewDialog(this, "请选择活动类型", Constant.activeType, new MyListViewDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        mType.setDescription(itemStr);
                        //列表第5项对应类型0，其余依次后移一位
                        if (position == 4) {
                            // For example, position 0 is sent as 1, position 3 as 4, and position
                            // 4 as 0.
                            position = 0;
                        } else {
                            position = position + 1;
                        }
                        createOutlineAcitveRequest.setActiveType(position);
                    }
                });

                mTypeDialog.show();
                break;

            //创建身份
            case R.id.setItemView_active_identity:
                // The identity dialog is built only once and then reused, so the company and cadre
                // rows reflect the user info at the moment of the first open.
                if (dialog == null) {
                    dialog = new Dialog(CreateActiveActivity.this, R.style.Dialog_Fullscreen);
                    View dialogview = LayoutInflater.from(CreateActiveActivity.this).inflate(R.layout.synamic_dialog, null);
                    dialog.setContentView(dialogview);
                    dialog.findViewById(com.easemob.easeui.R.id.layout_main).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.synamic_person).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            createOutlineAcitveRequest.setIdentityType(3);
                            mIdentify.setDescription("个人");
                            isSingle = true;
                            dialog.dismiss();
                        }
                    });
                    // The company row appears only when the admin auth status equals 2; choosing
                    // it sets identity type 2 and shows the company name.
                    if (2 == BaseInfo.getInstance().getmUserInfo()
                            .getCompanyAdminAuthStatus()) {
                        dialog.findViewById(R.id.synamic_company).setVisibility(View.VISIBLE);
                        ((TextView) dialog.findViewById(R.id.synamic_company)).setText(BaseInfo.getInstance()
                                .getmUserInfo().getCompanyName());
                        dialog.findViewById(R.id.synamic_company).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                createOutlineAcitveRequest.setIdentityType(2);
                                mIdentify.setDescription("  " + BaseInfo.getInstance().getmUserInfo().getCompanyName());
                                isSingle = false;
                                dialog.dismiss();
                            }
                        });
                    } else {
                        dialog.findViewById(R.id.synamic_company).setVisibility(View.GONE);
                    }
                    // The cadre row appears only for cadre users and sets identity type 1; the
                    // personal row always exists and sets type 3.
                    if (BaseInfo.getInstance().getmUserInfo().isCadre()) {
                        dialog.findViewById(R.id.synamic_ipcc).setVisibility(View.VISIBLE);
                        ((TextView) dialog.findViewById(R.id.synamic_ipcc)).setText("团干部");
                        dialog.findViewById(R.id.synamic_ipcc).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                createOutlineAcitveRequest.setIdentityType(1);
                                mIdentify.setDescription("  团干部");
                                isSingle = false;
                                dialog.dismiss();
                            }
                        });
                    } else {
                        dialog.findViewById(R.id.synamic_ipcc).setVisibility(View.GONE);
                    }
                    dialog.findViewById(R.id.synamic_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Gives the solidwhitedown background to one row, chosen by which optional
                    // rows are visible: the company row when only it shows, the personal row when
                    // neither shows, and otherwise the cadre row.
                    if (dialog.findViewById(R.id.synamic_ipcc).getVisibility() == View.GONE
                            && dialog.findViewById(R.id.synamic_company).getVisibility() == View.VISIBLE) {
                        dialog.findViewById(R.id.synamic_company).setBackgroundResource(R.drawable.solidwhitedown);
                    } else if (dialog.findViewById(R.id.synamic_ipcc).getVisibility() == View.GONE
                            && dialog.findViewById(R.id.synamic_company).getVisibility() == View.GONE) {
                        dialog.findViewById(R.id.synamic_person).setBackgroundResource(R.drawable.solidwhitedown);
                    } else {
                        dialog.findViewById(R.id.synamic_ipcc).setBackgroundResource(R.drawable.solidwhitedown);
                    }
                }
                dialog.show();
                break;
            //邀请
            case R.id.setItemView_active_invite:
                // Inviting needs an identity first, since isSingle, which is passed along, is set
                // only by the identity dialog.
                if (TextUtils.isEmpty(mIdentify.getDescription().toString())) {
                    CustomToast.showToast(this, "请选择创建身份");
                } else {

                    intent = new Intent(this, InviteActivity.class);
                    // Sends the current selections to the invite screen; before any invite result
                    // all of these extras are null.
                    intent.putExtra("isSingle", isSingle);
                    intent.putExtra("friendssName", friendsName);
                    intent.putExtra("frienduIds", friendsId);
                    intent.putExtra("companyList", mAllCompanyList);
                    intent.putExtra("friendList", exitingMembers);
                    startActivityForResult(intent, GET_INVITE_OK);
                }
                break;
            //活动介绍
            case R.id.setItemView_active_introduction:
                // The introduction screen receives the current text and photo list and returns
                // both edited.
                intent = new Intent(this, ActiveDescriptionActivity.class);
                intent.putExtra("description", description);
                intent.putExtra("photos", (Serializable)photos);
                startActivityForResult(intent, GET_INTRODUCTION_OK);
                break;
            //发布
            case R.id.toolbar_right:

                // Checks run in a fixed order and only the first failing one shows a toast: name,
                // name length, cover, start, end, then type. Place, identity, invite and
                // introduction are optional.
                if (TextUtils.isEmpty(mNameET.getText().toString())) {
                    CustomToast.showToast(this, "活动名称不能为空");
                    break;
                } else if (!(mNameET.getText().toString().length() >= 4 && mNameET.getText().toString().length() <= 25)) {
                    CustomToast.showToast(this, "活动名称为4-25字哦");
                    break;
                } else if(coverPhotos.size() == 0) {
                    CustomToast.showToast(this, "活动图片不能为空");
                    break;
                } else if (TextUtils.isEmpty(mStartTimeSITV.getDescription().toString())) {
                    CustomToast.showToast(this, "请选择开始时间");
                    break;
                } else if (TextUtils.isEmpty(mEndTimeSITV.getDescription().toString())) {
                    CustomToast.showToast(this, "请选择结束时间");
                    break;
                } else if (TextUtils.isEmpty(mType.getDescription().toString())) {
                    CustomToast.showToast(this, "请选择活动类型");
                    break;
                } else {
                    // The non-cancelable progress dialog and the disabled button keep a second
                    // publish from starting while the upload chain runs; each failure path turns
                    // both back.
                    ProgressDialogUtil.startProgressBar(this, "正在创建，请稍后...");
                    //这里设置进度不可取消
                    ProgressDialogUtil.setCancelable(false);
                    getRightBtn().setEnabled(false);
                    uplodeHead();
                }
                break;

            default:
                break;


        }
    }

    /**
     * First step of publishing: uploads the cover list and, once all of it has succeeded, goes on
     * to uplodePhotos.
     */
    private void uplodeHead() {
        final StringBuffer sb = new StringBuffer();
        final StringBuilder builder = new StringBuilder();

        // Publishing has already rejected an empty cover list; this guard only stops the upload
        // chain.
        if (coverPhotos == null || coverPhotos.isEmpty()) {
            return;
        }
        ImageUploader imageUploader = new ImageUploader();

        imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
            @Override
            public void onRecordUploading(int percent) {


            }


            @Override
            public void onOneItemOfRecordUploadSuccess(int mPostion, PhotoModel photoModel, String onServerName) {
                // Server names are joined with no separator; with the one-photo limit the result
                // is a single name.
                builder.append(onServerName);
            }

            @Override
            public void onRecordUploadSuccess() {
                // The cover name must be stored before the next step, because createActive reads
                // it from this field.
                activeCover = builder.toString();
                uplodePhotos();
            }

            @Override
            public void onRecordUploadFail() {
                // Any failed upload ends the chain here and returns the button and the progress
                // dialog to their idle state.
                getRightBtn().setEnabled(true);
                ProgressDialogUtil.stopProgressBar();
            }
        });
        imageUploader.uploadImageList(coverPhotos);
    }

    /**
     * Second step: uploads the description photos, joins their server names with commas, then
     * calls createActive.
     */
    private void uplodePhotos() {
        final StringBuilder builder = new StringBuilder();

        // With no description photos, upload is skipped and the request goes out directly.
        // activeDiscripPhotos is reset to null so no earlier names are sent.
        if (photos == null || photos.isEmpty()) {
            activeDiscripPhotos = null;
            createActive();
            return;
        }
        ImageUploader imageUploader = new ImageUploader();

        imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
            @Override
            public void onRecordUploading(int percent) {

            }


            @Override
            public void onOneItemOfRecordUploadSuccess(int mPostion, PhotoModel photoModel, String onServerName) {
                // Each name is followed by a comma, for example "a.jpg,b.jpg," after two uploads.
                builder.append(onServerName).append(",");

            }

            @Override
            public void onRecordUploadSuccess() {
                activeDiscripPhotos = builder.toString();
                // Drops the trailing comma, turning "a.jpg,b.jpg," into "a.jpg,b.jpg"; the list is
                // non-empty here, so at least one comma is present.
                activeDiscripPhotos = activeDiscripPhotos.substring(0, activeDiscripPhotos.length() - 1);
                createActive();


            }

            @Override
            public void onRecordUploadFail() {
                getRightBtn().setEnabled(true);
                ProgressDialogUtil.stopProgressBar();
            }
        });
        imageUploader.uploadImageList(photos);
    }


    /**
     * Last step: fills the fields not set by the pickers (token, sex, name, upload results, fee)
     * and posts the request.
     */
    private void createActive() {
        createOutlineAcitveRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        createOutlineAcitveRequest.setSex("" + BaseInfo.getInstance().getmUserInfo().getSex());
        createOutlineAcitveRequest.setActiveName(mNameET.getText().toString());
        createOutlineAcitveRequest.setActiveCover(activeCover);
        // The value is null when there were no description photos, because uplodePhotos resets the
        // field in that case.
        createOutlineAcitveRequest.setActivePics(activeDiscripPhotos);
        createOutlineAcitveRequest.setActiveFee(mChargeET.getText().toString());
        mHttpProxy.post(createOutlineAcitveRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                ProgressDialogUtil.stopProgressBar();
                // Only the result "ok" counts as success; the screen then opens the completion
                // screen and closes itself.
                if ("ok".equals(result.getResult())) {
                    CustomToast.showToast(CreateActiveActivity.this, "创建成功~");
                    Intent intent = new Intent(CreateActiveActivity.this, CompleteCreateActiveActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    getRightBtn().setEnabled(true);
                    // Otherwise the button is re-enabled and the second entry of the server's
                    // message list is shown.
                    CustomToast.showToast(CreateActiveActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // A network error also re-enables the button, so the user can publish again with
                // the same uploads redone.
                getRightBtn().setEnabled(true);
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showToast(CreateActiveActivity.this, "网络异常，请稍后重试");
            }
        });

    }


    /**
     * resultCode is not checked; each branch acts only when data is non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are chosen by the request codes defined at the top of the class.
        switch (requestCode) {
            //选择地点
            case GET_PLACE_OK:

                if (null != data) {
                    // Builds the stored address as name, newline, detail, for example "Park" and
                    // "Main St 5" give "Park\nMain St 5".
                    address = data.getStringExtra("name") + "\n" + data.getStringExtra("address_detail");
                    String name = data.getStringExtra("name");
                    String address_detail = "(" + data.getStringExtra("address_detail") + ")";
                    longitude = data.getStringExtra("longitude");
                    latitude = data.getStringExtra("latitude");
                    cityCode = data.getStringExtra("cityCode");
                    // Looks up the city name from the local area database; if it is not found,
                    // city keeps its previous value, which is sent to the map screen next time.
                    CityEntity cityItem = AreaDBManager.getInstance().getCity(cityCode);
                    if(cityItem != null)
                    {
                        city = cityItem.getCity();
                    }

                    provinceCode = data.getStringExtra("provinceCode");

                    // The row shows only the place name, while the detail line shows the detail
                    // wrapped in parentheses.
                    mPlace.setText("  "+name);
                    if (!TextUtils.isEmpty(address_detail)) {
                        mDetail.setText("  "+address_detail);
                    }
                    createOutlineAcitveRequest.setAddress(address);
                    createOutlineAcitveRequest.setLatitude(latitude);
                    createOutlineAcitveRequest.setLongitude(longitude);
                    createOutlineAcitveRequest.setCityCode(cityCode);
                    createOutlineAcitveRequest.setProvinceCode(provinceCode);

                }
                break;
            //邀请
            case GET_INVITE_OK:
                if (null != data) {
                    friendsId = data.getStringExtra("frienduIds");
                    friendsCompanyIds = data.getStringExtra("friendsCompanyIds");
                    friendsName = data.getStringExtra("friendssName");
                    // Both list extras are dereferenced below, so the invite screen has to return
                    // them.
                    exitingMembers = (ArrayList<String>) data.getSerializableExtra("friendList");
                    mAllCompanyList = (ArrayList<CompanyContent.CompanyItem>) data.getSerializableExtra("companyList");
                    // The row shows the invited text when at least one friend or company was
                    // picked, and is cleared otherwise.
                    if (exitingMembers.size() > 0 || mAllCompanyList.size() > 0) {
                        mInvite.setDescription("已邀请");
                    } else {
                        mInvite.setDescription("");
                    }

                    createOutlineAcitveRequest.setFriendIds(friendsId);
                    createOutlineAcitveRequest.setCompanyIds(friendsCompanyIds);
                }
                break;

            //活动介绍
            case GET_INTRODUCTION_OK:
                if (null != data) {
                    description = data.getStringExtra("description");
                    // Replaces the description photo list; these photos are uploaded only at
                    // publish time.
                    photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    createOutlineAcitveRequest.setDescription(description);
                    mIntroduction.setDescription("  "+description);
                }
                break;

            case CHOOSE_IMAGE:
                if (null != data) {

                    // Replaces the cover list with the selector's result, which the one-photo
                    // limit keeps to one item.
                    coverPhotos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    ImageLoader.getInstance().displayImage("file:///" + coverPhotos.get(0).getOriginalPath(), activeIV);
                }

                break;



            default:
                break;
        }
    }

    @Override
    public void onDismiss(Object object) {

    }

    @Override
    public void onItemClick(Object object, int position) {

    }


    /**
     * Back never closes the screen directly; showDiaLog asks for confirmation first.
     */
    @Override
    public void onBackPressed() {

        showDiaLog();
    }


    /**
     * Builds a new confirmation dialog on each call; only its positive button finishes the
     * activity, and a negative click or cancel just closes the dialog.
     */
    private void showDiaLog() {
        ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
        builder.setMessage("确定要退出创建吗？")
                .setCancelable(true)
                .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        mConfirmDialog = builder.create();
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }

    }
}
