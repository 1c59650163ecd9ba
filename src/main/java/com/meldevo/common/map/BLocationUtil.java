/*
 * Wraps one shared location client behind LocationUtil and caches its last good fix. getInstance
 * creates the single instance, and its constructor configures the client and registers this object
 * as the listener. start begins periodic updates. onReceiveLocation stores latitude, longitude,
 * city and city code, sets the success flag, and calls stop, so each start keeps at most one new
 * fix. getLocation and the getters read the cached values.
 */
package com.meldevo.common.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.meldevo.common.bean.map.Location;

public class BLocationUtil implements LocationUtil, BDLocationListener {

	private static BLocationUtil instance = null;
	private LocationClient client = null;
	private Context context;
	private LocationClientOption mOption, DIYoption;
	private Location location;
	private String city, cityCode;
	private boolean isSuccessLoaction = false;
	private BLocationUtil(Context context) {
		this.context = context;
		synchronized (context.getApplicationContext()) {
			if (client == null) {
				client = new LocationClient(context);
				client.setLocOption(getDefaultLocationClientOption());
				client.registerLocationListener(this);
			}
		}
		
	}

	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public boolean isSuccessLoaction() {
		return isSuccessLoaction;
	}
	public void setIsSuccessLoaction(boolean isSuccessLoaction) {
		this.isSuccessLoaction = isSuccessLoaction;
	}
	public static BLocationUtil getInstance(Context context) {
		synchronized (context.getApplicationContext()) {
			if (instance == null) {
				synchronized (context.getApplicationContext()) {
					if (instance == null) {
						instance = new BLocationUtil(context);
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Builds the options once and reuses that object. The scan span of 30000 ms asks for an update
	 * every 30 seconds until stop is called.
	 */
	private LocationClientOption getDefaultLocationClientOption() {

		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			mOption.setOpenGps(true);
			mOption.setCoorType("gcj02");
			mOption.setScanSpan(30000);
			mOption.setAddrType("all");
		}
		return mOption;
	}

	@Override
	public Location getLocation() {

		// Before the first good fix this returns a new Location(0, 0), never null, so the
		// coordinates alone cannot show that no fix has arrived yet; isSuccessLoaction tells that
		// apart.
		return location != null ? location : new Location(0,0);
	}

	@Override
	public void start() {

		synchronized (this) {
			if (client != null && !client.isStarted()) {
				// The options are reapplied here because stop sets them to null.
				client.setLocOption(getDefaultLocationClientOption());
				client.start();
			}
		}
	}

	@Override
	public void stop() {

		synchronized (this) {
			if (client != null && client.isStarted()) {
				client.stop();
				client.setLocOption(null);

			}
		}
	}

	@Override
	public void detoryLocation() {

		client.unRegisterLocationListener(this);
		client.stop();
		client = null;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {

		// A latitude of exactly 0 counts as a failed fix: the flag is cleared and the previous
		// location, city and city code are kept.
		if (bdLocation.getLatitude() != 0) {
			if (location == null)
				location = new Location();
			location.setLat(bdLocation.getLatitude());
			location.setLng(bdLocation.getLongitude());
			city = bdLocation.getCity();
			cityCode = bdLocation.getCityCode();
			setIsSuccessLoaction(true);
			// Stopping after the first good fix ends the 30-second polling, so a fresh position
			// needs another start.
			stop();
		} else {
			setIsSuccessLoaction(false);
		}
	}
}
