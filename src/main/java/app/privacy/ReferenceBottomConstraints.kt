package app.privacy

import j1.B_2

/**
 * Этот блок выставляет ограничения для виджета в ConstraintLayout
 */
class ReferenceBottomConstraints(
    val reference: j1.d_2
) : (j1.c_2) -> Unit {
    /**
     * Same as EndGuidelineConstraints, except that e is tied to reference.f with margin 16.
     */
    override fun invoke(scope: j1.c_2) {
        val parent = scope.c
        B_2.b(scope.f, parent.e, 0.0f, 6)
        B_2.b(scope.d, parent.c, 0.0f, 6)
        j1.u_2.b(scope.e, reference.f, 16f, 4)
    }
}
