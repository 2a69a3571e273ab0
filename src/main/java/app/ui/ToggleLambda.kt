package app.ui

import androidx.compose.runtime.MutableState
import j1.n_2

class ToggleLambda(private val showAll: MutableState<Boolean>, private val state: n_2) : Function0<Unit> {
    /**
     * Each call flips showAll and also sets d on state to true.
     */
    override fun invoke() {
        showAll.value = !showAll.value
        state.d = true
    }
}
