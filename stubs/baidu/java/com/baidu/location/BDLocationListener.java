// Stands in for the Baidu location SDK's listener (not available).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
