/*
 * Click handler that adds a fresh DeleteAccountFragment through the owner's parent fragment
 * manager in AddToBackStack mode; each click creates a new instance.
 */
package app.account

import app.util2.NavigationMode
import app.util2.FragmentNavigator

class OpenSubScreenAction(
    private val owner: MyAccountDetailsFragment,
) : () -> Unit {
    override fun invoke() {
        FragmentNavigator.addFragment(
            fragmentManager = owner.parentFragmentManager,
            fragment = DeleteAccountFragment(),
            mode = NavigationMode.AddToBackStack
        )
    }
}
