/*
 * Reads the AccessModeMessage stored under ANALYTICS_SCREEN_NAME_ARG from a Bundle, giving null
 * when the key is absent.
 */
package app.host;

import android.os.Bundle;

import app.analytics.AccessModeMessage;

public final class AnalyticsArgs {
    public static AccessModeMessage getScreenName(Bundle bundle) {
        return bundle.getSerializable("ANALYTICS_SCREEN_NAME_ARG", AccessModeMessage.class);
    }
}
