/*
 * Builds a three-column picker that lists cities, then the areas of the chosen city, then the
 * streets of the chosen area, and reports the choice through ISelectedCityListener. A row tap
 * marks the selection in that column's CityItemAdapter. It then either reports a whole level at
 * once or starts a MyThread, which reads the child list from CityAction off the UI thread and
 * posts it back with runOnUiThread. The counters areaLoadSeq and streetLoadSeq let a later request
 * make an earlier reply drop itself. The context must be an Activity, and the listener must be set
 * before any row is tapped.
 */
package com.meldevo.usercenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.meldevo.common.db.AreaDBManager;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CityItemAdapter;
import com.meldevo.usercenter.entity.AreaEntity;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.entity.StreetEntity;
import com.meldevo.usercenter.item.CityAction;
import com.meldevo.usercenter.item.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class UICitySelectedView {
	private View contentView;
	private ListView parentListview;
	private ListView secondListview;
	private ListView thirdListview;
	private CityItemAdapter<CityEntity> parentAdapter;
	private CityItemAdapter<AreaEntity> secondAdapter;
	private CityItemAdapter<StreetEntity> thirdAdapter;
	private LayoutInflater inflater;
	private Context context;
	private CityAction cityAction;
	// Latest request numbers per column; a loader only fills its column if it is still the latest.
	private int areaLoadSeq;
	private int streetLoadSeq;
	/**
	 * The short form carries one name, its ID as a string and an AreaType value. The long form,
	 * sent only for a real street, carries the names and then the IDs of province, city, area and
	 * street.
	 */
	public interface ISelectedCityListener{
		public void selected(String arg1,String arg2,String areaTypeVal);
		public void selected(String areaName1,String areaName2,String areaName3,String areaName4,String arg1,String arg2, String arg3, String arg4,String areaTypeVal);
	}
	private ISelectedCityListener selectedCityListener;
	
	/**
	 * Gives the level code passed as areaTypeVal: getTypeVal returns "1" for prvince up to "4" for
	 * street.
	 */
	public enum AreaType{
		prvince("1"),city("2"),area("3"),street("4");
		private AreaType(String areaTypeVal){
			this.typeVal = areaTypeVal;
		}
		private String typeVal;

		public String getTypeVal() {
			return typeVal;
		}

		public void setTypeVal(String areaTypeVal) {
			this.typeVal = areaTypeVal;
		}
		
		
	}
	
	public View getContentView() {
		return contentView;
	}

	public UICitySelectedView(Context context) {
		this.context = context;
		inflater = ((Activity) context).getLayoutInflater();
		contentView = inflater.inflate(R.layout.layout_city_list_view, null);
		parentListview = (ListView) contentView
				.findViewById(R.id.parentListview);
		parentAdapter = new CityItemAdapter<CityEntity>(context, "city");
		parentAdapter.setCityType(CityItemAdapter.CityType.PROVINCE);
		parentListview.setAdapter(parentAdapter);
		parentAdapter.setClickCurrentViewListenser(new CityItemAdapter.ClickCurrentViewListenser() {
			@Override
			public void clickItem(int position) {
				//点击区县默认是选中
				parentAdapter.setSelection(position);
				//初始，没有任何选中的区域
				secondAdapter.setSelection(-1);
				// City ID 0 marks the extra first entry added by the startup thread; picking it
				// hides both child columns and reports the province level instead of loading
				// areas.
				int cityId = parentAdapter.getItem(position).getCityID();
				if (0 == cityId) {
					secondListview.setVisibility(View.INVISIBLE);
					thirdListview.setVisibility(View.INVISIBLE);
					//全部区县
					selectedCityListener.selected(parentAdapter
							.getItem(position).getCity(), "320000",AreaType.prvince.getTypeVal());
				}else{
					secondListview.setVisibility(View.VISIBLE);
					thirdListview.setVisibility(View.INVISIBLE);
					// Passing the first list's view ID makes MyThread load areas for this city.
					getChildListData(parentListview.getId(), parentAdapter.getItem(position).getCityID());
				}
				
			}
		});
		secondListview = (ListView) contentView
				.findViewById(R.id.secondListview);
		secondAdapter = new CityItemAdapter<AreaEntity>(context, "area");
		secondAdapter.setCityType(CityItemAdapter.CityType.CITY);
		secondListview.setAdapter(secondAdapter);
		secondAdapter.setClickCurrentViewListenser(new CityItemAdapter.ClickCurrentViewListenser() {
			
			@Override
			public void clickItem(int position) {
				secondAdapter.setSelection(position);
				thirdAdapter.setSelection(-1);
				thirdListview.setVisibility(View.VISIBLE);
				// Area ID 0 reports the city still selected in the first column instead of loading
				// streets.
				int areaId = secondAdapter.getItem(position).getAreaID();
				if (0 == areaId) {
					//全部商圈
					thirdListview.setVisibility(View.INVISIBLE);
					CityEntity cityEntity = parentAdapter.getItem(parentAdapter.getSelection());
					selectedCityListener.selected(cityEntity.getCity(), cityEntity.getCityID()+"",AreaType.city.getTypeVal());
				}else{

					thirdListview.setVisibility(View.VISIBLE);
					getChildListData(secondListview.getId(), areaId);
				}
			}
		});
		
		thirdListview = (ListView) contentView
				.findViewById(R.id.thirdListview);
		thirdAdapter = new CityItemAdapter<StreetEntity>(context, "street");
		thirdAdapter.setCityType(CityItemAdapter.CityType.STREET);
		thirdListview.setAdapter(thirdAdapter);
		thirdAdapter.setClickCurrentViewListenser(new CityItemAdapter.ClickCurrentViewListenser() {
			// These values persist across clicks: if the province lookup returns null, the name
			// and code from the previous street click, or empty strings the first time, are sent.
			String provinceName = "";
			String provinceCode = "";
			@Override
			public void clickItem(int position) {
				thirdAdapter.setSelection(position);
				int streetId = thirdAdapter.getItem(position).getStreetID();
				thirdListview.setVisibility(View.VISIBLE);
				if (0 == streetId) {
					AreaEntity areaEntity = secondAdapter.getItem(secondAdapter.getSelection());
					selectedCityListener.selected(areaEntity.getArea(), areaEntity.getAreaID()+"",AreaType.area.getTypeVal());
				}else{
					// For a real street both report forms fire, the short one first and then the
					// full province-to-street form.
					selectedCityListener.selected(thirdAdapter.getItem(position).getStreet(), streetId+"",AreaType.street.getTypeVal());
					CityEntity citEntity = parentAdapter.getItem(parentAdapter.getSelection());
					//由城市的fatherID获取到省份
					ProvinceEntity provinceItem = AreaDBManager.getInstance().getProvince(citEntity.getFatherID()+"");
					if (null != provinceItem) {
						provinceName = provinceItem.getProvince();
						provinceCode = provinceItem.getProvinceID()+"";
					}
					AreaEntity areaEntity = secondAdapter.getItem(secondAdapter.getSelection());
					selectedCityListener.selected(provinceName,citEntity.getCity(), 
							areaEntity.getArea(), 
							thirdAdapter.getItem(position).getStreet(), provinceCode+"",citEntity.getCityID()+"", 
							areaEntity.getAreaID()+"", streetId+"",AreaType.street.getTypeVal());	
				}
			}
		});
		
		cityAction = new CityAction(context);
		//异步初始化
		new Thread(){
			public void run() {
				final List<CityEntity> listCitys = cityAction.getDefaultCityList();
				if (null != listCitys) {
					CityEntity cityEntity = new CityEntity();
					// The prepended entry has city ID 0, which the first column's click handler
					// treats as the whole-province choice.
					cityEntity.setCity("江苏省");
					cityEntity.setCityID(0);
					listCitys.add(0, cityEntity);
					((Activity) context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							parentAdapter.setList(listCitys, true);
						}
					});
				}
			};
		}.start();
		
	}
	/**
	 * A city request bumps both counters so that pending area and street replies go stale; an area
	 * request bumps only the street counter. Example from 0: tapping city A and then city B sets
	 * areaLoadSeq to 1 and then 2, so A's reply carries 1 and is dropped.
	 */
	public void getChildListData(int listId,int fatherId){
		if (listId == R.id.parentListview) {
			areaLoadSeq++;
			streetLoadSeq++;
		} else if (listId == R.id.secondListview) {
			streetLoadSeq++;
		}
		new MyThread(listId, fatherId).start();
	}
	
	/**
	 * The constructor snapshots both counters on the caller's thread before start, so each thread
	 * carries the numbers of the request that created it.
	 */
	class MyThread extends Thread{
		private int fatherId;
		private int listId;
		private int areaSeq;
		private int streetSeq;
		public MyThread(int listId,int fatherId) {
			this.fatherId = fatherId;
			this.listId = listId;
			this.areaSeq = areaLoadSeq;
			this.streetSeq = streetLoadSeq;
		}
		@Override
		public void run() {
			switch (listId) {
			case R.id.parentListview:
				final List<AreaEntity> listAreas = cityAction.getAreaListByCityId(fatherId);
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (areaSeq != areaLoadSeq) {
							return;
						}
						thirdAdapter.clear();
						secondAdapter.clear();
						secondAdapter.setList(listAreas, true);
						// Bumps the street counter again, so a street reply for an area tapped in
						// the old list before this list arrived is dropped.
						streetLoadSeq++;
					}
				});
				break;
			case R.id.secondListview:
				List<StreetEntity> list = cityAction.getStreetListByAreaId(fatherId);
				// A null street list becomes an empty one, so the third column is cleared rather
				// than left showing the previous area's streets.
				if (list == null) {
					list = new ArrayList<StreetEntity>();
				}
				final List<StreetEntity> listStreets = list;
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (streetSeq != streetLoadSeq) {
							return;
						}
						thirdAdapter.clear();
						thirdAdapter.setList(listStreets, true);
					}
				});
				break;
			default:
				break;
			}
		}
	}

	public void setSelectedCityListener(ISelectedCityListener selectedCityListener) {
		this.selectedCityListener = selectedCityListener;
	}
	
}
