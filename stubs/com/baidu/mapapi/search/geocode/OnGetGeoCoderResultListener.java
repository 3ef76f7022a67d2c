/*
 * Stand-in for the Baidu map SDK's search (com.baidu.mapapi, not served by any registry): reverse
 * geocoding through android.location.Geocoder.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
