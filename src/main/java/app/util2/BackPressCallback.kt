/*
 * Back-press handler that pops the activity's top back-stack entry and then uses FragmentNavigator
 * to clear the stack and show the map fragment.
 */
package app.util2

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity

class BackPressCallback(private val fragment: FragmentActivity) : (OnBackPressedCallback) -> Unit {
    override fun invoke(dispatcher: OnBackPressedCallback) {
        fragment.supportFragmentManager.popBackStack()
        FragmentNavigator.showMapFragment(fragment.supportFragmentManager)
    }
}
