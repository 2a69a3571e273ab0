package app.report

/**
 * Constraint block of a layout element: links four anchors of the element to anchors of its parent.
 */
object ConstraintsBuilder : (j1.c_2) -> Unit {

    override operator fun invoke(
        scope: j1.c_2
    ) {
        val parent = scope.c
        // All four calls pass the same margin 0.0f and flag 6; only the anchor pairs differ.
        j1.u_2.b(scope.g, parent.f, 0.0f, 6)
        j1.B_2.b(scope.f, parent.e, 0.0f, 6)
        j1.B_2.b(scope.d, parent.c, 0.0f, 6)
        j1.u_2.b(scope.e, parent.d, 0.0f, 6)
    }
}
