// Stand-in for the Google Maps SDK's com.google.android.gms.maps.CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Nothing needs initialising before these calls here, whereas the Maps SDK's factory throws until
 * a map or MapsInitializer has set it up.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((current, width, height, density) -> cameraPosition);
    }

    /** Centres the bounds and takes the largest zoom that fits them, padding pixels in from each edge; bearing and tilt become 0. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view.  Either wait until layout has occurred or use newLatLngBounds(LatLngBounds, int, int, int) which allows you to specify the map's dimensions.");
            }
            double west = Mercator.x(bounds.southwest.longitude);
            double east = Mercator.x(bounds.northeast.longitude);
            if (east < west) east += 1.0;
            double north = Mercator.y(bounds.northeast.latitude);
            double south = Mercator.y(bounds.southwest.latitude);
            double w = Math.max(1, width - 2 * padding), h = Math.max(1, height - 2 * padding);
            double dx = Math.max(east - west, 1e-12), dy = Math.max(south - north, 1e-12);
            double zoom = Math.log(Math.min(w / (256.0 * density * dx), h / (256.0 * density * dy))) / Math.log(2.0);
            zoom = Math.max(Mercator.MIN_ZOOM, Math.min(Mercator.MAX_ZOOM, zoom));
            return new CameraPosition(Mercator.fromWorld((west + east) / 2.0 % 1.0, (north + south) / 2.0), (float) zoom, 0.0f, 0.0f);
        });
    }
}
