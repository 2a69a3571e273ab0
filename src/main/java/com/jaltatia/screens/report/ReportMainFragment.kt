package com.jaltatia.screens.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.host.AbstractScreenFragment
import app.report.ReportScreenContent2
import app.viewmodel.AppViewModel

/**
 * The report tab: a menu of the report screens and the customer service link. It draws its own
 * title bar, so the host shows none.
 */
class ReportMainFragment : AbstractScreenFragment(null, true, null, 3, null) {

    /** The menu entries; each one opens its screen, or the login screen when one is needed. */
    enum class Destination { Login, UserZone, ReportBike, ReportStation, ReportUnrecognizedBike }

    /** The bike the user is reporting about, named in the customer service dialog when known. */
    var bikeNumber: Int? = null

    /** The activity's shared view model; the menu posts its login requests to it. */
    internal val viewModel: AppViewModel get() = getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).also {
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            it.setContent { ReportScreenContent2(this) }
        }
}
