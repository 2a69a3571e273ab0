package app.privacy

import G0.L_2
import G0.M_2
import G0.N_2
import G0.P_2

import X.y0_2

import j1.x_2

/**
 * Measures and places through one pageMeasurer, so placement sees the same measurables as
 * measurement.
 */
class OnboardingMeasurePolicy(
    val onboardingState: y0_2<Unit>,
    val pageMeasurer: x_2,
    val constraintLayoutState: j1.n_2,
    val expandedState: y0_2<Boolean>
) : M_2 {
    override fun h(scope: P_2, measurables: List<L_2>, constraints: Long): N_2 {
        // чтение состояний подписывает измерение на их изменения
        @Suppress("UNUSED_VARIABLE")
        val inited = onboardingState.value
        // size packs both dimensions: width 1080 and height 2000 give (1080 shl 32) or 2000.
        val size = pageMeasurer.f(constraints, scope.layoutDirection, constraintLayoutState, measurables)
        @Suppress("UNUSED_VARIABLE")
        val expanded = expandedState.value
        val placeChildren = PlaceChildrenBlock(pageMeasurer, measurables)
        // ширина в старших 32 битах, высота в младших
        return scope.f1((size shr 32).toInt(), (size and 0xffffffffL).toInt(), emptyMap(), placeChildren)
    }
}
