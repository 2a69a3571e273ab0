package app.map.callbacks

import com.jaltatia.screens.map.MapFragment

/**
 * Click action: with [kind] 0 requests the notifications permission through the
 * map screen's launcher, otherwise invokes the wrapped callback.
 */
class PermissionOrInvokeAction(private val target: Any, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // The kind decides how target is cast; a target of the other type fails with
        // ClassCastException.
        when (kind) {
            0 -> {
                val mapFragment = target as MapFragment
                mapFragment.notificationsPermissionRequestLauncher.launch("android.permission.POST_NOTIFICATIONS")
            }
            else -> {
                val callback = target as () -> Unit
                callback.invoke()
            }
        }
    }
}
