package app.report

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer

/**
 * Semantics block of the report's constraint layout: hands the semantics receiver and the
 * layout's measurer to the constraint layout.
 */
class ClearFocusLambda(
    private val focusRequester: Measurer
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(focus: SemanticsPropertyReceiver) {
        // Forwards the receiver together with the stored focusRequester unchanged.
        j1.A_2.a(focus, focusRequester)
    }
}
