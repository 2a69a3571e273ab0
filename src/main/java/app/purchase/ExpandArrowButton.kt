package app.purchase

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda

import T.G3_2

/**
 * Icon button that toggles [expandedState] and shows the matching arrow.
 */
class ExpandArrowButton(
    val expandedState: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            p1.startReplaceGroup(1618439361)
            var onClick = p1.rememberedValue()
            // Only an empty slot triggers creation, so the first ExpandToggleAction built here is
            // reused on every later call.
            if (onClick === Composer.Empty) {
                onClick = ExpandToggleAction(expandedState)
                p1.updateRememberedValue(onClick)
            }
            p1.endReplaceGroup()
            G3_2.a(
                onClick as Function0<Unit>,
                null,
                false,
                null,
                null,
                composableLambda(p1, -980738824, true, ExpandArrowIcon(expandedState)),
                p1,
                196614,
                30,
            )
        }
    }
}
