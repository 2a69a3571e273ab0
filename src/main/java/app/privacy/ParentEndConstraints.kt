package app.privacy

import j1.B_2

/**
 * Этот блок выставляет ограничения для виджета в ConstraintLayout
 */
object ParentEndConstraints : (j1.c_2) -> Unit {
    /**
     * A stateless object, so a single remembered instance never needs rebuilding; g margin is 16.
     */
    override fun invoke(scope: j1.c_2) {
        val parent = scope.c
        B_2.b(scope.f, parent.e, 0.0f, 6)
        B_2.b(scope.d, parent.c, 0.0f, 6)
        j1.u_2.b(scope.g, parent.f, 16f, 4)
    }
}
