package app.privacy

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl


class ToggleExpandedAction(
    val expandedState: MutableState<Boolean>,
    val layoutState: ConstraintSetForInlineDsl
) : () -> Unit {
    /**
     * Each call inverts expandedState, so two calls restore it; layoutState.knownDirty is set true every
     * time and never cleared here.
     */
    override fun invoke() {
        expandedState.value = !expandedState.value
        layoutState.knownDirty = true
    }
}
