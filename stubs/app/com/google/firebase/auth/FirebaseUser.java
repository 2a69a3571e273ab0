// Stand-in for com.google.firebase.auth.FirebaseUser: a signed-in user. Its ID token is the custom token it signed in
// with, which the backend replacement accepts as the database's auth parameter.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String idToken;

    FirebaseUser(String uid, String idToken) {
        this.uid = uid;
        this.idToken = idToken;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    public String getUid() {
        return uid;
    }
}
