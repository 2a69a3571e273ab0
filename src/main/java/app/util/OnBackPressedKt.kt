package app.util

import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.util2.BackPressCallback

/**
 * Adds an [app.util2.BackPressCallback] to the activity's [androidx.activity.OnBackPressedDispatcher],
 * scoped to the lifecycle of [lifecycleOwner].
 */
fun FragmentActivity.addBackCallback(lifecycleOwner: LifecycleOwner) {
    // The callback is removed automatically when lifecycleOwner is destroyed, and it only runs
    // while that owner is at least STARTED.
    onBackPressedDispatcher.addCallback(lifecycleOwner, onBackPressed = BackPressCallback(this))
}
