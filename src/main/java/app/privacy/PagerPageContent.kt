package app.privacy

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Density
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

import PagerScope

import G0.A_2

import J0.N0_2


import X.L1_2
import X.z0_2
import X.z1_2


import model.OnboardingPage

/**
 * page indexes pages directly, so it has to stay below pages.size.
 */
class PagerPageContent(
    val pages: ArrayList<OnboardingPage>,
    val pagerState: PagerState,
    val fragment: OnboardingFragment
) : (O_2, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        pagerScope: O_2,
        page: Int,
        composer: Composer,
        offset: Int
    ) {
        val content = pages[page]
        val fillModifier = androidx.compose.foundation.layout.e_2.c
        composer.startReplaceGroup(-1003410150)
        composer.startReplaceGroup(212064437)
        composer.endReplaceGroup()
        val density = composer.consume(N0_2.f_4) as Density
        var rememberedMeasurer = composer.rememberedValue()
        val empty = Composer.Empty
        // Each remembered value is created once, when f() returns the empty sentinel, and is read
        // back in the same order on every run.
        if (rememberedMeasurer === empty) {
            rememberedMeasurer = Measurer(density)
            composer.updateRememberedValue(rememberedMeasurer)
        }
        val measurer = rememberedMeasurer as Measurer
        var rememberedGuidelines = composer.rememberedValue()
        if (rememberedGuidelines === empty) {
            rememberedGuidelines = ConstraintLayoutScope()
            composer.updateRememberedValue(rememberedGuidelines)
        }
        val guidelines = rememberedGuidelines as ConstraintLayoutScope
        var rememberedExpanded = composer.rememberedValue()
        if (rememberedExpanded === empty) {
            rememberedExpanded = z1_2.d(false, L1_2.a)
            composer.updateRememberedValue(rememberedExpanded)
        }
        val expandedState = rememberedExpanded as MutableState<Boolean>
        var rememberedLayoutState = composer.rememberedValue()
        if (rememberedLayoutState === empty) {
            // Built from guidelines, so guidelines has to be remembered before it.
            rememberedLayoutState = ConstraintSetForInlineDsl(guidelines)
            composer.updateRememberedValue(rememberedLayoutState)
        }
        val layoutState = rememberedLayoutState as ConstraintSetForInlineDsl
        var rememberedOnboarding = composer.rememberedValue()
        if (rememberedOnboarding === empty) {
            rememberedOnboarding = z1_2.d(Unit, z0_2.a)
            composer.updateRememberedValue(rememberedOnboarding)
        }
        val onboardingState = rememberedOnboarding as MutableState<Unit>
        // or evaluates both calls, so h(257) runs even when l(measurer) is true.
        val policyChanged = composer.changed(measurer) or composer.changed(257)
        var policy = composer.rememberedValue()
        if (policyChanged || policy === empty) {
            policy = OnboardingMeasurePolicy(
                onboardingState,
                measurer,
                layoutState,
                expandedState
            )
            composer.updateRememberedValue(policy)
        }
        var onToggle = composer.rememberedValue()
        // No change check: its captured states are only created when empty and never replaced.
        if (onToggle === empty) {
            onToggle = ToggleExpandedAction(expandedState, layoutState)
            composer.updateRememberedValue(onToggle)
        }
        val measurerChanged = composer.changed(measurer)
        var applyConstraints = composer.rememberedValue()
        if (measurerChanged || applyConstraints === empty) {
            applyConstraints = ApplyConstraintsBlock(measurer)
            composer.updateRememberedValue(applyConstraints)
        }
        A_2.a(
            P0.o_2.a(
                fillModifier,
                false,
                applyConstraints as (SemanticsPropertyReceiver) -> Unit
            ),
            f0.b_2.b(
                1200550679,
                OnboardingPageContent(
                    onboardingState,
                    guidelines,
                    onToggle as () -> Unit,
                    content,
                    pagerState,
                    fragment
                ),
                composer
            ),
            policy as MeasurePolicy,
            composer,
            0x30
        )
        // Closes K(-1003410150); K(212064437) was already closed right after it opened.
        composer.endReplaceGroup()
    }
}
