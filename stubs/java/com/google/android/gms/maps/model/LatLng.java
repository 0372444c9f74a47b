/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which the Play services app draws and
 * which cannot be had here: a plain view and a map object that keeps its camera and markers.
 */
package com.google.android.gms.maps.model;

/** A point in degrees. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
