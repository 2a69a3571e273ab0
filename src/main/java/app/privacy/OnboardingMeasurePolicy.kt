/*
 * Measure policy for a constraint layout. Reading onboardingState and expandedState during
 * measurement makes measurement run again when either changes, for example after
 * ToggleExpandedAction flips expandedState. pageMeasurer turns the incoming constraints, the
 * constraint set and the measurables into a packed size. Placement is deferred to
 * PlaceChildrenBlock, which reuses the same measurer and measurables.
 */
package app.privacy

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer




class OnboardingMeasurePolicy(
    val onboardingState: MutableState<Unit>,
    val pageMeasurer: Measurer,
    val constraintLayoutState: ConstraintSetForInlineDsl,
    val expandedState: MutableState<Boolean>
) : MeasurePolicy {
    override fun h(scope: MeasureScope, measurables: List<Measurable>, constraints: Long): MeasureResult {
        // чтение состояний подписывает измерение на их изменения
        @Suppress("UNUSED_VARIABLE")
        val inited = onboardingState.value
        // Example: a result of 0x0000043800000780 yields width 1080 and height 1920.
        val size = pageMeasurer.f(constraints, scope.layoutDirection, constraintLayoutState, measurables)
        @Suppress("UNUSED_VARIABLE")
        val expanded = expandedState.value
        // Captures the measurables of this pass, so placement acts on exactly the children just
        // measured.
        val placeChildren = PlaceChildrenBlock(pageMeasurer, measurables)
        // ширина в старших 32 битах, высота в младших
        return scope.f1((size shr 32).toInt(), (size and 0xffffffffL).toInt(), emptyMap(), placeChildren)
    }
}
