// Stand-in for the Places SDK's com.google.android.libraries.places.api.model.LocationBias.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public interface LocationBias {
    boolean contains(LatLng point);
}
