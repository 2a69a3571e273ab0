package app.purchase

import T.G3_2

/**
 * Section icon button. Its click action is rebuilt only when the fragment instance changes or the
 * slot is still empty.
 */
class ErrorSnackbarContent(
    val this_PostalAddressFragment: PostalAddressFragment,
) : Function2<X.n_2, Int, Unit> {
    override fun invoke(
        p1: X.n_2,
        p2: Int,
    ) {
        if ((p2 and 3) == 2 && p1.s()) {
            p1.x()
        } else {
            p1.K(1050957422)
            val changed = p1.l(this_PostalAddressFragment)
            var onClick = p1.f()
            if (changed || onClick === X.n_2.a_2.a) {
                onClick = SectionActionClick(this_PostalAddressFragment)
                p1.C(onClick)
            }
            p1.B()
            G3_2.a(
                onClick as Function0<Unit>,
                null,
                false,
                null,
                null,
                PostalAddressSingletons.iconButtonContent,
                p1,
                196608,
                30,
            )
        }
    }
}
