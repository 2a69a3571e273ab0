package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class ToggleStateObserver(
        private val onSelected: (()->Unit)?,
        private val onDeselected: (()->Unit)?,
        private val selectedState: MutableState<Boolean>
) : (FocusState)->Unit {
    /**
     * onSelected runs on every call where isFocused is true, even if already selected; onDeselected runs
     * only on a selected-to-unselected change.
     */
    override fun invoke(state: FocusState) {
        when {
            state.isFocused -> {
                selectedState.value = true
                onSelected?.invoke()
            }
            !state.isFocused && selectedState.value -> {
                selectedState.value = false
                onDeselected?.invoke()
            }
        }
    }
}
