/*
 * Firebase messaging service that turns each incoming push message into a system notification, and
 * keeps the device's Firebase token in shared preferences. onNewToken saves a refreshed token and,
 * when a user is logged in, starts server registration through PushNotificationsUtils.
 * getFirebaseToken asks Firebase for the current token asynchronously and stores it when the
 * listener fires, not when the method returns. When the token cannot be read, the
 * register-required flag is set so registration is retried later.
 */
package com.jaltatia.ecobici.util.Firebase.PushNotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;

public class FMCManagement extends FirebaseMessagingService {

    /**
     * Holds the token last read by getFirebaseToken and is shared by all callers.
     */
    static String token;
    static String TAG = "Firebase Push notifications: ";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            // If the message has no notification payload, getNotification() returns null and the
            // resulting exception is caught below and only logged, so no notification is shown.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, "channel_id")
                            .setContentTitle(remoteMessage.getNotification().getTitle())
                            .setContentText(remoteMessage.getNotification().getBody())
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setStyle(new NotificationCompat.BigTextStyle())
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setSmallIcon(R.drawable.ic_logo_empty)
                            .setColor(getResources().getColor(R.color.app_color))
                            .setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // From Android O on, a notification must belong to a channel, so the channel is
            // created with the same "channel_id" used by the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("channel_id", remoteMessage.getNotification().getTitle(), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(remoteMessage.getNotification().getBody());
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId("channel_id");
            }
            // The fixed id 1 makes each new message replace the one already shown instead of
            // stacking.
            notificationManager.notify(1, builder.build());

        }catch(Exception ex){
            Log.d(TAG,ex.toString());
        }

    }

    /**
     * The token is only available in the callback, so code that reads it from preferences right
     * after this call may still see the previous value.
     */
    public static void getFirebaseToken(final Context context){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {

                        try {

                            // A failure is only logged here. getResult() on a failed task then
                            // throws, and the catch marks registration as still required.
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "getToken failed", task.getException());
                            }
                            token = task.getResult().getToken();
                            SharedPreferencesUtils.setFirebaseToken(context, token);

                        }catch (Exception ex){
                            PushNotificationsUtils.registerDeviceKOSaveSP(context);
                        }

                    }
                });
    }


    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Firebase Refreshed token: " + token);
        // The token is saved before registering because the registration path reads it back from
        // preferences.
        saveNewTokenInSharedPreferences(getBaseContext(), token);
        // If user is logged, then send the new token
        if (SharedPreferencesUtils.getUserIsLogged(getBaseContext())) {
            sendRegisterDeviceOnNewFirebaseToken();
        }
    }


    private void saveNewTokenInSharedPreferences(Context context, String newToken) {
        SharedPreferencesUtils.setFirebaseToken(context, newToken);
    }

    public static void activateFMCInstance(boolean activateFirebase){
        FirebaseMessaging.getInstance().setAutoInitEnabled(activateFirebase);
    }

    private void sendRegisterDeviceOnNewFirebaseToken() {
        PushNotificationsUtils.startRegisterDeviceTask(getBaseContext());
    }

}
