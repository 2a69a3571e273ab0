package app.report

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

import androidx.compose.runtime.MutableState

/**
 * Toggles the expanded state and sets the layout flag.
 */
class ToggleExpandedLambda(
    private val expandedState: MutableState<Boolean>,
    private val layoutFlag: ConstraintSetForInlineDsl
) : () -> Unit {

    override fun invoke() {
        expandedState.value = !expandedState.value
        // Set on every toggle, also when collapsing; this class never clears it.
        layoutFlag.knownDirty = true
    }
}
