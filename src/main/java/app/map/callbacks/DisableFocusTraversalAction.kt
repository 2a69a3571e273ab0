package app.map.callbacks

import o0.v_2

class DisableFocusTraversalAction : (v_2) -> Unit {
    /**
     * Holds no state, so one instance can serve every caller.
     */
    override fun invoke(focusProperties: v_2) {
        focusProperties.d(false)
    }
}
