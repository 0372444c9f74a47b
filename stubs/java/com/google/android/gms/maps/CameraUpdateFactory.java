/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which the Play services app draws and
 * which cannot be had here: a plain view and a map object that keeps its camera and markers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
