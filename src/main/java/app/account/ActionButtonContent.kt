package app.account

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import app.privacy.AgreementAction

/**
 * The trailing icon button on the address card of the account details screen.
 */
internal class ActionButtonContent(private val fragment: MyAccountDetailsFragment) {
    @Composable
    operator fun invoke() {
        IconButton(
            AgreementAction(fragment, 1),
            content = ComposableSingletons.secondaryIcon
        )
    }
}
