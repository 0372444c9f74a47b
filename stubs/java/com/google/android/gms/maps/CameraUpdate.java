/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which the Play services app draws and
 * which cannot be had here: a plain view and a map object that keeps its camera and markers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Where to move the camera: a target and a zoom level. */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
