/*
 * Stand-in for the Baidu map SDK's search (com.baidu.mapapi, not served by any registry): reverse
 * geocoding through android.location.Geocoder.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
