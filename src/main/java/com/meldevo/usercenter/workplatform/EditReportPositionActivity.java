/*
 * Loads the user's current report address, lets them change it, and saves it back to the server.
 * initVar posts a cadre-info request and copies the reply's four region codes and the community
 * text into one shared UpdateReportAddressRequest, and the region names into fields that build the
 * address label. Later changes go into the same request object: the popup region picker overwrites
 * codes and names and clears the community, and the detail text box rewrites the community on each
 * edit. saveReportInfo posts that request as it stands, records the label on success, and
 * onBackPressed hands the recorded label back to the caller.
 */
package com.meldevo.usercenter.workplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.GetCadreInfoRequest;
import com.meldevo.common.bean.user.GetCadreInfoResponse;
import com.meldevo.common.bean.user.UpdateReportAddressRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.UICitySelectedView;
import com.meldevo.usercenter.item.CadreItem;
import com.meldevo.usercenter.item.ProvinceEntity;

/**
 * 修改上报地点
 */
public class EditReportPositionActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * The address label: province, city, area and street names followed by the community text.
     * Tapping it opens the region picker, or closes it if it is already showing.
     */
    private TextView mReportPosition;
    /** The label as last saved on the server; null until a save succeeds. */
    private String savedPosition;
    /**
     * Free-text community detail; its text watcher copies every change into the request's
     * community field.
     */
    private EditText mReportDetail;
    /**
     * Created on the first tap and reused after that, so the same picker view is shown each time.
     */
    private PopupWindow selectStreetWindow;

    //用于获取社区信息
    GetCadreInfoRequest getCadreInfoRequest;
    private CadreItem cadreItem;
    private HttpProxy mHttpProxy;
    /**
     * Shared request that the cadre-info reply, the picker and the text watcher all write into;
     * saveReportInfo sends whatever it holds at that moment.
     */
    UpdateReportAddressRequest updateReportAddressRequest = new UpdateReportAddressRequest();
    //省市区街道
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private String streetName = "";

    private ProvinceEntity provinceItem;


    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_report_position);
        //设置标题栏
        setTitle(R.string.edit_report_position);
        // The toolbar's right button and the save button both lead to saveReportInfo through
        // onClick.
        getRightBtn().setOnClickListener(this);

        mReportPosition = (TextView) findViewById(R.id.expand_txtView_area);
        mReportDetail = (EditText) findViewById(R.id.aerp_et_report_detail);
        findViewById(R.id.acri_btn_save).setOnClickListener(this);
        mReportPosition.setOnClickListener(this);

        // The watcher also fires when code calls setText on the box, as the cadre-info reply and
        // the picker both do, so those changes rewrite the community and the label as well.
        mReportDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the typed text into the request and rebuilds the label from the name
                // fields, which the server reply and the picker set.
                updateReportAddressRequest.setReportCommunity(mReportDetail.getText().toString());
                mReportPosition.setText(provinceName + cityName + areaName + streetName + updateReportAddressRequest
                        .getReportCommunity());
            }
        });
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        // The request and its URL are built once; the token is refreshed on every call so a later
        // call sends the current one.
        if (getCadreInfoRequest == null) {
            getCadreInfoRequest = new GetCadreInfoRequest();
            getCadreInfoRequest.setUrl(Constant.WEB_BASE_ADDRESS + "4_10_3/getCadreInfo.do");
        }
        getCadreInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());

        // saveReportInfo posts through this proxy, so initVar must have run before a save.
        mHttpProxy = new HttpProxy(this);
        mHttpProxy.post(getCadreInfoRequest, new HttpProxy.OnResponse<GetCadreInfoResponse>() {
            @Override
            public void onResponse(GetCadreInfoResponse result) {
                // Only a successful reply fills the form. Errors are ignored and the name fields
                // stay empty.
                if (result.isResultOk()) {
                    // The codes are copied into the request so that saving without using the
                    // picker posts the server's own codes back unchanged.
                    cadreItem = result.getCadreInfo();

                    //赋值数据到us
                    updateReportAddressRequest.setProvinceCode(cadreItem.getProvinceCode());
                    updateReportAddressRequest.setCityCode(cadreItem.getCityCode());
                    updateReportAddressRequest.setAreaCode(cadreItem.getAreaCode());
                    updateReportAddressRequest.setStreetCode(cadreItem.getStreetCode());
                    updateReportAddressRequest.setReportCommunity(cadreItem.getReportAddress());

                    //四级地址赋值
                    provinceName = cadreItem.getProvinceName();
                    cityName = cadreItem.getCityName();
                    areaName = cadreItem.getAreaName();
                    streetName = cadreItem.getStreetName();

                    mReportPosition.setText(provinceName + cityName + areaName + streetName + updateReportAddressRequest
                            .getReportCommunity());

                    // This setText goes through the text watcher, which writes the same text to
                    // the community again and rebuilds the label.
                    mReportDetail.setText(cadreItem.getReportAddress());
                    // Places the cursor after the loaded text.
                    mReportDetail.setSelection(mReportDetail.getText().length());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_txtView_area:
                //选择地点
                if (selectStreetWindow != null && selectStreetWindow.isShowing()) {
                    selectStreetWindow.dismiss();
                    return;
                }
                showAddressDialog();
                break;
            case R.id.acri_btn_save:
            case R.id.toolbar_right:
                //保存
                saveReportInfo();
                break;
        }


    }

    private void saveReportInfo() {
        // The token is read again before each save, so the latest one is sent.
        updateReportAddressRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mHttpProxy.post(updateReportAddressRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                // Only the exact string "ok" counts as success. savedPosition takes the label as
                // it reads when the reply arrives.
                if ("ok".equals(result.getResult())) {
                    CustomToast.showToast(EditReportPositionActivity.this, "修改成功");
                    savedPosition = mReportPosition.getText().toString();
                } else {
                    // On failure, the toast shows the entry at index 1 of the reply's message
                    // list.
                    CustomToast.showToast(EditReportPositionActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {

            }
        });
    }


    private void showAddressDialog() {

        //选择地点
        if (selectStreetWindow == null) {
            final DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            UICitySelectedView citySelectedView = new UICitySelectedView(this);
            selectStreetWindow = new PopupWindow(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            View dialogContent = citySelectedView.getContentView();
            selectStreetWindow.setContentView(dialogContent);
            ViewGroup.LayoutParams lp = dialogContent.getLayoutParams();
            // Content without layout params gets the screen width and a match-parent height.
            // Existing params are resized to the full screen width and height in pixels.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(outMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogContent.setLayoutParams(lp);
            } else {
                lp.width = outMetrics.widthPixels;
                lp.height = outMetrics.heightPixels;
            }
            citySelectedView.setSelectedCityListener(new UICitySelectedView.ISelectedCityListener() {


                @Override
                public void selected(String provinceName, String cityName, String areaName, String streetName, String
                        provinceCode, String cityCode, String areaCode, String streetCode, String type) {
                    // Types "1" to "3" each replace one code, while "4" replaces all four. Every
                    // listed type clears the community and the detail box. Clearing the box runs
                    // the watcher while the old names are still set, and the label is rebuilt
                    // below once the new names are stored.
                    switch (type) {
                        case "1":
                            updateReportAddressRequest.setProvinceCode(provinceCode);
                            updateReportAddressRequest.setReportCommunity("");
                            mReportDetail.setText("");
                            break;
                        case "2":
                            updateReportAddressRequest.setCityCode(cityCode);
                            updateReportAddressRequest.setReportCommunity("");
                            mReportDetail.setText("");
                            break;
                        case "3":
                            updateReportAddressRequest.setAreaCode(areaCode);
                            updateReportAddressRequest.setReportCommunity("");
                            mReportDetail.setText("");
                            break;
                        case "4":
                            updateReportAddressRequest.setProvinceCode(provinceCode);
                            updateReportAddressRequest.setCityCode(cityCode);
                            updateReportAddressRequest.setAreaCode(areaCode);
                            updateReportAddressRequest.setStreetCode(streetCode);
                            updateReportAddressRequest.setReportCommunity("");
                            mReportDetail.setText("");
                            break;
                    }
                    // The community is empty here, so the label holds just the four names.
                    EditReportPositionActivity.this.provinceName = provinceName;
                    EditReportPositionActivity.this.cityName = cityName;
                    EditReportPositionActivity.this.areaName = areaName;
                    EditReportPositionActivity.this.streetName = streetName;
                    mReportPosition.setText(provinceName + cityName + areaName + streetName + updateReportAddressRequest
                            .getReportCommunity());
                    // The picker closes after any pick, whatever the type.
                    selectStreetWindow.dismiss();
                }

                @Override
                public void selected(String code, String address, String type) {

                }
            });
        }
        // Shown anchored under the address label.
        selectStreetWindow.showAsDropDown(mReportPosition);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with the label as last saved, or no result when nothing was
        // saved, so the caller never shows an address the server does not have.
        if (savedPosition != null) {
            Intent intent = new Intent();
            // The caller reads the saved label from the "intent_report_position" extra.
            intent.putExtra("intent_report_position", savedPosition);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
