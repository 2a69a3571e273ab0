package app.privacy

import j1.B_2

/**
 * Этот блок выставляет ограничения для виджета в ConstraintLayout
 */
class EndGuidelineConstraints(
    val guideline: j1.f_2.a_2
) : (j1.c_2) -> Unit {
    /**
     * f and d follow the parent with margin 0; e sits 20 from guideline.
     */
    override fun invoke(scope: j1.c_2) {
        val parent = scope.c
        B_2.b(scope.f, parent.e, 0.0f, 6)
        B_2.b(scope.d, parent.c, 0.0f, 6)
        j1.u_2.b(scope.e, guideline, 20f, 4)
    }
}
