/*
 * On a broadcast that carries a token extra, registers the device for push messages in a
 * coroutine, together with whether notifications are enabled.
 */
package app.host

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleCoroutineScope
import app.push.PushRegistrar
import kotlinx.coroutines.launch

class TokenReceiver(private val scope: LifecycleCoroutineScope): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        intent?.getStringExtra("token")?.let { token ->
            scope.launch {
                val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                PushRegistrar.registerDevice(token, enabled)
            }
        }
    }
}
