package app.host;

import android.os.Bundle;

import app.analytics.AccessModeMessage;

import java.io.Serializable;

public final class AnalyticsArgs {
    /**
     * Returns null when the key is absent or holds another type.
     */
    public static Serializable getScreenName(Bundle bundle) {
        return bundle.getSerializable("ANALYTICS_SCREEN_NAME_ARG", AccessModeMessage.class);
    }
}
