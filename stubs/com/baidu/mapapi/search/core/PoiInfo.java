/*
 * Stand-in for the Baidu map SDK's search (com.baidu.mapapi, not served by any registry): reverse
 * geocoding through android.location.Geocoder.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place near the searched point: its name and location. */
public class PoiInfo {
    /**
     * Only a name and a point are kept; Baidu's PoiInfo also has the address, city and uid.
     */
    public String name;
    public LatLng location;
}
