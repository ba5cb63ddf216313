package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient; the device's position can't be had here.
 * start() delivers one fix, on the main Looper, to every registered listener; then, while started
 * and only if the option's scanSpan is at least 1000, again every scanSpan ms. stop() ends that.
 * Each fix is read, when delivered, from these Java system properties (defaults in brackets):
 * stub.location.lat [22.5431], stub.location.lng [114.0579], stub.location.radius [30],
 * stub.location.province [广东省], stub.location.city [深圳市], stub.location.district [福田区],
 * stub.location.street [深南大道], stub.location.streetNumber [6008号],
 * stub.location.addr ["中国" + province + city + district + street + streetNumber].
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentLocation();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(location);
            int span = option == null ? 0 : option.getScanSpan();
            if (started && span >= 1000) handler.postDelayed(this, span);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation currentLocation() {
        double lat = number("stub.location.lat", 22.5431);
        double lng = number("stub.location.lng", 114.0579);
        float radius = (float) number("stub.location.radius", 30);
        String province = System.getProperty("stub.location.province", "广东省");
        String city = System.getProperty("stub.location.city", "深圳市");
        String district = System.getProperty("stub.location.district", "福田区");
        String street = System.getProperty("stub.location.street", "深南大道");
        String number = System.getProperty("stub.location.streetNumber", "6008号");
        String addr = System.getProperty("stub.location.addr", "中国" + province + city + district + street + number);
        return new BDLocation(lat, lng, radius, province, city, district, street, number, addr);
    }

    private static double number(String key, double dflt) {
        try {
            return Double.parseDouble(System.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
