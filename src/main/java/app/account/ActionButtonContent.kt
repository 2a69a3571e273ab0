/*
 * Draws the address card's icon button; a tap adds an EditPostalAddressScreen to the parent
 * fragment manager with NavigationMode.AddToBackStack.
 */
package app.account

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import app.util2.addFragment
import app.util2.NavigationMode

internal class ActionButtonContent(private val fragment: MyAccountDetailsFragment) {
    @Composable
    operator fun invoke() {
        IconButton(
            { fragment.parentFragmentManager.addFragment(EditPostalAddressScreen(), NavigationMode.AddToBackStack) },
            content = ComposableSingletons.secondaryIcon
        )
    }
}
