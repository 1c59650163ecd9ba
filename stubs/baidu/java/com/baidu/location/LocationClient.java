// Stands in for the Baidu location SDK's client (not available). Location is a device service: once
// started, it reports one fix taken from the system properties meldevo.lat, meldevo.lng,
// meldevo.city and meldevo.cityCode to its listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    public synchronized void stop() {
        started = false;
    }

    private void report() {
        List<BDLocationListener> targets;
        synchronized (this) {
            if (!started) {
                return;
            }
            targets = new ArrayList<>(listeners);
        }
        BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("meldevo.lat", "39.9042")),
                Double.parseDouble(System.getProperty("meldevo.lng", "116.4074")),
                System.getProperty("meldevo.city", "北京市"),
                System.getProperty("meldevo.cityCode", "131"));
        for (BDLocationListener listener : targets) {
            listener.onReceiveLocation(location);
        }
    }
}
