/*
 * Plain mutable pair of doubles; the no-argument constructor leaves both at 0.0, so an unset
 * Location reads as the point 0, 0.
 */
package com.meldevo.common.bean.map;

/**
 * A latitude/longitude pair.
 */
public class Location {

    private double lat;
    private double lng;

    public Location() {
    }

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
