package app.report

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measure policy of the report's constraint layout.
 * Reads both states so that changes to them trigger a new measurement, measures the children
 * with the layout block and places them with it.
 *
 * @property stateOfExpanded State read before measuring.
 * @property layoutBlock Measures and places the children.
 * @property layoutDirectionHolder Constraint set passed to the measurement.
 * @property flagState State read after measuring.
 */
class ReportMeasurePolicy(
    private val stateOfExpanded: MutableState<*>,
    private val layoutBlock: Measurer,
    private val layoutDirectionHolder: ConstraintSetForInlineDsl,
    private val flagState: MutableState<*>
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // The value is discarded; reading it subscribes the measurement, so a change to this state
        // remeasures the layout.
        stateOfExpanded.value
        // Example: a result of 0x0000012C_000000C8 gives width 300 and height 200.
        val f1: Long = layoutBlock.f(constraints, layoutDirection, layoutDirectionHolder, measurables)
        // Read after measuring so that a change to this state also triggers a new measurement.
        flagState.value
        // The measured size packs the width into the high and the height into the low 32 bits.
        return layout(
            (f1 shr 32).toInt(),
            (f1 and 0xffffffffL).toInt()
        ) {
            layoutBlock.performLayout(this, measurables)
        }
    }
}
