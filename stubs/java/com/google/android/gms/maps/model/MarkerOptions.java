/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which the Play services app draws and
 * which cannot be had here: a plain view and a map object that keeps its camera and markers.
 */
package com.google.android.gms.maps.model;

/** What to put on the map: here only where. */
public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
