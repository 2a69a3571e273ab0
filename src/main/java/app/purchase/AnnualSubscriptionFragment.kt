/*
 * Shows the annual pass as a Compose screen inside the fragment's view. A headline, a subtitle and
 * the feature text are stacked at the top. A continue button at the bottom opens the customer
 * details step of the purchase.
 */
package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.ui.BorderedButton
import app.ui.ScreenSurface
import app.ui.withScreenPadding
import app.util2.NavigationMode
import app.util2.navigateTo

/**
 * The annual pass: what it includes, then on to the customer details of the purchase flow.
 */
class AnnualSubscriptionFragment : AbstractScreenFragment(R.string.page_purchase_title, AccessModeMessage.PurchaseGetAccess) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's own lifecycle is destroyed, not when its
        // view is. The composition can therefore outlive a destroyed view until the fragment
        // itself goes.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        setContent {
            ScreenSurface {
                Column(Modifier.fillMaxSize().withScreenPadding().padding(vertical = 16.dp)) {
                    Text(stringResource(R.string.pass_annual_title), style = MaterialTheme.typography.headlineSmall)
                    Text(
                        stringResource(R.string.pass_annual_subtitle),
                        Modifier.padding(top = 10.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        stringResource(R.string.pass_annual_features),
                        Modifier.padding(top = 10.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The weighted spacer takes whatever height the three texts leave free, which
                    // keeps the button at the bottom of the column. The column doesn't scroll, so
                    // on a screen too short for the texts the spacer gets no height.
                    Spacer(Modifier.weight(1f))
                    BorderedButton(titleResId = R.string.button_continue) {
                        // Each tap creates a new customer details fragment and passes it to the
                        // parent fragment manager with NavigationMode.AddToBackStack.
                        parentFragmentManager.navigateTo(PurchaseCustomerDetailsFragment(), NavigationMode.AddToBackStack)
                    }
                }
            }
        }
    }
}
