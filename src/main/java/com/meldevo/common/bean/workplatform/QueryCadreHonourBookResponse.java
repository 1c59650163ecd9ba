/*
 * Response body that splits HonorItem entries into four independent lists: other, city, province
 * and country. Each list has its own getter and setter and stays null until it is set. A caller
 * that shows all four must check each one for null on its own.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.HonorItem;

import java.util.ArrayList;

public class QueryCadreHonourBookResponse extends RequestReponse {

    private static final boolean DEBUG = true;

    private static final String TAG = QueryCadreHonourBookResponse.class.getSimpleName();


    /**
     * Nothing in this class merges the four lists or checks that an item appears in only one of
     * them. Any such rule depends on whatever fills them.
     */
    private ArrayList<HonorItem> otherHonourBookList;
    private ArrayList<HonorItem> cityHonourBookList;
    private ArrayList<HonorItem> provinceHonourBookList;
    private ArrayList<HonorItem> countryHonourBookList;

    /**
     * Each getter returns the stored list itself, not a copy, so adding to or removing from it
     * changes this response.
     */
    public ArrayList<HonorItem> getOtherHonourBookList() {
        return otherHonourBookList;
    }

    public void setOtherHonourBookList(ArrayList<HonorItem> otherHonourBookList) {
        this.otherHonourBookList = otherHonourBookList;
    }

    public ArrayList<HonorItem> getCityHonourBookList() {
        return cityHonourBookList;
    }

    public void setCityHonourBookList(ArrayList<HonorItem> cityHonourBookList) {
        this.cityHonourBookList = cityHonourBookList;
    }

    public ArrayList<HonorItem> getProvinceHonourBookList() {
        return provinceHonourBookList;
    }

    public void setProvinceHonourBookList(ArrayList<HonorItem> provinceHonourBookList) {
        this.provinceHonourBookList = provinceHonourBookList;
    }

    public ArrayList<HonorItem> getCountryHonourBookList() {
        return countryHonourBookList;
    }

    public void setCountryHonourBookList(ArrayList<HonorItem> countryHonourBookList) {
        this.countryHonourBookList = countryHonourBookList;
    }
}
