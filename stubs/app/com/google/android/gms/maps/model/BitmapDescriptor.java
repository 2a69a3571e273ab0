// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.BitmapDescriptor: a marker image (a drawable resource here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable the stand-in renderer draws. */
    public int getResourceId() {
        return resourceId;
    }
}
