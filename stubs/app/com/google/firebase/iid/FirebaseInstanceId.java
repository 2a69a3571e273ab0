// Stand-in for the legacy com.google.firebase.iid.FirebaseInstanceId: the id and token come from the FirebaseMessaging stand-in.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {
    FirebaseInstanceId(FirebaseApp app) {
    }

    public static FirebaseInstanceId getInstance() {
        return FirebaseApp.getInstance().get(FirebaseInstanceId.class);
    }

    /**
     * Unlike the SDK's server call, this completes at once and takes the id from the token's text
     * before its colon.
     */
    public Task<InstanceIdResult> getInstanceId() {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        String id = token.substring(0, token.indexOf(':'));
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
