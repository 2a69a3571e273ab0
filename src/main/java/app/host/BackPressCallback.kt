package app.host

import androidx.activity.OnBackPressedCallback
import app.util2.FragmentNavigator
import app.util2.NavigationMode

/**
 * Back handler that adds parentFragment with no animation when the parent manager's back stack is
 * empty, and otherwise pops it.
 */
class BackPressCallback(
    private val fragment: AbstractScreenFragment,
    private val parentFragment: AbstractScreenFragment
) : Function1<OnBackPressedCallback, Unit> {
    override fun invoke(p1: OnBackPressedCallback) {
        if (fragment.parentFragmentManager.backStackEntryCount == 0) {
            FragmentNavigator.addFragment(fragment.parentFragmentManager, parentFragment, NavigationMode.None)
        } else {
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
