// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.Marker: a marker on a GoogleMap stand-in.
package com.google.android.gms.maps.model;

/**
 * Unlike the Maps SDK marker, this one has no snippet, visibility, alpha, rotation, dragging or
 * info window, and it is built from options and two callbacks.
 */
public final class Marker {
    private final Runnable changed;
    private final Runnable removed;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float anchorU;
    private float anchorV;
    private Object tag;

    /** Made by GoogleMap.addMarker; changed redraws the map, removed takes the marker off it. */
    public Marker(MarkerOptions options, Runnable changed, Runnable removed) {
        this.changed = changed;
        this.removed = removed;
        position = options.getPosition();
        icon = options.getIcon();
        title = options.getTitle();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
        changed.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed.run();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        changed.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        removed.run();
    }
}
