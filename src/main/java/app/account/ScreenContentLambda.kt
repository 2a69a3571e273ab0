package app.account

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.util2.addFragment
import app.util2.NavigationMode

class ScreenContentLambda(
    private val owner: MyAccountDetailsFragment,
) {
    /**
     * Top-bar content of the personal-details card: an icon that opens the edit form.
     */
    @Composable
    operator fun invoke() {
        // The action is remembered per owner instance and reused across recompositions.
        val onEdit: () -> Unit = remember(owner) {
            { owner.parentFragmentManager.addFragment(EditPersonalDetailsFragment(), NavigationMode.AddToBackStack) }
        }
        IconButton(
            onEdit,
            content = ComposableSingletons.primaryIcon,
        )
    }
}
