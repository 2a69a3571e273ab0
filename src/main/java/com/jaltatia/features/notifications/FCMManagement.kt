/*
 * Receives Firebase push messages and token changes for the app. Messages that carry a
 * notification payload become a system notification, and those tagged as actions with an app link
 * open MainActivity on that link when tapped. Refreshed tokens are logged and, while
 * NotificationSettings reports notifications enabled, handed to the rest of the app through a
 * package-scoped broadcast. TokenFetcher asks Firebase for the current token on demand.
 */
package com.jaltatia.features.notifications

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jaltatia.MainActivity
import com.jaltatia.R
import fcm.TokenCompleteListener
import app.push.AppLogger
import app.push.NotificationSettings

class FCMManagement : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages have no notification part, so they are dropped here without showing
        // anything.
        val notification = message.notification ?: return
        // On Android 8 and later this channel must already be registered, or the notification is
        // not shown.
        val notificationBuilder = NotificationCompat.Builder(this, "user_push_notifications")
        notificationBuilder.setContentTitle(notification.title)
        notificationBuilder.setContentText(notification.body)
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle())
        notificationBuilder.setSound(
          RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        notificationBuilder.color = getColor(R.color.notificationIconColor)

        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
        notificationBuilder.setAutoCancel(true)

        when (notification.tag) {
            NOTIFICATION_TAG_ACTION -> {
                // Without an app link the notification still appears, but tapping it only
                // dismisses it because no content intent is set.
                if (message.data.containsKey(DATA_KEY_APP_LINK)) {
                    val intent = Intent(
                      Intent.ACTION_VIEW,
                      Uri.parse(message.data[DATA_KEY_APP_LINK]),
                      this,
                      MainActivity::class.java
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // FLAG_ONE_SHOT lets this pending intent fire once, and FLAG_IMMUTABLE stops
                    // holders of the intent from changing it.
                    val notificationIntent =
                      PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
                    notificationBuilder.setContentIntent(notificationIntent)
                }
            }
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager

        // The fixed id 1 makes each new message replace the one still showing instead of stacking.
        notificationManager.notify(1, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        AppLogger.log(FCMManagement::class.java.simpleName, "Firebase Refreshed token: ", token)
        if (NotificationSettings.isEnabled()) {
            val intent = Intent()
            intent.action = "new_token"
            // setPackage limits the broadcast to this app's own receivers, so the token is not
            // delivered to other apps.
            intent.setPackage(packageName)
            intent.putExtra("token", token)
            sendBroadcast(intent)
        }
    }

    object TokenFetcher {
        // Requests the current registration token from Firebase; the result goes to TokenCompleteListener.
        @SuppressLint("VisibleForTests")
        fun fetchToken() {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener())
        }
    }

    companion object {
        private const val NOTIFICATION_TAG_ACTION = "push_notification_action"
        private const val DATA_KEY_APP_LINK = "app_link"
    }
}
