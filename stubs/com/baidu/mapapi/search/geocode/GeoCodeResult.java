/*
 * Stand-in for the Baidu map SDK's search (com.baidu.mapapi, not served by any registry): reverse
 * geocoding through android.location.Geocoder.
 */
package com.baidu.mapapi.search.geocode;

/** The result of a forward geocode (address to point); the stand-in never makes one. */
public class GeoCodeResult {
}
