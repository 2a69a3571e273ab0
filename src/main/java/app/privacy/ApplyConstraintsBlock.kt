/*
 * Wraps a Measurer as a semantics block, so the receiver and measurer are handed together to one
 * helper call.
 */
package app.privacy

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer


import j1.A_2

class ApplyConstraintsBlock(
    val constraints: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        A_2.a(p1, constraints)
    }
}
