/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
 * device location from Android's LocationManager. Coordinates are the device's (WGS84); the
 * coordinate type asked for (e.g. bd09ll) is kept but not converted.
 */
package com.baidu.location;

public interface BDLocationListener {
    /** A location, or null when none could be had. */
    void onReceiveLocation(BDLocation location);
}
