/*
 * Lets the user pick a region in up to three levels (a top-level list, then areas, then streets)
 * from three lists in a dialog, and reports the choice through a listener as name, id string and
 * level code. Each list's touch handler records which list was touched, and the shared item-click
 * handler uses that id to decide the level, so a touch must precede each click. Data is fetched
 * through a CityAction on background threads and applied to the adapters on the UI thread of the
 * Activity the dialog was built with. Each lower list starts with a synthetic entry of id 0 that
 * selects the whole parent region.
 */
package com.meldevo.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CityItemAdapter;
import com.meldevo.usercenter.entity.AreaEntity;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.entity.StreetEntity;
import com.meldevo.usercenter.item.CityAction;

import java.util.ArrayList;
import java.util.List;

public class UICitySelectedDialog extends Dialog implements
		AdapterView.OnItemClickListener, View.OnTouchListener {

	private ListView parentListview;
	private CityItemAdapter<CityEntity> parentAdapter;

	private ListView secondListview;
	private CityItemAdapter<AreaEntity> secondAdapter;

	private ListView thirdListview;
	private CityItemAdapter<StreetEntity> thirdAdapter;

	private LayoutInflater inflater;
	private View contentView;

	/**
	 * Id of the list last touched; it stays 0 until the first touch, and a click then falls into
	 * the default branch and is ignored.
	 */
	private int currListViewId = 0;
	private Context mContext;
	private ISelectedCityListener selectedCityListener;
	private CityAction cityAction;

	public UICitySelectedDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// The context is cast to Activity here and in every UI-thread post, so the dialog must be
		// built with an Activity.
		inflater = ((Activity) context).getLayoutInflater();
		contentView = inflater
				.inflate(R.layout.layout_city_list_view, null);
		setContentView(contentView);
		// 顶级地区列表
		parentListview = (ListView) contentView
				.findViewById(R.id.parentListview);
		parentAdapter = new CityItemAdapter<>(context, "city");
		parentAdapter.setCityType(CityItemAdapter.CityType.PROVINCE);
		parentListview.setAdapter(parentAdapter);
		parentListview.setOnTouchListener(UICitySelectedDialog.this);
		parentListview.setOnItemClickListener(UICitySelectedDialog.this);
		// 二级地区列表
		secondListview = (ListView) contentView
				.findViewById(R.id.secondListview);
		secondAdapter = new CityItemAdapter<>(context, "area");
		secondAdapter.setCityType(CityItemAdapter.CityType.CITY);
		secondListview.setOnTouchListener(UICitySelectedDialog.this);
		secondListview.setOnItemClickListener(UICitySelectedDialog.this);
		secondListview.setAdapter(secondAdapter);
		// 三级地区列表
		thirdListview = (ListView) contentView
				.findViewById(R.id.thirdListview);
		thirdAdapter = new CityItemAdapter<>(context, "street");
		thirdAdapter.setCityType(CityItemAdapter.CityType.STREET);
		thirdListview.setAdapter(thirdAdapter);
		thirdListview.setOnTouchListener(UICitySelectedDialog.this);
		thirdListview.setOnItemClickListener(UICitySelectedDialog.this);
		
		cityAction = new CityAction(mContext);
		// Loads the top-level list off the UI thread; a null result leaves the list empty. A fixed
		// entry with id 0 is put first, and the click handler reports it directly instead of
		// loading children.
		new Thread() {
			public void run() {
				final List<CityEntity> listCitys = cityAction.getDefaultCityList();
				if (listCitys != null) {
					CityEntity cityEntity = new CityEntity();
					cityEntity.setCity("江苏省");
					cityEntity.setCityID(0);
					listCitys.add(0, cityEntity);
					((Activity)mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							parentAdapter.setList(listCitys, true);
							parentAdapter.notifyDataSetChanged();
						}
					});
				}
			}

		}.start();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (currListViewId) {
		case R.id.parentListview: {
			// A new top-level choice clears the second list's selection, so no area stays marked
			// while its list is reloaded.
			parentAdapter.setSelection(position);
			secondAdapter.setSelection(-1);
			int cityId = parentAdapter.getItem(position).getCityID();
			// Id 0 marks the fixed first entry, reported as a province with a fixed code while the
			// dialog stays open; any other id loads its areas into the second list.
			if (cityId == 0) {
				selectedCityListener
						.selected(parentAdapter.getItem(position).getCity(),"320000", UICitySelectedDialog.AreaType.prvince.getTypeVal());
			}else {
				getChildListData(currListViewId, parentAdapter.getItem(position)
					.getCityID());
			}
			
			break;
		}
		case R.id.secondListview: {
			secondAdapter.setSelection(position);
			thirdAdapter.setSelection(-1);
			int areaId = secondAdapter.getItem(position).getAreaID();
			// Id 0 is the prepended whole-region entry, so the selected top-level row is reported
			// with the city level code; otherwise that area's streets are loaded.
			if (areaId == 0) {
				CityEntity cityEntity = parentAdapter.getItem(parentAdapter.getSelection());
				selectedCityListener
						.selected(cityEntity.getCity(), cityEntity.getCityID()+"", UICitySelectedDialog.AreaType.city.getTypeVal());
			}else {
				getChildListData(currListViewId, areaId);
			}
			break;
		}
		case R.id.thirdListview: {
			thirdAdapter.setSelection(position);

			int streetId = thirdAdapter.getItem(position).getStreetID();
			// Id 0 here reports the selected area with the area level code; only clicks in the
			// third list dismiss the dialog.
			if(streetId==0){
				AreaEntity areaEntity = secondAdapter.getItem(secondAdapter.getSelection());
				selectedCityListener
						.selected(areaEntity.getArea(), areaEntity.getAreaID()+"", UICitySelectedDialog.AreaType.area.getTypeVal());
			}else{
				selectedCityListener.selected(thirdAdapter.getItem(position).getStreet(), streetId + "", UICitySelectedDialog.AreaType.street.getTypeVal());
			}
			this.dismiss();
			break;
		}
		default:
			break;
		}

	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Returns false so the ListView still handles the touch and fires the item click after its id
	 * has been recorded.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		currListViewId = v.getId();
		return false;
	}

	/**
	 * listId is the list that was clicked; the loader fills the list one level below it.
	 */
	public void getChildListData(int listId, int fatherId) {
		new ChildListLoader(listId, fatherId).start();
	}

	class ChildListLoader extends Thread {

		private int listId;
		private int fatherId;

		public ChildListLoader(int listId, int fatherId) {
			this.fatherId = fatherId;
			this.listId = listId;
		}

		@Override
		public void run() {
			switch (listId) {
			case R.id.parentListview: {
				final List<AreaEntity> listAreas = cityAction.getAreaListByCityId(fatherId);
				((Activity)mContext).runOnUiThread(new Runnable() {
					public void run() {
						// The third list is emptied and refreshed because its streets belong to
						// the previously chosen area.
						thirdAdapter.clear();
						thirdAdapter.notifyDataSetChanged();
						secondAdapter.clear();
						AreaEntity areaEntity = new AreaEntity();
						areaEntity.setAreaID(0);
						// The synthetic entry's label is built from whichever top-level row is
						// selected when this post runs.
						areaEntity.setArea("全"+parentAdapter.getItem(parentAdapter.getSelection()).getCity());
						listAreas.add(0, areaEntity);
						secondAdapter.setList(listAreas, true);
					}
				});
				break;
			}
			case R.id.secondListview:{
				List<StreetEntity> list = cityAction.getStreetListByAreaId(fatherId);
				// A null street list becomes an empty one, so the whole-area entry can still be
				// shown and picked.
				if (list == null) {
					list = new ArrayList<StreetEntity>();
				}
				final List<StreetEntity> listStreets = list;
				((Activity)mContext).runOnUiThread(new Runnable() {
					public void run() {
						thirdAdapter.clear();
						StreetEntity streetEntity = new StreetEntity();
						streetEntity.setStreetID(0);
						streetEntity.setStreet("全"+secondAdapter.getItem(secondAdapter.getSelection()).getArea());
						listStreets.add(0, streetEntity);
						thirdAdapter.setList(listStreets, true);
					}
				});
				
				break;
			}
			
			}
		}

	}

	/**
	 * The listener is called without a null check, so it must be set before the user can click a
	 * row.
	 */
	public void setSelectedCityListener(
			ISelectedCityListener selectedCityListener) {
		this.selectedCityListener = selectedCityListener;
	}

	public interface ISelectedCityListener {
		public void selected(String value, String id, String type);
	}

	/**
	 * Level codes passed as the type argument of ISelectedCityListener.selected, from "1" for the
	 * top level to "4" for streets.
	 */
	public enum AreaType {
		prvince("1"), city("2"), area("3"), street("4");

		private String typeVal;

		private AreaType(String areaTypeVal) {
			typeVal = areaTypeVal;
		}

		public String getTypeVal() {
			return typeVal;
		}

		/**
		 * Enum constants are single shared instances, so this changes the code for every later use
		 * of that constant.
		 */
		public void setTypeVal(String areaTypeVal) {
			this.typeVal = areaTypeVal;
		}

	}
}
