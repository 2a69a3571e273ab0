package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Sets the held scopeState as the design info provider of each semantics receiver.
 */
class StateBindingLambda(@JvmField val scopeState: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(drawScope: SemanticsPropertyReceiver) {
        drawScope.designInfoProvider = scopeState
    }
}
