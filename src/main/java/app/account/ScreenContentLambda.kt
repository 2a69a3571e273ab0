package app.account

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.toolbar.TopBarAction

class ScreenContentLambda(
    private val owner: MyAccountDetailsFragment,
) {
    /**
     * Top-bar content: a back action plus the shared primary icon.
     */
    @Composable
    operator fun invoke() {
        // The back action is remembered per owner instance and reused across recompositions.
        val onBack = remember(owner) { TopBarAction(owner, 1) }
        IconButton(
            onBack,
            content = ComposableSingletons.primaryIcon,
        )
    }
}
