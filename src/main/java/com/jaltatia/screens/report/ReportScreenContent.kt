package com.jaltatia.screens.report

import X.n_2
import app.report.ReportMenuClickHandler

class ReportScreenContent(
    val fragment: ReportMainFragment
) : Function2<n_2, Int, Unit> {

    override fun invoke(composer: n_2, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if ((changed and 0x0003) != 0x0002 || !composer.s()) {
            val bikeNumber = fragment.bikeNumber
            composer.K(388840156)

            val changedHandler = composer.l(fragment)
            var rememberedHandler = composer.f()
            val navigateTo: Function1<ReportMainFragment.Destination, Unit>

            // The handler is rebuilt when fragment differs from the stored one or nothing is
            // stored yet, so a new fragment never reuses a stale handler.
            if (changedHandler || rememberedHandler === n_2.a_2.a) {
                rememberedHandler = ReportMenuClickHandler(fragment)
                composer.C(rememberedHandler)
            }
            @Suppress("UNCHECKED_CAST")
            navigateTo = rememberedHandler as Function1<ReportMainFragment.Destination, Unit>
            composer.B()

            // Passing 0 leaves both argument slots empty, so ReportScreen compares both arguments
            // itself.
            ReportScreen(bikeNumber, navigateTo, composer, 0)
        } else {
            composer.x()
        }
    }
}
