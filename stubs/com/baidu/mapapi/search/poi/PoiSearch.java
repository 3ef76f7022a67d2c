/*
 * Stand-in for the Baidu map SDK's search (com.baidu.mapapi, not served by any registry): reverse
 * geocoding through android.location.Geocoder.
 */
package com.baidu.mapapi.search.poi;

/** The POI search; the app only ever destroys it (it never searches). */
public class PoiSearch {
    public void destroy() {
    }
}
