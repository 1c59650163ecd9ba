// Stands in for the Baidu location SDK's options (not available). The stand-in has one source of
// fixes (see LocationClient), so the options change nothing.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int millis) {
    }

    public void setAddrType(String type) {
    }
}
