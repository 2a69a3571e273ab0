/*
 * Composable content that shows G3_2.a, passing a remembered SectionActionClick bound to the
 * fragment and the shared PostalAddressSingletons.iconButtonContent.
 */
package app.purchase

import androidx.compose.runtime.Composer

import T.G3_2

class ErrorSnackbarContent(
    val this_PostalAddressFragment: PostalAddressFragment,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Skips the body when p2 reports unchanged input and the composer allows skipping.
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            p1.startReplaceGroup(1050957422)
            val changed = p1.changed(this_PostalAddressFragment)
            var onClick = p1.rememberedValue()
            // A new SectionActionClick is made only when the fragment instance changed or nothing
            // is stored yet.
            if (changed || onClick === Composer.Empty) {
                onClick = SectionActionClick(this_PostalAddressFragment)
                p1.updateRememberedValue(onClick)
            }
            p1.endReplaceGroup()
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
