// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics: log lines and recorded exceptions are kept in
// memory (readable by tests) and written to the log; no report is sent.
package com.google.firebase.crashlytics;

import android.util.Log;
import com.google.firebase.FirebaseApp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";

    private final long startTime = System.currentTimeMillis();
    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();

    FirebaseCrashlytics(FirebaseApp app) {
    }

    public static FirebaseCrashlytics getInstance() {
        return FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
    }

    /** Kept with the milliseconds since Crashlytics started, as the SDK's log file does. */
    public void log(String message) {
        synchronized (logs) {
            logs.add((System.currentTimeMillis() - startTime) + " " + message);
        }
        Log.d(TAG, message);
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        synchronized (logs) {
            exceptions.add(throwable);
        }
        Log.w(TAG, "Recorded non-fatal exception", throwable);
    }

    /** Identifies the user in later reports; "" for none. */
    public void setUserId(String identifier) {
        Log.d(TAG, "User id set to \"" + identifier + "\"");
    }

    public List<String> getLogs() {
        synchronized (logs) {
            return Collections.unmodifiableList(new ArrayList<>(logs));
        }
    }

    public List<Throwable> getRecordedExceptions() {
        synchronized (logs) {
            return Collections.unmodifiableList(new ArrayList<>(exceptions));
        }
    }
}
