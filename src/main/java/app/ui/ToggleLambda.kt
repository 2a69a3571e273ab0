package app.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleLambda(private val showAll: MutableState<Boolean>, private val state: ConstraintSetForInlineDsl) : Function0<Unit> {
    /**
     * Each call flips showAll and also sets knownDirty on state to true.
     */
    override fun invoke() {
        showAll.value = !showAll.value
        state.knownDirty = true
    }
}
