/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which the Play services app draws and
 * which cannot be had here: a plain view and a map object that keeps its camera and markers.
 */
package com.google.android.gms.maps;

/** The map's controls; the plain view draws none of them. */
public final class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
