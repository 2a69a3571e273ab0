package app.report

/**
 * Semantics block of the report's constraint layout: hands the semantics receiver and the
 * layout's measurer to the constraint layout.
 */
class ClearFocusLambda(
    private val focusRequester: j1.x_2
) : (P0.D_2) -> Unit {

    override fun invoke(focus: P0.D_2) {
        // Forwards the receiver together with the stored focusRequester unchanged.
        j1.A_2.a(focus, focusRequester)
    }
}
