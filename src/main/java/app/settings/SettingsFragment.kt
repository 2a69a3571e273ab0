package app.settings

import J0.M0_2
import J0.l2_2
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment

class SettingsFragment : AbstractScreenFragment(2131886820, AccessModeMessage.Settings) {

    /**
     * No layout is inflated here; the screen comes entirely from themedContent.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // Throws if the fragment has no context yet.
        val contextRequireContext: Context = requireContext()
        val composeView = M0_2(contextRequireContext)
        composeView.setViewCompositionStrategy(l2_2.a_2(lifecycle))
        composeView.setContent(SettingsComposables.themedContent)
        return composeView
    }
}
