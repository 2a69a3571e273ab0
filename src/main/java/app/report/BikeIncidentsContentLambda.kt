// The content mirrors ConstraintLayout's own bookkeeping, which reads the scope's internal helper hash.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.report

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.jaltatia.api.models.enums.BikeIncidence

/**
 * A composable content lambda written as a class: each invocation rebuilds the constraint scope's
 * children and reports, after composition, when the scope's helpers have changed.
 */
class BikeIncidentsContentLambda(
    private val remeasureRequesterState: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val screen: ReportBikeScreen2,
    private val state: ReportUnrecognizedBikeViewModel.UiState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        remeasureRequesterState.value = Unit
        // The hash is taken before reset clears the scope, so it describes the helpers of the
        // previous composition.
        val previousHelpersHashCode = scope.helpersHashCode
        scope.reset()
        // The image's reference comes from createRef after reset, so it is recreated on every
        // composition, and the empty block adds no constraints beyond fillMaxWidth.
        Image(
            painter = painterResource(id = R.drawable.bike_incidences),
            contentDescription = null,
            modifier = with(scope) { Modifier.fillMaxWidth().constrainAs(createRef()) {} },
            contentScale = ContentScale.Fit
        )

        with(screen) {
            // Each incidence gets a fixed pair of fractions, such as Bell at 0.63 and 0 or Tires
            // at 0.95 and 0.75, and none of them is computed.
            scope.renderIncidence(state, BikeIncidence.Bell, xPercentage = 0.63f, yPercentage = 0f)
            scope.renderIncidence(state, BikeIncidence.Brakes, xPercentage = 0.84f, yPercentage = 0.56f)
            scope.renderIncidence(state, BikeIncidence.Dirty, xPercentage = 0.57f, yPercentage = 0.35f)
            scope.renderIncidence(state, BikeIncidence.Chain, xPercentage = 0.53f, yPercentage = 0.87f)
            scope.renderIncidence(state, BikeIncidence.Gears, xPercentage = 0.2f, yPercentage = 0.83f)
            scope.renderIncidence(state, BikeIncidence.Lights, xPercentage = 0.84f, yPercentage = 0.16f)
            scope.renderIncidence(state, BikeIncidence.Saddle, xPercentage = 0.28f, yPercentage = 0.2f)
            scope.renderIncidence(state, BikeIncidence.Tires, xPercentage = 0.95f, yPercentage = 0.75f)
        }

        // The comparison runs after all children are rebuilt, so it catches any change they make
        // to the helpers; only a changed hash schedules onHelpersChanged, and SideEffect runs it
        // once the composition is applied, not during it.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }

}
