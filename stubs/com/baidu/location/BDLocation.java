/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
 * device location from Android's LocationManager. Coordinates are the device's (WGS84); the
 * coordinate type asked for (e.g. bd09ll) is kept but not converted.
 */
package com.baidu.location;

import android.location.Location;

/**
 * Only latitude and longitude are kept; Baidu's BDLocation also reports the location type,
 * address, radius and more.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
