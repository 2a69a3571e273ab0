package com.jaltatia.screens.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.report.ReportMenuClickHandler

@Composable
fun ReportScreenContent(
    fragment: ReportMainFragment
) {
    val bikeNumber = fragment.bikeNumber

    // The handler is rebuilt when fragment differs from the stored one, so a new fragment
    // never reuses a stale handler.
    val navigateTo: Function1<ReportMainFragment.Destination, Unit> = remember(fragment) {
        ReportMenuClickHandler(fragment)
    }

    ReportScreen(bikeNumber, navigateTo)
}
