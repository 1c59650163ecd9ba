/*
 * initView fills the form from the intent extras: a two-line "address" is split into name and
 * street, and the city name is resolved to a CityEntity whose districts fill the spinner. The
 * shared BLocationUtil instance supplies the fallback city and position. It is started if it has
 * no fix yet, and onClick retries the city lookup once the located city is known. On confirm a
 * name is required and a city must be resolved; then all values are returned as Strings through
 * setResult and the activity finishes.
 */
package com.meldevo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldevo.common.db.AreaDBManager;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.common.bean.map.Location;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.entity.CityEntity;

import java.util.ArrayList;

/**
 * Choosing a place: its name and street address are entered, the district picked from the city's
 * districts. The position is the one passed in ("latitude"/"longitude", double or String), else
 * the device location; the city is the one passed in ("city"), else the located city. Returns
 * Strings name, address_detail, latitude, longitude, cityCode, provinceCode and area (area codes
 * of the area database).
 */
public class BaiduMapSearchLocation extends ToolBarActivity implements View.OnClickListener {

    private EditText mNameET, mAddressET;
    private TextView mCityTV;
    private Spinner mAreaSP;
    /**
     * District ids in spinner order. Index 0 is the empty id of the placeholder entry, so a
     * district left unchosen returns an empty area.
     */
    private final ArrayList<String> areaIds = new ArrayList<>();
    private CityEntity cityItem;
    /**
     * Kept as Strings whatever type the caller passed; they stay null until a position is known.
     */
    private String latitude, longitude;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_baidu_map_search_location);
        getMTitleTV().setText("选择地点");
        getRightBtn().setText("确定");
        getRightBtn().setOnClickListener(this);
        mNameET = (EditText) findViewById(R.id.bmsl_et_name);
        mAddressET = (EditText) findViewById(R.id.bmsl_et_address);
        mCityTV = (TextView) findViewById(R.id.bmsl_tv_city);
        mAreaSP = (Spinner) findViewById(R.id.bmsl_sp_area);

        Bundle extras = getIntent().getExtras();
        // Both coordinates must be present. If only one is passed, the device location is used for
        // both later.
        if (extras != null && extras.get("latitude") != null && extras.get("longitude") != null) {
            // String.valueOf turns a Double 31.2 into "31.2" and leaves a String unchanged, so
            // either extra type works.
            latitude = String.valueOf(extras.get("latitude"));
            longitude = String.valueOf(extras.get("longitude"));
        }
        String address = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            // The first line is the place name and the second the street address. For example,
            // "Library\nMain Road 5" fills both fields, a single line fills only the name, and any
            // later lines are ignored.
            String[] lines = address.split("\n");
            mNameET.setText(lines[0]);
            if (lines.length > 1) {
                mAddressET.setText(lines[1]);
            }
        }
        String city = getIntent().getStringExtra("city");
        BLocationUtil locationUtil = BLocationUtil.getInstance(this);
        if (TextUtils.isEmpty(city)) {
            city = locationUtil.getCity();
        }
        // Starting location here lets a fix arrive while the user types, ready for onClick.
        if (!locationUtil.isSuccessLoaction()) {
            locationUtil.start();
        }
        showCity(city);
    }

    private void showCity(String city) {
        // A name not found in the area database leaves cityItem null, which onClick treats as
        // still locating.
        cityItem = TextUtils.isEmpty(city) ? null : AreaDBManager.getInstance().getCityByName(city);
        mCityTV.setText(cityItem == null ? "" : cityItem.getCity());
        areaIds.clear();
        ArrayList<String> names = new ArrayList<>();
        names.add("请选择区县");
        areaIds.add("");
        if (cityItem != null) {
            // Districts are the rows of table area whose fatherID is the city's id. Ids and names
            // are added in step, so spinner positions and areaIds match.
            Cursor cur = AreaDBManager.getInstance().query("area", "fatherID = ?",
                    new String[]{String.valueOf(cityItem.getCityID())});
            while (cur.moveToNext()) {
                areaIds.add(cur.getString(cur.getColumnIndex("areaID")));
                names.add(cur.getString(cur.getColumnIndex("area")));
            }
            cur.close();
        }
        mAreaSP.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.toolbar_right) {
            return;
        }
        BLocationUtil locationUtil = BLocationUtil.getInstance(this);
        // If no city was resolved at start but location has since found one, the spinner is
        // rebuilt for that city. This resets the district choice to the placeholder.
        if (cityItem == null && !TextUtils.isEmpty(locationUtil.getCity())) {
            showCity(locationUtil.getCity());
        }
        if (TextUtils.isEmpty(mNameET.getText().toString().trim())) {
            CustomToast.showToast(this, "请输入地点名称");
            return;
        }
        if (cityItem == null) {
            CustomToast.showToast(this, "定位中，请稍后再试");
            return;
        }
        // Only when no position was passed in; the device location is then read at confirm time.
        if (latitude == null) {
            Location location = locationUtil.getLocation();
            latitude = String.valueOf(location.getLat());
            longitude = String.valueOf(location.getLng());
        }
        Intent data = new Intent();
        data.putExtra("name", mNameET.getText().toString().trim());
        data.putExtra("address_detail", mAddressET.getText().toString().trim());
        data.putExtra("latitude", latitude);
        data.putExtra("longitude", longitude);
        data.putExtra("cityCode", String.valueOf(cityItem.getCityID()));
        // The city's father id is sent as its province code.
        data.putExtra("provinceCode", String.valueOf(cityItem.getFatherID()));
        // The spinner position indexes areaIds directly; position 0 gives the empty id.
        data.putExtra("area", areaIds.get(mAreaSP.getSelectedItemPosition()));
        setResult(RESULT_OK, data);
        finish();
    }
}
