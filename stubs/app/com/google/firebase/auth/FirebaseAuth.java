// Stand-in for com.google.firebase.auth.FirebaseAuth: signing in happens on the device. A custom token that is a JWT
// names its user in the payload's "uid" claim; any other non-empty token is itself the uid. The signature is not checked.
package com.google.firebase.auth;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private FirebaseUser currentUser;

    FirebaseAuth(FirebaseApp app) {
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.getInstance().get(FirebaseAuth.class);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        String uid = token;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
                uid = claims.getString("uid");
            } catch (JSONException | IllegalArgumentException e) {
                return Tasks.forException(new IllegalArgumentException("The custom token format is incorrect. Please check the documentation.", e));
            }
        }
        FirebaseUser user = new FirebaseUser(uid, token);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
