// Stand-in for com.google.firebase.messaging.FirebaseMessaging: the registration token is generated on the device,
// kept in shared preferences (stable until deleteToken), and never registered anywhere.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_AUTO_INIT = "auto_init";

    private final SharedPreferences preferences;

    FirebaseMessaging(FirebaseApp app) {
        preferences = app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseMessaging getInstance() {
        return FirebaseApp.getInstance().get(FirebaseMessaging.class);
    }

    /**
     * The SDK gets this token from FCM's servers; here it is built from random UUIDs and stored.
     */
    public synchronized Task<String> getToken() {
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            token = id.substring(0, 22) + ":APA91b" + UUID.randomUUID().toString().replace("-", "") + id;
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }

    /** The next getToken hands out a new token. */
    public synchronized Task<Void> deleteToken() {
        preferences.edit().remove(KEY_TOKEN).apply();
        return Tasks.forResult(null);
    }

    /**
     * Only stores the flag; the SDK also fetches a token when enabling it.
     */
    public void setAutoInitEnabled(boolean enable) {
        preferences.edit().putBoolean(KEY_AUTO_INIT, enable).apply();
    }

    public boolean isAutoInitEnabled() {
        return preferences.getBoolean(KEY_AUTO_INIT, true);
    }
}
