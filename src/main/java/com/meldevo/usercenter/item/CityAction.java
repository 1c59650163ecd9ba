/*
 * Reads region lists from the local area database through AreaDBManager; every list query except
 * the province one selects the rows whose fatherID equals a parent id, so callers walk province,
 * city, area and street by passing each chosen id to the next method. Every method catches any
 * exception, prints its stack trace and then returns null, so callers must handle a null list as
 * well as an empty one.
 */
package com.meldevo.usercenter.item;

import android.content.Context;

import com.meldevo.common.db.AreaDBManager;
import com.meldevo.usercenter.entity.AreaEntity;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.entity.StreetEntity;

import java.util.List;

public class CityAction {

    private Context context;

    /**
     * Province id used as the fatherID filter by getDefaultCityList, which gives the same rows as
     * getCityListByProvinceId(320000).
     */
    public static final String DEFAULT_PROVINCE_ID = "320000";



    public CityAction(Context context) {
        this.context = context;
    }


    public List<CityEntity> getDefaultCityList() {
        List<CityEntity> cityEntities = null;
        try {
            cityEntities = AreaDBManager.getInstance().query(CityEntity.class, "fatherID = ?", new String[]{DEFAULT_PROVINCE_ID});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityEntities;
    }

    public List<AreaEntity> getAreaListByCityId(int cityId) {
        List<AreaEntity> areaEntities = null;
        try {
            // The int id is appended to an empty string because the selection arguments are
            // strings; for example cityId 320100 becomes the argument "320100".
            areaEntities = AreaDBManager.getInstance().query(AreaEntity.class, "fatherID = ?", new String[]{cityId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaEntities;
    }

    public List<CityEntity> getCityListByProvinceId(int provinceId) {
        List<CityEntity> cityEntities = null;
        try {
            cityEntities = AreaDBManager.getInstance().query(CityEntity.class, "fatherID = ?", new String[]{provinceId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityEntities;
    }

    public List<StreetEntity> getStreetListByAreaId(int areaId) {
        List<StreetEntity> streetEntities = null;
        try {
            streetEntities = AreaDBManager.getInstance().query(StreetEntity.class, "fatherID = ?", new String[]{areaId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streetEntities;
    }

    public List<ProvinceEntity> getDefaultProvinceList() {
        List<ProvinceEntity> provinceEntities = null;
        try {
            // Called with only the entity class, with no fatherID selection, unlike the other
            // queries in this class.
            provinceEntities = AreaDBManager.getInstance().query(ProvinceEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinceEntities;
    }


}
