package app.privacy

import j1.B_2

/**
 * Этот блок выставляет ограничения виджета в ConstraintLayout
 */
class StartGuidelineConstraints(
    val guideline: j1.f_2.a_2
) : (j1.c_2) -> Unit {
    /**
     * Links g to guideline and f, d and e to the parent, every margin 0.
     */
    override fun invoke(scope: j1.c_2) {
        j1.u_2.b(scope.g, guideline, 0.0f, 6)
        val parent = scope.c
        B_2.b(scope.f, parent.e, 0.0f, 6)
        B_2.b(scope.d, parent.c, 0.0f, 6)
        j1.u_2.b(scope.e, parent.d, 0.0f, 6)
    }
}
