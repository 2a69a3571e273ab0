package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import j1.n_2
import j1.x_2

class ChildMeasurePolicy(
    private val lastKey: MutableState<*>,
    private val state: x_2,
    private val context: n_2,
    private val forceReMeasure: MutableState<*>
) : MeasurePolicy {
    /**
     * For example, width 300 and height 40 pack as (300 shl 32) or 40.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Reading lastKey here ties this measure pass to it, so changing it triggers a re-measure.
        lastKey.value
        val position = state.f(constraints, layoutDirection, context, measurables)
        // Read after measuring, so a change to forceReMeasure also triggers a new pass.
        forceReMeasure.value
        // The measured size is packed as width in the high 32 bits and height in the low 32 bits.
        return layout((position shr 32).toInt(), (position and 0xffffffffL).toInt(), emptyMap(), ChildPlacementLambda(state, measurables))
    }

    class ChildPlacementLambda(private val state: x_2, private val measurables: List<Measurable>) : Function1<Placeable.PlacementScope, Unit> {
        override fun invoke(placementScope: Placeable.PlacementScope) {
            state.e(placementScope, measurables)
        }
    }
}
