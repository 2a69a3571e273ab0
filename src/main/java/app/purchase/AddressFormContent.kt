package app.purchase

import J0.b2_2
import T.F5_2
import T.I3_2
import T.M5_2
import T.N5_2
import android.content.Context
import app.ui.LoadingIndicator

/**
 * Trailing content of the code field, chosen by the validation status.
 */
class AddressFormContent(
    val formState: PurchasePaymentViewModel.AddressFormState,
    val keyboardController: b2_2?,
    val addressViewModel: PurchasePaymentViewModel,
    val context: Context,
) : Function2<X.n_2, Int, Unit> {
    override fun invoke(
        p1: X.n_2,
        p2: Int,
    ) {
        if ((p2 and 3) == 2 && p1.s()) {
            p1.x()
        } else {
            // Ordinal 0 draws nothing and 1 shows a tappable label that submits the code. 2 and 4
            // show a spinner, and 3 shows an icon that retries validation. Any other ordinal
            // throws.
            when (formState.validationStatus.ordinal) {
                0 -> {
                    p1.K(-1664936545)
                    p1.B()
                }
                1 -> {
                    p1.K(-1666213900)
                    val string = N0.g_2.a(2131887013, p1)
                    val baseStyle = (p1.k(N5_2.a_6) as M5_2).m
                    val color: Long
                    // The color uses the same pd.r_2.y test that makes SubmitAddressAction do
                    // nothing, so the label's color tracks whether a tap will submit.
                    if (pd.r_2.y(formState.code.text)) {
                        p1.K(1608826834)
                        color = N0.b_2.a(2131034231, p1)
                    } else {
                        p1.K(1608828859)
                        color = (p1.k(T.O0_2.a_6) as T.N0_2).f
                    }
                    p1.B()
                    val textStyle = R0.J_2.e(baseStyle, color, 0L, null, null, null, 0L, null, 0, 0L, 0, 16777214)
                    p1.K(1608832574)
                    // The submit action is rebuilt when any of the four values it captures
                    // changes, so it never acts on an old form state.
                    val changed =
                        p1.l(formState) or
                            p1.J(keyboardController) or
                            p1.l(addressViewModel) or
                            p1.l(context)
                    var onClick = p1.f()
                    if (changed || onClick === X.n_2.a_2.a) {
                        onClick = SubmitAddressAction(formState, keyboardController, addressViewModel, context)
                        p1.C(onClick)
                    }
                    p1.B()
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
                    p1.B()
                }
                2, 4 -> {
                    p1.K(1608846596)
                    LoadingIndicator(null, null, p1, 0, 3)
                    p1.B()
                }
                3 -> {
                    p1.K(1608849202)
                    val painter = N0.d_2.a(2131165697, p1, 6)
                    p1.K(1608855744)
                    // The retry action captures only the view-model and context, so a change to
                    // the form state alone keeps the same action.
                    val changed = p1.l(addressViewModel) or p1.l(context)
                    var onClick = p1.f()
                    if (changed || onClick === X.n_2.a_2.a) {
                        onClick = ResourcesRefreshAction(addressViewModel, context)
                        p1.C(onClick)
                    }
                    p1.B()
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
                    p1.B()
                }
                else -> {
                    p1.K(1608817291)
                    p1.B()
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
