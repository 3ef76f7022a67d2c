/*
 * Stand-in for the Baidu map SDK's search (com.baidu.mapapi, not served by any registry): reverse
 * geocoding through android.location.Geocoder.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.neusoft.snap.SnapApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * reverseGeoCode looks up the addresses at a point with Android's Geocoder (of the app's context,
 * as Baidu's SDK takes it at its start) on a worker thread; the listener gets them on the main
 * thread as places, each named by its feature name or first address line, at its own point
 * (or the asked one when it has none). A failed lookup gives a result without places.
 */
public class GeoCoder {
    private final Geocoder geocoder = new Geocoder(SnapApplication.getAppContext(), Locale.getDefault());
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        new Thread(() -> {
            List<PoiInfo> pois;
            try {
                pois = new ArrayList<>();
                for (Address address : geocoder.getFromLocation(option.location.latitude, option.location.longitude, 10)) {
                    PoiInfo poi = new PoiInfo();
                    poi.name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
                    poi.location = address.hasLatitude() && address.hasLongitude()
                            ? new LatLng(address.getLatitude(), address.getLongitude()) : option.location;
                    pois.add(poi);
                }
            } catch (Exception e) {
                pois = null;
            }
            // A failed lookup only leaves the place list null; Baidu's result instead marks the
            // failure in its error field.
            final ReverseGeoCodeResult result = new ReverseGeoCodeResult(pois);
            main.post(() -> {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            });
        }, "geocoder").start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
