// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailabilityLight.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    /** The services version these stand-ins provide. */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    GoogleApiAvailabilityLight() {
    }

    /** The stand-ins in this build are always present, so the answer is SUCCESS. */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return minApkVersion <= GOOGLE_PLAY_SERVICES_VERSION_CODE ? ConnectionResult.SUCCESS : 2;
    }
}
