// Stand-in for the Places SDK's com.google.android.libraries.places.api.model.LocationRestriction.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public interface LocationRestriction {
    boolean contains(LatLng point);
}
