/*
 * Reads the Route stored under "ROUTE_ARG" in the bundle, or null when none is there.
 */
package app.route;

import android.os.Bundle;

import app.domain.Route;

public final class RouteArgs {
    public static Object readRoute(Bundle bundle) {
        Object tmp = bundle.getParcelable("ROUTE_ARG", Route.class);
        return tmp;
    }
}
