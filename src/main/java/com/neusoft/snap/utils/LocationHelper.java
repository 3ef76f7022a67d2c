/*
 * Starts a fresh location client on each call, and its listener stops the client at the first
 * result. The callback therefore gets onLocateStart and then a single onLocated or onLocateFailed.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.neusoft.snap.vo.LocationVO;

/** One location fix from the location SDK (GPS on, the given scan span), then it stops. */
public class LocationHelper {

    public interface LocationCallback {
        void onLocateStart();

        void onLocated(LocationVO locVO);

        void onLocateFailed();
    }

    public static void locate(Context context, int scanSpan, final LocationCallback callback) {
        final LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setScanSpan(scanSpan);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopped before the callback, so no further fixes arrive even with a repeating
                // scan span.
                client.stop();
                // Only a null location counts as a failure; any other location is passed on with
                // its latitude and longitude.
                if (location == null) {
                    callback.onLocateFailed();
                } else {
                    callback.onLocated(new LocationVO(location.getLatitude(), location.getLongitude()));
                }
            }
        });
        // Called before start, so the caller hears of the start before any result can arrive.
        callback.onLocateStart();
        client.start();
    }
}
