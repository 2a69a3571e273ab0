package app.host

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.s_2
import app.push.PushRegistrar
import kotlinx.coroutines.launch

class TokenReceiver(private val scope: s_2): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts without a token extra are ignored; otherwise the token is registered with
        // whether notifications are currently enabled.
        if (context == null) return
        intent?.getStringExtra("token")?.let { token ->
            scope.launch {
                val enabled = NotificationManagerCompat(context).a.areNotificationsEnabled()
                PushRegistrar.registerDevice(token, enabled)
            }
        }
    }
}
