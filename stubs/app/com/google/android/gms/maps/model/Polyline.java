// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.Polyline: a line on a GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final Runnable changed;
    private final Runnable removed;
    private List<LatLng> points;
    private float width;
    private int color;
    /**
     * The flag is stored and returned, but the MapView stub draws straight screen segments either
     * way, whereas the SDK draws geodesic curves when it is true.
     */
    private boolean geodesic;

    /** Made by GoogleMap.addPolyline; changed redraws the map, removed takes the line off it. */
    public Polyline(PolylineOptions options, Runnable changed, Runnable removed) {
        this.changed = changed;
        this.removed = removed;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        geodesic = options.isGeodesic();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        changed.run();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        changed.run();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed.run();
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
        changed.run();
    }

    public void remove() {
        removed.run();
    }
}
