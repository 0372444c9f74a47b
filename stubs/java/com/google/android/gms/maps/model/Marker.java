/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which the Play services app draws and
 * which cannot be had here: a plain view and a map object that keeps its camera and markers.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker placed on a map; remove() takes it off. */
public final class Marker {

    private final LatLng position;
    private final List<Marker> markers;
    private final Runnable onChange;

    public Marker(LatLng position, List<Marker> markers, Runnable onChange) {
        this.position = position;
        this.markers = markers;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        markers.remove(this);
        onChange.run();
    }
}
