package app.account

import androidx.compose.foundation.layout.ColumnScope

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.domain.CustomerDetails
import app.ui.BorderedButton

class CardContentLambda(
    private val card: CustomerDetails,
    private val owner: MyAccountDetailsFragment,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(context: ColumnScope, params: Composer, value: Int) {
        // With mask 17, a result of 16 means the parameters are unchanged, so this skips when
        // allowed.
        if ((value and 17) == 16 && params.skipping) {
            params.skipToGroupEnd()
        } else {
            LabeledValue(2131886247, card.customerNumber.toString(), params, 6)
            LabeledValue(2131886248, card.lastName, params, 6)
            val modifier = androidx.compose.foundation.layout.d_2.j(Modifier, 0.0f, 8f, 0.0f, 0.0f, 13)
            // The button's click action captures the owner. It is rebuilt only when the owner
            // instance changes, and recompositions otherwise reuse it.
            params.startReplaceGroup(1254070050)
            val changed = params.changedInstance(owner)
            var lambda = params.rememberedValue()
            if (changed || lambda == Composer.Empty) {
                lambda = OpenOtherScreenAction(owner)
                params.updateRememberedValue(lambda)
            }
            params.endReplaceGroup()
            BorderedButton(
                modifier,
                2131886930,
                null,
                false,
                lambda as () -> Unit,
                params,
                54,
                12
            )
        }
    }
}
