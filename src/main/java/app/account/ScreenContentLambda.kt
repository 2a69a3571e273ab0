package app.account

import T.G3_2
import androidx.compose.runtime.Composer
import app.toolbar.TopBarAction

class ScreenContentLambda(
    private val owner: MyAccountDetailsFragment,
) : Function2<Composer, Int, Unit> {
    /**
     * Top-bar content: a back action plus the shared primary icon.
     */
    override fun invoke(composable: Composer, integer: Int) {
        if ((integer and 3) == 2 && composable.skipping) {
            composable.skipToGroupEnd()
        } else {
            // The back action is remembered per owner instance and reused across recompositions.
            composable.startReplaceGroup(1254079888)
            val changed = composable.changedInstance(owner)
            var onBack = composable.rememberedValue()
            if (changed || onBack == Composer.Empty) {
                onBack = TopBarAction(owner, 1)
                composable.updateRememberedValue(onBack)
            }
            composable.endReplaceGroup()
            G3_2.a(
                onBack as () -> Unit,
                null,
                false,
                null,
                null,
                ComposableSingletons.primaryIcon,
                composable,
                196608,
                30
            )
        }
    }
}
