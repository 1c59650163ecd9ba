/*
 * Edits a company's profile and sends the changes to the server. The launching intent supplies a
 * serializable CompanyItem, which fills the views. The user can then change the area, the map
 * location, and the size, industry and type. Size, industry and type each come from a dialog
 * backed by BaseDBManager lists. The location fields are first set from the item, then replaced by
 * the area dialog or the map picker, and are read in updateCompany. On an "ok" reply, the edited
 * item is returned with RESULT_OK under the same "companyItem" key it was read from.
 */
package com.meldevo.usercenter.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.activity.BaiduMapSearchLocation;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.company.UpdateCompanyDetailRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.AreaDBManager;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.SelectCityDialog;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.entity.AreaEntity;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

public class EditCompanyInfoActivity extends ToolBarActivity implements View.OnClickListener {
    static final String TAG = EditCompanyInfoActivity.class.getSimpleName();

    private HttpProxy mHttpProxy;
    private TextView nameTV, areaTV, typeTV,
            sizeTV, industryTV, numTV;
    private EditText briefET;
    private TextView mAddressTV, mAddressDetailTV;
    /**
     * Collects the chosen size, industry and type codes as the dialogs report them, and gets the
     * remaining fields just before posting.
     */
    private UpdateCompanyDetailRequest mUpdateCompanyDetailRequest = new UpdateCompanyDetailRequest();
    private CompanyContent.CompanyItem companyItem;
    /**
     * Holds the list behind the dialog most recently opened; the item callbacks read this field
     * when clicked.
     */
    private ArrayList<BaseInfro> datas = null;
    private String companyId;
    /**
     * Request code that onActivityResult matches to recognise the map picker's reply.
     */
    private static final int GET_ADDRESS = 0X121;
    /**
     * Together with longitude, address and the three code fields below, this is the location sent
     * by updateCompany.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String cityCode;
    private String provinceCode;
    private String area;
    private int areaCode;

    @Override
    public void bindView() {

    }

    @Override
    public void initView() {
        // Created before the views get listeners, so the confirm button can always post.
        mHttpProxy = new HttpProxy(this);
        // findViews must run first: it inflates the layout that bindViews writes into.
        findViews();
        bindViews();
    }

    private void bindViews() {
        companyItem = (CompanyContent.CompanyItem) getIntent().getSerializableExtra("companyItem");
        if (companyItem != null) {
            companyId = companyItem.getId();
            nameTV.setText(CommonUtils.getStr(companyItem.getCompanyName()));
            area = companyItem.getAreaCode();
            cityCode = companyItem.getCityCode();
            provinceCode = companyItem.getProvinceCode();
            // Addresses are stored as name, newline, detail, the same form onActivityResult
            // builds. For example, "Park\nNo.5" shows "Park" and "(No.5)"; without a newline only
            // the first view is set.
            String[] addressParts = new String(companyItem.getAddress()).split("\n");
            if (addressParts != null && addressParts.length > 0) {
                if (addressParts.length >= 1) {
                    mAddressTV.setText(addressParts[0]);
                    if (addressParts.length >= 2) {
                        mAddressDetailTV.setText("(" + addressParts[1] + ")");
                    }
                }
            } else {
                mAddressTV.setHint("");
            }
            // Stored values are codes, so each is turned into its display name through the
            // constant table for its type.
            String companyType = getStr(companyItem.getCompanyType(), "companyType");
            String memberSize = getStr(companyItem.getMemberSize(), "memberSize");
            typeTV.setText(companyType);
            sizeTV.setText(memberSize);
            String industry = getStr(companyItem.getIndustry(), "industry");
            industryTV.setText(industry);
            // Seeds the request with the current codes, so a field the user never changes is still
            // sent with its old value.
            mUpdateCompanyDetailRequest.setMemberSize(companyItem.getMemberSize());
            mUpdateCompanyDetailRequest.setIndustry(companyItem.getIndustry());
            mUpdateCompanyDetailRequest.setCompanyType(companyItem.getCompanyType());
            briefET.setText(CommonUtils.getStr(companyItem.getDescription()));
            latitude = companyItem.getLatitude();
            longitude = companyItem.getLongitude();
            address = companyItem.getAddress();
        }

    }

    /**
     * Finds the entry with this code under the given constant type and returns its name, or ""
     * when no entry matches.
     */
    private String getStr(String type, String constantType) {
        BaseInfro baseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(type, constantType);
        String str;
        if (baseInfro != null) {
            str = baseInfro.getName();
        } else {
            str = "";
        }
        return str;
    }

    private void findViews() {
        // The layout must be set before any findViewById call below, or they return null.
        setContentView(R.layout.activity_edit_company);
        getMTitleTV().setText("编辑资料");
        getRightBtn().setText("确定");
        getRightBtn().setOnClickListener(this);
        nameTV = (TextView) findViewById(R.id.aec_tv_name);
        areaTV = (TextView) findViewById(R.id.aec_tv_area);
        mAddressTV = (TextView) findViewById(R.id.arc_tv_address);
        mAddressDetailTV = (TextView) findViewById(R.id.aca_tv_address_detail);
        findViewById(R.id.aca_ll_place).setOnClickListener(this);
        sizeTV = (TextView) findViewById(R.id.aec_tv_size);
        industryTV = (TextView) findViewById(R.id.aec_tv_industry);
        typeTV = (TextView) findViewById(R.id.aec_tv_type);
        briefET = (EditText) findViewById(R.id.aec_et_description);//介绍
        numTV = (TextView) findViewById(R.id.aec_tv_num);

        briefET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and shows the length of the text, e.g. a 12-character
                // brief shows "已填写12字".
                numTV.setText("已填写" + briefET.getText().length() + "字");
            }
        });

        areaTV.setOnClickListener(this);
        sizeTV.setOnClickListener(this);
        industryTV.setOnClickListener(this);
        typeTV.setOnClickListener(this);
        mAddressTV.setOnClickListener(this);
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks fields in a fixed order and stops at the first empty one with a toast, so
            // nothing is posted. The description and area text are not checked.
            case R.id.toolbar_right:
                if (TextUtils.isEmpty(mAddressTV.getText().toString())) {
                    CustomToast.showToast(EditCompanyInfoActivity.this, "请选择单位所在地");
                    return;
                } else if (TextUtils.isEmpty(sizeTV.getText().toString())) {
                    CustomToast.showToast(EditCompanyInfoActivity.this, "请选择单位规模");
                    return;
                } else if (TextUtils.isEmpty(industryTV.getText().toString())) {
                    CustomToast.showToast(EditCompanyInfoActivity.this, "请选择单位行业");
                    return;
                } else if (TextUtils.isEmpty(typeTV.getText().toString())) {
                    CustomToast.showToast(EditCompanyInfoActivity.this, "请选择单位类型");
                    return;
                }
                updateCompany();
                break;
            case R.id.aca_ll_place:
                // Passes the current coordinates and address so the picker can start from them;
                // the reply arrives in onActivityResult under GET_ADDRESS.
                Intent intent = new Intent(this, BaiduMapSearchLocation.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("address", address);
                startActivityForResult(intent, GET_ADDRESS);
                break;
            case R.id.aec_tv_area:
                final SelectCityDialog selectCityDialog = new SelectCityDialog(this, R.style.AreaDialog);
                selectCityDialog.setSelectedCityListener(new SelectCityDialog.SelectedCityListener() {
                    @Override
                    public void selected(String cityName, String areaId, String areaType) {
                        // Walks up the area tree: the area's father ID gives the city, and the
                        // city's father ID gives the province code.
                        com.meldevo.usercenter.entity.AreaEntity areaItem = AreaDBManager.getInstance().getArea(areaId);
                        CityEntity cityItem = AreaDBManager.getInstance().getCity(areaItem.getFatherID() + "");
                        area = areaId;
                        cityCode = cityItem.getCityID() + "";
                        provinceCode = cityItem.getFatherID() + "";
                        // The shown text always begins with the fixed province string, whatever
                        // provinceCode holds; only the codes are sent.
                        areaTV.setText("江苏省" + cityItem.getCity() + areaItem.getArea());
                        companyItem.setAreaCode(areaId);
                        companyItem.setCityCode(cityItem.getCityID() + "");
                        companyItem.setProvinceCode(cityItem.getFatherID() + "");
                    }
                });
                WindowManager windowManager = this.getWindowManager();
                Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
                android.view.Window dialogWindow = selectCityDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Sizes the dialog from the screen: on a 1080×1920 display it becomes 918 wide and
                // 1536 tall.
                lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
                lp.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
                dialogWindow.setAttributes(lp);
                selectCityDialog.show();
                break;
            case R.id.aec_tv_size://规模
                // Reloads the options on every open, so the callback's datas matches this dialog's
                // list.
                datas = getDatas("memberSize");
                MyListViewDialog mSizeDialog = new MyListViewDialog(this, "请选择您的单位规模", getStr(datas), new MyListViewDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        sizeTV.setText(itemStr);
                        // position indexes the filtered list shown in the dialog, not datas, so it
                        // is mapped back before reading the code.
                        BaseInfro picked = getShownItem(datas, position);
                        mUpdateCompanyDetailRequest.setMemberSize(picked.getCode());
                        companyItem.setMemberSize(picked.getCode());
                    }
                });
                mSizeDialog.show();
                break;
            case R.id.aec_tv_industry://行业
                datas = getDatas("industry");
                MyListViewDialog mIndustryDialog = new MyListViewDialog(this, "请选择您的单位行业", getStr(datas), new MyListViewDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        industryTV.setText(itemStr);
                        BaseInfro picked = getShownItem(datas, position);
                        mUpdateCompanyDetailRequest.setIndustry(picked.getCode());
                        companyItem.setIndustry(picked.getCode());
                    }
                });
                mIndustryDialog.show();
                break;
            case R.id.aec_tv_type://类别
                datas = getDatas("companyType");
                MyListViewDialog mTypeDialog = new MyListViewDialog(this, "请选择您的单位类别", getStr(datas), new MyListViewDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        typeTV.setText(itemStr);
                        BaseInfro picked = getShownItem(datas, position);
                        mUpdateCompanyDetailRequest.setCompanyType(picked.getCode());
                        companyItem.setCompanyType(picked.getCode());
                    }
                });
                mTypeDialog.show();
                break;
        }
    }

    private ArrayList<BaseInfro> getDatas(String type) {
        return BaseDBManager.getInstance().getCardsForEdit(type);
    }

    /**
     * Returns the entry of datas at the given position of the list shown by getStr(datas).
     */
    private BaseInfro getShownItem(ArrayList<BaseInfro> datas, int position) {
        // Counts only shown entries so the index matches the dialog's list. For names [未选, 10人,
        // 50人], position 1 skips 未选, counts 10人 as 0 and 50人 as 1, and returns 50人.
        int shown = -1;
        for (BaseInfro biz : datas) {
            if (isShown(biz)) {
                shown++;
                if (shown == position) {
                    return biz;
                }
            }
        }
        // Reached only when fewer entries are shown than position + 1; it then indexes the
        // unfiltered list directly.
        return datas.get(position);
    }

    /**
     * Builds the dialog labels with the same filter and order as getShownItem; both must use
     * isShown, or a click returns the wrong entry.
     */
    private ArrayList<String> getStr(ArrayList<BaseInfro> datas) {
        ArrayList<String> s = new ArrayList();
        for (BaseInfro biz : datas) {
            if (isShown(biz))
                s.add(biz.getName());
        }
        return s;
    }

    /** Placeholder names (未选, 不限, 未选择, 无) are left out of the dialog. */
    private static boolean isShown(BaseInfro biz) {
        return !"未选".equals(biz.getName()) && !"不限".equals(biz.getName())
                && !"未选择".equals(biz.getName()) && !"无".equals(biz.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the base class see the result too before this class handles the map reply.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_ADDRESS:
                // Nothing changes when no Intent comes back. The resultCode is not checked.
                if (data != null) {
                    // Joins name and detail with a newline, the form bindViews splits when the
                    // screen reopens.
                    address = data.getStringExtra("name") + "\n" + data.getStringExtra("address_detail");
                    String name = data.getStringExtra("name");
                    String adDetail = "(" + data.getStringExtra("address_detail") + ")";

                    longitude = data.getStringExtra("longitude");
                    latitude = data.getStringExtra("latitude");
                    cityCode = data.getStringExtra("cityCode");
                    provinceCode = data.getStringExtra("provinceCode");
                    // The picker's codes replace any earlier area dialog choice. The area text
                    // view is not updated here.
                    area = data.getStringExtra("area");

                    // The detail is wrapped in parentheses, matching how bindViews shows it.
                    mAddressTV.setText(name);
                    mAddressDetailTV.setText(adDetail);
                }
                break;
        }
    }

    /**
     * Size, industry and type are already in the request. This copies the rest from the views and
     * location fields at the moment of posting.
     */
    private void updateCompany() {
        mUpdateCompanyDetailRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mUpdateCompanyDetailRequest.setDescription(briefET.getText().toString());
        mUpdateCompanyDetailRequest.setLatitude(latitude);
        mUpdateCompanyDetailRequest.setLongitude(longitude);
        mUpdateCompanyDetailRequest.setCompanyName(nameTV.getText().toString());
        mUpdateCompanyDetailRequest.setAddress(address);
        mUpdateCompanyDetailRequest.setCompanyId(companyId);
        // These fields hold the codes loaded in bindViews, or those of the last area dialog pick or
        // map result.
        mUpdateCompanyDetailRequest.setCityCode(cityCode);
        mUpdateCompanyDetailRequest.setProvinceCode(provinceCode);
        mUpdateCompanyDetailRequest.setAreaCode(area);
        // The reply comes back through the callback; the activity stays open until it succeeds.
        mHttpProxy.post(mUpdateCompanyDetailRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // On success, the typed values are copied into companyItem as well, so the caller
                // receives the edited item without reloading.
                if ("ok".equals(result.getResult())) {
                    companyItem.setDescription(briefET.getText().toString());
                    companyItem.setAddress(address);
                    companyItem.setCompanyName(nameTV.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("companyItem", companyItem);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Shows the second entry of the server's message list as the failure text.
                    CustomToast.showToast(EditCompanyInfoActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // The same generic toast is shown for any transport failure; the status code and
                // message go only to the log.
                CustomToast.showToast(EditCompanyInfoActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());

            }
        });
    }


}
