/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
 * device location from Android's LocationManager. Coordinates are the device's (WGS84); the
 * coordinate type asked for (e.g. bd09ll) is kept but not converted.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    /** Milliseconds between updates; under 1000 means one location only. */
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
