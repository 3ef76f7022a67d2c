/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
 * device location from Android's LocationManager. Coordinates are the device's (WGS84); the
 * coordinate type asked for (e.g. bd09ll) is kept but not converted.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() hands the listeners the newest last-known location of the enabled providers (GPS only
 * if the option opens it, and the network), then every update of those providers at the option's
 * scan span; stop() ends the updates. Without the permission or any location the listeners get null.
 */
public class LocationClient {
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        try {
            for (String provider : providers()) {
                if (option.scanSpan >= 1000) {
                    manager.requestLocationUpdates(provider, option.scanSpan, 0f, updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // no permission: the location below is null
        }
        requestLocation();
    }

    /** Hands the listeners the current location (when started). */
    public void requestLocation() {
        if (!started) {
            return;
        }
        Location best = null;
        try {
            for (String provider : providers()) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        final Location found = best;
        main.post(() -> deliver(found));
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            // When no location is found the listeners get null here, whereas Baidu's client
            // delivers a BDLocation whose location type gives the failure code.
            listener.onReceiveLocation(location == null ? null : new BDLocation(location));
        }
    }
}
