package app.ui

import androidx.compose.runtime.MutableState
import o0.I_2

class ToggleStateObserver(
        private val onSelected: (()->Unit)?,
        private val onDeselected: (()->Unit)?,
        private val selectedState: MutableState<Boolean>
) : (I_2)->Unit {
    /**
     * onSelected runs on every call where a() is true, even if already selected; onDeselected runs
     * only on a selected-to-unselected change.
     */
    override fun invoke(state: I_2) {
        when {
            state.a() -> {
                selectedState.value = true
                onSelected?.invoke()
            }
            !state.a() && selectedState.value -> {
                selectedState.value = false
                onDeselected?.invoke()
            }
        }
    }
}
