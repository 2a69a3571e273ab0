/*
 * Hosts the settings screen in a fragment by returning a ComposeView that renders
 * SettingsComposables.themedContent instead of an inflated layout.
 */
package app.settings

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment

class SettingsFragment : AbstractScreenFragment(2131886820, AccessModeMessage.Settings) {

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // requireContext throws if the fragment is not attached.
        val contextRequireContext: Context = requireContext()
        val composeView = ComposeView(contextRequireContext)
        // The composition is disposed when the fragment's own lifecycle is destroyed, not its view
        // lifecycle.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        composeView.setContent(SettingsComposables.themedContent)
        return composeView
    }
}
