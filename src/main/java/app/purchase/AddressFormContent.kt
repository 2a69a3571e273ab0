/*
 * Renders the trailing part of an address form field as a Compose content lambda, chosen by the
 * ordinal of formState.validationStatus. Ordinal 0 draws nothing, and 1 draws a text label whose
 * click runs SubmitAddressAction. Ordinals 2 and 4 show a LoadingIndicator, and 3 draws an icon
 * whose click runs ResourcesRefreshAction. Each branch opens and closes its own replace group, so
 * the composer can tell the branches apart when the status changes. Both click lambdas are
 * remembered, so one action object is reused until a captured value changes.
 */
package app.purchase

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle

import T.F5_2
import T.I3_2
import T.N5_2
import android.content.Context
import app.ui.LoadingIndicator

/**
 * Trailing content of the code field, chosen by the validation status.
 */
class AddressFormContent(
    val formState: PurchasePaymentViewModel.AddressFormState,
    val keyboardController: SoftwareKeyboardController?,
    val addressViewModel: PurchasePaymentViewModel,
    val context: Context,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The low two bits of p2 equal 2 when the caller reports unchanged input; if the composer
        // is also skipping, the body is skipped and the previous output kept.
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // Any ordinal above 4 reaches the else branch and throws.
            when (formState.validationStatus.ordinal) {
                0 -> {
                    p1.startReplaceGroup(-1664936545)
                    p1.endReplaceGroup()
                }
                1 -> {
                    p1.startReplaceGroup(-1666213900)
                    val string = N0.g_2.a(2131887013, p1)
                    val baseStyle = (p1.consume(N5_2.a_6) as Typography).m
                    val color: Long
                    // The label colour depends on pd.r_2.y for the current code text: true takes a
                    // colour from resources, false takes the f colour of the ColorScheme; each
                    // choice has its own group.
                    if (pd.r_2.y(formState.code.text)) {
                        p1.startReplaceGroup(1608826834)
                        color = N0.b_2.a(2131034231, p1)
                    } else {
                        p1.startReplaceGroup(1608828859)
                        color = (p1.consume(T.O0_2.a_6) as ColorScheme).f
                    }
                    // Closes whichever colour group was opened above, so one call serves both
                    // branches.
                    p1.endReplaceGroup()
                    val textStyle = TextStyle.e(baseStyle, color, 0L, null, null, null, 0L, null, 0, 0L, 0, 16777214)
                    p1.startReplaceGroup(1608832574)
                    // Each changed call must run and record its slot even when an earlier one is
                    // already true, so the non-short-circuit or is used rather than ||.
                    val changed =
                        p1.changed(formState) or
                            p1.changedInstance(keyboardController) or
                            p1.changed(addressViewModel) or
                            p1.changed(context)
                    var onClick = p1.rememberedValue()
                    // The SubmitAddressAction is rebuilt only when one of its four captured values
                    // changed or nothing is stored yet. Otherwise the stored instance is reused.
                    if (changed || onClick === Composer.Empty) {
                        onClick = SubmitAddressAction(formState, keyboardController, addressViewModel, context)
                        p1.updateRememberedValue(onClick)
                    }
                    p1.endReplaceGroup()
                    F5_2.b(
                        string,
                        androidx.compose.foundation.b_2.c(
                            androidx.compose.ui.d_2.a_2.a,
                            false,
                            null,
                            onClick as Function0<Unit>,
                            7,
                        ),
                        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        textStyle, p1, 0, 0, 65532,
                    )
                    p1.endReplaceGroup()
                }
                // Ordinals 2 and 4 share one group key, so switching between them keeps the same
                // indicator.
                2, 4 -> {
                    p1.startReplaceGroup(1608846596)
                    LoadingIndicator(null, null, p1, 0, 3)
                    p1.endReplaceGroup()
                }
                3 -> {
                    p1.startReplaceGroup(1608849202)
                    val painter = N0.d_2.a(2131165697, p1, 6)
                    p1.startReplaceGroup(1608855744)
                    // Only addressViewModel and context are captured here, so only their changes
                    // rebuild the ResourcesRefreshAction.
                    val changed = p1.changed(addressViewModel) or p1.changed(context)
                    var onClick = p1.rememberedValue()
                    if (changed || onClick === Composer.Empty) {
                        onClick = ResourcesRefreshAction(addressViewModel, context)
                        p1.updateRememberedValue(onClick)
                    }
                    p1.endReplaceGroup()
                    I3_2.a(
                        painter,
                        null,
                        androidx.compose.foundation.b_2.c(
                            androidx.compose.ui.d_2.a_2.a,
                            false,
                            null,
                            onClick as Function0<Unit>,
                            7,
                        ),
                        0L,
                        p1,
                        48,
                        8,
                    )
                    p1.endReplaceGroup()
                }
                else -> {
                    p1.startReplaceGroup(1608817291)
                    p1.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
