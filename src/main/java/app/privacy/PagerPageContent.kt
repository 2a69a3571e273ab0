package app.privacy

import G.O_2

import G0.A_2
import G0.M_2

import J0.N0_2

import P0.D_2

import X.L1_2
import X.y0_2
import X.z0_2
import X.z1_2

import j1.x_2

import model.OnboardingPage

/**
 * page indexes pages directly, so it has to stay below pages.size.
 */
class PagerPageContent(
    val pages: ArrayList<OnboardingPage>,
    val pagerState: G.b_2,
    val fragment: OnboardingFragment
) : (O_2, Int, X.n_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        pagerScope: O_2,
        page: Int,
        composer: X.n_2,
        offset: Int
    ) {
        val content = pages[page]
        val fillModifier = androidx.compose.foundation.layout.e_2.c
        composer.K(-1003410150)
        composer.K(212064437)
        composer.B()
        val density = composer.k(N0_2.f_4) as d1.d_2
        var rememberedMeasurer = composer.f()
        val empty = X.n_2.a_2.a
        // Each remembered value is created once, when f() returns the empty sentinel, and is read
        // back in the same order on every run.
        if (rememberedMeasurer === empty) {
            rememberedMeasurer = x_2(density)
            composer.C(rememberedMeasurer)
        }
        val measurer = rememberedMeasurer as x_2
        var rememberedGuidelines = composer.f()
        if (rememberedGuidelines === empty) {
            rememberedGuidelines = j1.j_2()
            composer.C(rememberedGuidelines)
        }
        val guidelines = rememberedGuidelines as j1.j_2
        var rememberedExpanded = composer.f()
        if (rememberedExpanded === empty) {
            rememberedExpanded = z1_2.d(false, L1_2.a)
            composer.C(rememberedExpanded)
        }
        val expandedState = rememberedExpanded as y0_2<Boolean>
        var rememberedLayoutState = composer.f()
        if (rememberedLayoutState === empty) {
            // Built from guidelines, so guidelines has to be remembered before it.
            rememberedLayoutState = j1.n_2(guidelines)
            composer.C(rememberedLayoutState)
        }
        val layoutState = rememberedLayoutState as j1.n_2
        var rememberedOnboarding = composer.f()
        if (rememberedOnboarding === empty) {
            rememberedOnboarding = z1_2.d(Unit, z0_2.a)
            composer.C(rememberedOnboarding)
        }
        val onboardingState = rememberedOnboarding as y0_2<Unit>
        // or evaluates both calls, so h(257) runs even when l(measurer) is true.
        val policyChanged = composer.l(measurer) or composer.h(257)
        var policy = composer.f()
        if (policyChanged || policy === empty) {
            policy = OnboardingMeasurePolicy(
                onboardingState,
                measurer,
                layoutState,
                expandedState
            )
            composer.C(policy)
        }
        var onToggle = composer.f()
        // No change check: its captured states are only created when empty and never replaced.
        if (onToggle === empty) {
            onToggle = ToggleExpandedAction(expandedState, layoutState)
            composer.C(onToggle)
        }
        val measurerChanged = composer.l(measurer)
        var applyConstraints = composer.f()
        if (measurerChanged || applyConstraints === empty) {
            applyConstraints = ApplyConstraintsBlock(measurer)
            composer.C(applyConstraints)
        }
        A_2.a(
            P0.o_2.a(
                fillModifier,
                false,
                applyConstraints as (D_2) -> Unit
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
            policy as M_2,
            composer,
            0x30
        )
        // Closes K(-1003410150); K(212064437) was already closed right after it opened.
        composer.B()
    }
}
