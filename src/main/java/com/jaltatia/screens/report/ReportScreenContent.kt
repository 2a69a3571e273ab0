package com.jaltatia.screens.report

import androidx.compose.runtime.Composer
import app.report.ReportMenuClickHandler

class ReportScreenContent(
    val fragment: ReportMainFragment
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if ((changed and 0x0003) != 0x0002 || !composer.skipping) {
            val bikeNumber = fragment.bikeNumber
            composer.startReplaceGroup(388840156)

            val changedHandler = composer.changedInstance(fragment)
            var rememberedHandler = composer.rememberedValue()
            val navigateTo: Function1<ReportMainFragment.Destination, Unit>

            // The handler is rebuilt when fragment differs from the stored one or nothing is
            // stored yet, so a new fragment never reuses a stale handler.
            if (changedHandler || rememberedHandler === Composer.Empty) {
                rememberedHandler = ReportMenuClickHandler(fragment)
                composer.updateRememberedValue(rememberedHandler)
            }
            @Suppress("UNCHECKED_CAST")
            navigateTo = rememberedHandler as Function1<ReportMainFragment.Destination, Unit>
            composer.endReplaceGroup()

            // Passing 0 leaves both argument slots empty, so ReportScreen compares both arguments
            // itself.
            ReportScreen(bikeNumber, navigateTo, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
