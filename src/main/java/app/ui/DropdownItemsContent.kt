package app.ui

import X.n_2
import X.y0_2

/**
 * Menu content that emits one dropdown entry per option.
 */
class DropdownItemsContent(
    @JvmField val options: y0_2<List<DropdownItem>>,
    @JvmField val onItemSelected: (DropdownItem) -> Unit,
    @JvmField val labels: y0_2<Map<Int, String>>,
    @JvmField val expanded: y0_2<Boolean>
) : (C.k_2, n_2, Int) -> Unit {
    /**
     * Draws one dropdown entry per option, each with its own click action.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(columnScope: C.k_2, composer: n_2, changed: Int) {
        // The body is skipped only when the changed bits masked with 0x11 equal 16 and
        // composer.s() is true.
        if ((changed and 0x11) == 16 && composer.s()) {
            composer.x()
        } else {
            // Entries follow the order of the current list, so any sorting must already be done.
            for (item in options.value) {
                val labelText = f0.b_2.b(1960127534, MapLabelText(item, labels), composer)
                composer.K(1028448792)
                val onSelected = onItemSelected
                // The click action is rebuilt only when the callback or the item changes, or when
                // nothing is cached yet.
                val invalid = composer.J(onSelected) or composer.l(item)
                var onClick = composer.f()
                if (invalid || onClick === n_2.a_2.a) {
                    onClick = ResetAndInvokeAction(onSelected, item, expanded)
                    composer.C(onClick)
                }
                val onClickAction = onClick as () -> Unit
                composer.B()
                T.w_2.b(
                    labelText,
                    onClickAction,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    composer,
                    6
                )
            }
        }
    }
}
