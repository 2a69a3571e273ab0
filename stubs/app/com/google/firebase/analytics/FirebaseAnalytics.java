// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: events and user properties are kept in memory
// (readable by tests) and written to the log; nothing leaves the device.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SCREEN_VIEW = "screen_view";

        private Event() {
        }
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String CONTENT_TYPE = "content_type";
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here, though the SDK uses it to set itself up. The first call makes
     * the one instance that every later caller shares.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * No name or parameter checks are made here, whereas the SDK drops events whose names or
     * values break its limits on length and characters.
     */
    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        synchronized (events) {
            events.add(Pair.create(name, copy));
        }
        Log.i(TAG, "Logging event: " + name + (copy == null ? "" : " " + copy));
    }

    public void setUserProperty(String name, String value) {
        synchronized (events) {
            if (value == null) userProperties.remove(name); else userProperties.put(name, value);
        }
        Log.i(TAG, "Setting user property: " + name + "=" + value);
    }

    /** Recorded as a screen_view event, as the SDK does. */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString(Param.SCREEN_NAME, screenName);
        params.putString(Param.SCREEN_CLASS, screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName());
        logEvent(Event.SCREEN_VIEW, params);
    }

    /** The events logged so far (name, parameters), oldest first. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    public Map<String, String> getUserProperties() {
        synchronized (events) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(userProperties));
        }
    }
}
