/*
 * Callable object that forwards its held fragment and context to
 * RideStatusFragment.onPermissionResult when invoked.
 */
package app.dorrotix

import android.content.Context

class FragmentLaunchLambda(
    private val fragment: RideStatusFragment,
    private val context: Context,
) {

    operator fun invoke() {

        RideStatusFragment.onPermissionResult(
            fragment = fragment,
            context = context,
        )
    }
}
