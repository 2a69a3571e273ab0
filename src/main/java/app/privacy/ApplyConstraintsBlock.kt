package app.privacy

import P0.D_2

import j1.A_2
import j1.x_2

/**
 * PagerPageContent rebuilds this only when l(measurer) reports a change or nothing is stored yet.
 */
class ApplyConstraintsBlock(
    val constraints: x_2
) : (D_2) -> Unit {
    override fun invoke(p1: D_2) {
        A_2.a(p1, constraints)
    }
}
