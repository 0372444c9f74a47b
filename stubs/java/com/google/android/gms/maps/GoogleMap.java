/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which the Play services app draws and
 * which cannot be had here: a plain view and a map object that keeps its camera and markers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera and the markers, and turns a tap on the map's view into the point under it:
 * the view spans 360 / 2^zoom degrees of longitude around the camera target.
 */
public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Runnable onChange;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;
    private OnMapClickListener onMapClickListener;

    GoogleMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        onChange.run();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), markers, onChange);
        markers.add(marker);
        onChange.run();
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** A tap at (x, y) on a view of the given size. */
    void click(float x, float y, int width, int height) {
        if (onMapClickListener == null || width == 0 || height == 0) {
            return;
        }
        double span = 360 / Math.pow(2, cameraZoom);
        double longitude = cameraTarget.longitude + (x / width - 0.5) * span;
        double latitude = cameraTarget.latitude + (0.5 - y / height) * span * height / width;
        onMapClickListener.onMapClick(new LatLng(latitude, longitude));
    }

    /** What the plain view shows: the camera target and the markers. */
    String describe() {
        StringBuilder text = new StringBuilder(String.format(java.util.Locale.ROOT, "%.5f, %.5f", cameraTarget.latitude, cameraTarget.longitude));
        for (Marker marker : markers) {
            text.append(String.format(java.util.Locale.ROOT, "\n\u25CF %.5f, %.5f", marker.getPosition().latitude, marker.getPosition().longitude));
        }
        return text.toString();
    }
}
