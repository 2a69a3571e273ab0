package com.jaltatia.screens.map

import N0.d_2
import T.I3_2
import T.N0_2
import T.O0_2
import X.n_2
import q0.Y_2

/**
 * Draws the drawable as an icon tinted from the theme or from the given color.
 */
class ThemedContentLambda(
    private val drawableResId: Int,
    private val isPrimary: Boolean,
    private val color: Y_2?
) : Function2<n_2, Int, Unit> {

    override fun invoke(composer: n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 3) == 2 && composer.s()) {
            composer.x()
        } else {
            val painter = d_2.a(drawableResId, composer, 0)
            // Primary uses theme color b. Otherwise the given color is used, falling back to theme
            // color q when it is null.
            val tint: Long
            if (isPrimary) {
                composer.K(1454466364)
                tint = (composer.k(O0_2.a_6) as N0_2).b
            } else {
                composer.K(2138800415)
                tint = color?.a ?: (composer.k(O0_2.a_6) as N0_2).q
            }
            composer.B()
            I3_2.a(painter, null, null, tint, composer, 48, 4)
        }
    }
}
