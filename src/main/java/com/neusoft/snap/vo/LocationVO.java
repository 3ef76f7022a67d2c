/*
 * Immutable: both coordinates are set once in the constructor, latitude first in argument order,
 * and are only read afterwards.
 */
package com.neusoft.snap.vo;

/** A located position. */
public class LocationVO {
    private final double latitude;
    private final double longitude;

    public LocationVO(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
