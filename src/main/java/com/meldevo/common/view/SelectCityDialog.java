/*
 * Uses two of the three lists in layout_city_list_view. The first holds the default province's
 * cities from CityAction; the second starts empty and is filled with the areas of the tapped city.
 * Tapping an area reports its name, its id as a string and the area type value from
 * UICitySelectedDialog, then dismisses the dialog. The listener set by setSelectedCityListener is
 * read at tap time.
 */
package com.meldevo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CityItemAdapter;
import com.meldevo.usercenter.entity.AreaEntity;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.item.CityAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column picker: the cities of the default province, then the areas of the chosen city.
 * Picking an area reports its name, id and type "3" (as UICitySelectedDialog.AreaType.area) and
 * closes the dialog.
 */
public class SelectCityDialog extends Dialog {

    public interface SelectedCityListener {
        void selected(String name, String id, String type);
    }

    private CityItemAdapter<CityEntity> cityAdapter;
    private CityItemAdapter<AreaEntity> areaAdapter;
    private SelectedCityListener selectedCityListener;
    private CityAction cityAction;

    /**
     * theme goes straight to Dialog, so the caller chooses the style.
     */
    public SelectCityDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.layout_city_list_view);
        cityAction = new CityAction(context);
        // The shared layout's third list is not used here.
        findViewById(R.id.thirdListview).setVisibility(View.GONE);

        cityAdapter = new CityItemAdapter<>(context, "city");
        cityAdapter.setCityType(CityItemAdapter.CityType.PROVINCE);
        List<CityEntity> cities = cityAction.getDefaultCityList();
        // A null city list becomes an empty one, so the adapter is never given null.
        cityAdapter.setList(cities != null ? cities : new ArrayList<CityEntity>(), true);
        cityAdapter.setClickCurrentViewListenser(new CityItemAdapter.ClickCurrentViewListenser() {
            @Override
            public void clickItem(int position) {
                cityAdapter.setSelection(position);
                // Clears the area selection before refilling, so a mark from the previous city's
                // areas does not stay on a row of the new list.
                areaAdapter.setSelection(-1);
                // areaAdapter is assigned later in this constructor, but taps only come once the
                // dialog is shown, so it is set by the time this runs.
                List<AreaEntity> areas = cityAction.getAreaListByCityId(cityAdapter.getItem(position).getCityID());
                areaAdapter.setList(areas != null ? areas : new ArrayList<AreaEntity>(), true);
            }
        });
        ((ListView) findViewById(R.id.parentListview)).setAdapter(cityAdapter);

        areaAdapter = new CityItemAdapter<>(context, "area");
        areaAdapter.setCityType(CityItemAdapter.CityType.CITY);
        // Starts empty, so the second list shows nothing until a city is tapped.
        areaAdapter.setList(new ArrayList<AreaEntity>(), true);
        areaAdapter.setClickCurrentViewListenser(new CityItemAdapter.ClickCurrentViewListenser() {
            @Override
            public void clickItem(int position) {
                areaAdapter.setSelection(position);
                AreaEntity area = areaAdapter.getItem(position);
                if (selectedCityListener != null) {
                    // The id becomes a string by concatenation; for example, area id 5 gives "5".
                    selectedCityListener.selected(area.getArea(), area.getAreaID() + "",
                            UICitySelectedDialog.AreaType.area.getTypeVal());
                }
                // The dialog closes after the listener runs, whereas the list dialogs dismiss
                // first.
                dismiss();
            }
        });
        ((ListView) findViewById(R.id.secondListview)).setAdapter(areaAdapter);
    }

    public void setSelectedCityListener(SelectedCityListener selectedCityListener) {
        this.selectedCityListener = selectedCityListener;
    }
}
