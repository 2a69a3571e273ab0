package app.purchase

import T.G3_2

/**
 * Icon button that toggles [expandedState] and shows the matching arrow.
 */
class ExpandArrowButton(
    val expandedState: X.y0_2<Boolean>,
) : Function2<X.n_2, Int, Unit> {
    override fun invoke(
        p1: X.n_2,
        p2: Int,
    ) {
        if ((p2 and 3) == 2 && p1.s()) {
            p1.x()
        } else {
            p1.K(1618439361)
            var onClick = p1.f()
            // Only an empty slot triggers creation, so the first ExpandToggleAction built here is
            // reused on every later call.
            if (onClick === X.n_2.a_2.a) {
                onClick = ExpandToggleAction(expandedState)
                p1.C(onClick)
            }
            p1.B()
            G3_2.a(
                onClick as Function0<Unit>,
                null,
                false,
                null,
                null,
                f0.b_2.b(-980738824, ExpandArrowIcon(expandedState), p1),
                p1,
                196614,
                30,
            )
        }
    }
}
