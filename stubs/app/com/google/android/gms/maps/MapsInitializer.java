// Stand-in for the Google Maps SDK's com.google.android.gms.maps.MapsInitializer: the stand-in renderer needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return initialize(context, null, null);
    }

    /** The stand-in has one renderer, reported as LATEST. */
    public static synchronized int initialize(Context context, Renderer preferredRenderer, OnMapsSdkInitializedCallback callback) {
        if (callback != null) callback.onMapsSdkInitialized(Renderer.LATEST);
        return ConnectionResult.SUCCESS;
    }
}
