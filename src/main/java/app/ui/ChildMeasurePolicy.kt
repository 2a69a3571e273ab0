/*
 * Measures and places the children of a constraint-based layout by handing both passes to a shared
 * Measurer. The measure pass reads two observable states, asks the Measurer to solve the
 * constraints for the given bounds, and reports the resulting size. Placement then runs later
 * through a small function object that holds the same Measurer and child list. The Measurer keeps
 * the solved results between the two calls, so placement must follow the measure pass that filled
 * it.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.core.widgets.Optimizer

class ChildMeasurePolicy(
    private val lastKey: MutableState<*>,
    private val state: Measurer,
    private val context: ConstraintSetForInlineDsl,
    private val forceReMeasure: MutableState<*>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Reading the state here records it as a dependency of this measure pass, so any change to
        // lastKey makes Compose measure again.
        lastKey.value
        // Solves the constraint set in context against the incoming constraints and layout
        // direction, using the standard optimizer level, and returns the overall size that
        // layout() reports.
        val position = state.performMeasure(constraints, layoutDirection, context, measurables, Optimizer.OPTIMIZATION_STANDARD)
        // Read after measuring for the same reason: a write to forceReMeasure invalidates this
        // pass and triggers a fresh measure.
        forceReMeasure.value
        // The measured size is packed as width in the high 32 bits and height in the low 32 bits.
        return layout(position.width, position.height, emptyMap(), ChildPlacementLambda(state, measurables))
    }

    /**
     * Calls performLayout with the placement scope and the same measurables that were measured, so
     * the Measurer positions each child from its latest solved results.
     */
    class ChildPlacementLambda(private val state: Measurer, private val measurables: List<Measurable>) : Function1<Placeable.PlacementScope, Unit> {
        override fun invoke(placementScope: Placeable.PlacementScope) {
            state.performLayout(placementScope, measurables)
        }
    }
}
