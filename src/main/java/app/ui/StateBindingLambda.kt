package app.ui

/**
 * Passes each draw scope, together with the held scopeState, to j1.A_2.a.
 */
class StateBindingLambda(@JvmField val scopeState: j1.x_2) : (P0.D_2) -> Unit {
    override fun invoke(drawScope: P0.D_2) {
        j1.A_2.a(drawScope, scopeState)
    }
}
