/*
 * Moves the map camera to fit every point in the points state. It scans the list once, tracking
 * the lowest and highest latitude and a longitude range that may wrap across the antimeridian. It
 * then builds a LatLngBounds and animates the camera to it with no padding.
 */
package app.route;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ZoomToBoundsAction implements Function0 {
    public final GoogleMap cameraController;
    public final androidx.compose.runtime.MutableState points;

    public ZoomToBoundsAction(GoogleMap cameraController, androidx.compose.runtime.MutableState points) {
        this.cameraController = cameraController;
        this.points = points;
    }

    @Override
    public final Object invoke() {
        Iterable pointList = (List) this.points.getValue();
        // Latitude starts at the opposite infinities, so the first point sets both limits.
        double maxLatitude = Double.NEGATIVE_INFINITY;
        double minLatitude = Double.POSITIVE_INFINITY;
        // NaN marks that no point has been seen yet; the first point then sets west and east
        // together.
        double minLongitude = 0.0 / 0.0;
        double maxLongitude = 0.0 / 0.0;
        Iterator it = pointList.iterator();
        double west = minLongitude;
        double east = maxLongitude;
        while (it.hasNext()) {
            Object element = it.next();
            LatLng latLng = (LatLng) element;
            Preconditions.checkNotNull(latLng, "point must not be null");
            LatLng p = latLng;
            minLatitude = Math.min(minLatitude, p.latitude);
            maxLatitude = Math.max(maxLatitude, p.latitude);
            if (Double.isNaN(west)) {
                west = p.longitude;
                east = p.longitude;
            } else {
                // A longitude outside the current range moves whichever edge needs the shorter step, across the antimeridian if needed
                if (west <= east) {
                    // When west is not above east the range is plain, and a longitude inside it
                    // changes nothing.
                    if (west <= p.longitude && p.longitude <= east) {
                    } else {
                        // Each distance is a step mod 360: westward for the west edge, eastward
                        // for the east edge. Adding 360 keeps the left side of % non-negative for
                        // longitudes in [-180, 180]. Example: west 170, east 175, point -178 gives
                        // 348 and 7, so east becomes -178 and the range now wraps.
                        double extendFromMinLongitude = (west - p.longitude + (double) 360) % (double) 360;
                        double extendFromMaxLongitude = (p.longitude - east + (double) 360) % (double) 360;
                        if (extendFromMinLongitude < extendFromMaxLongitude) {
                            west = p.longitude;
                        } else {
                            east = p.longitude;
                        }
                    }
                } else if (west <= p.longitude || p.longitude <= east) {
                } else {
                    // Here west exceeds east, so the range runs from west to 180 and from -180 to
                    // east; only points outside both parts reach this line.
                    double extendFromMinLongitude = (west - p.longitude + (double) 360) % (double) 360;
                    double extendFromMaxLongitude = (p.longitude - east + (double) 360) % (double) 360;
                    if (extendFromMinLongitude < extendFromMaxLongitude) {
                        west = p.longitude;
                    } else {
                        east = p.longitude;
                    }
                }
            }
        }
        boolean value = !Double.isNaN(west);
        // An empty list reaches this line with west still NaN, so checkState throws
        // IllegalStateException.
        Preconditions.checkState(value, "no included points");
        LatLng southwest = new LatLng(minLatitude, west);
        LatLng northeast = new LatLng(maxLatitude, east);
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        GoogleMap cameraController = this.cameraController;
        // Padding 0 lets the bounds touch the map edges. This form of newLatLngBounds needs the
        // map to have been laid out.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 0);
        cameraController.animateCamera(update);
        return Unit.INSTANCE;
    }
}
