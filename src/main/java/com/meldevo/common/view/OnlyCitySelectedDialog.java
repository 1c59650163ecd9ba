/*
 * Builds, without a Dialog of its own, a list view of the default province's cities from
 * CityAction, headed by a province row made in code. A tap marks the row as selected in
 * CityItemAdapter. It then reports the row's name, an id and the type "1" to the listener set by
 * setSelectedCityListener. The caller puts getContentView() into its own popup.
 */
package com.meldevo.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CityItemAdapter;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.item.CityAction;

import java.util.ArrayList;
import java.util.List;

/**
 * City list of the default province (CityAction) for a caller's popup, which takes
 * getContentView(). The first entry is the province itself. Every pick reports type "1" with the
 * city's id, or the province id "320000" for the first entry.
 */
public class OnlyCitySelectedDialog {

    private View contentView;
    private CityItemAdapter<CityEntity> cityAdapter;
    private ISelectedCityListener selectedCityListener;

    public OnlyCitySelectedDialog(Context context) {
        // Inflated with a null parent, so the root's layout parameters come from whatever
        // container later adds the view.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_only_city_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.onlyCityListview);
        cityAdapter = new CityItemAdapter<>(context, "city");
        cityAdapter.setCityType(CityItemAdapter.CityType.CITY);
        List<CityEntity> cities = new CityAction(context).getDefaultCityList();
        List<CityEntity> list = new ArrayList<CityEntity>();
        // The province row gets city id 0, which the click handler turns into
        // CityAction.DEFAULT_PROVINCE_ID; any row whose id is 0 is reported with that id.
        CityEntity province = new CityEntity();
        province.setCity("江苏省");
        province.setCityID(0);
        list.add(province);
        // A null city list leaves only the province row.
        if (cities != null) {
            list.addAll(cities);
        }
        cityAdapter.setList(list, true);
        cityAdapter.setClickCurrentViewListenser(new CityItemAdapter.ClickCurrentViewListenser() {
            @Override
            public void clickItem(int position) {
                cityAdapter.setSelection(position);
                CityEntity city = cityAdapter.getItem(position);
                if (selectedCityListener != null) {
                    // Non-zero ids become strings by concatenation; for example, city id 12 is
                    // reported as "12", while the province row reports DEFAULT_PROVINCE_ID.
                    selectedCityListener.selected(city.getCity(),
                            city.getCityID() == 0 ? CityAction.DEFAULT_PROVINCE_ID : city.getCityID() + "", "1");
                }
            }
        });
        listView.setAdapter(cityAdapter);
    }

    public View getContentView() {
        return contentView;
    }

    public void setSelectedCityListener(ISelectedCityListener selectedCityListener) {
        this.selectedCityListener = selectedCityListener;
    }

    public interface ISelectedCityListener {
        void selected(String name, String id, String type);
    }
}
