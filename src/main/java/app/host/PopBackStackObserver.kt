/*
 * Shows the map fragment whenever a non-null view tag is observed, and ignores null.
 */
package app.host

import app.util2.FragmentNavigator
import com.jaltatia.MainActivity

class PopBackStackObserver(private val activity: MainActivity): Function1<String?, Unit> {
    override fun invoke(viewTag: String?) {
        if (viewTag != null) {
            FragmentNavigator.showMapFragment(activity.supportFragmentManager)
        }
    }
}
