package app.privacy

import X.y0_2

class ToggleExpandedAction(
    val expandedState: y0_2<Boolean>,
    val layoutState: j1.n_2
) : () -> Unit {
    /**
     * Each call inverts expandedState, so two calls restore it; layoutState.d is set true every
     * time and never cleared here.
     */
    override fun invoke() {
        expandedState.value = !expandedState.value
        layoutState.d = true
    }
}
