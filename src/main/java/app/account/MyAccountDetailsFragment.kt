/*
 * Hosts the account details screen as Compose content inside a fragment. onCreateView builds a
 * ComposeView whose content is ProfileScreenContent, and renderContent turns a
 * CustomerDetailsViewModel.UiState into a scaffold with an optional error alert and, once details
 * are loaded, three labeled cards and a loyalty feedback link. The card bodies come from
 * AccountCardContent, CountryCardContent and small classes that receive this fragment. The alert's
 * action clears the error flag and runs CustomerDetailsLoader again on the view model's scope.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.ui.LabeledSurface
import app.ui.MenuScaffold
import app.ui.errorAlert
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

public class MyAccountDetailsFragment : AbstractScreenFragment(
    titleResId = 2131886245,
    AccessModeMessage.MyAccountDetails
) {
    /**
     * The view model comes from its own factory and is scoped to this fragment.
     */
    val customerDetailsViewModel: CustomerDetailsViewModel by viewModels {
        // The factory gets getViewModel() and runs only when the property is first read, which
        // must happen while the fragment is attached.
        CustomerDetailsViewModel.ViewModelFactory(getViewModel())
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = this.requireContext()
        val v = ComposeView(context)
        // Tying disposal to the fragment's own lifecycle keeps the composition until the fragment
        // is destroyed, not merely until the view is detached.
        val strategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this.lifecycle)
        v.setViewCompositionStrategy(strategy)
        v.setContent { ProfileScreenContent(this).invoke() }
        return v
    }

    @Composable
    public fun renderContent(state: CustomerDetailsViewModel.UiState) {
        // The title id matches the one passed to the superclass, and state.isRefreshing is the
        // only argument here that changes with the state.
        MenuScaffold(2131886245, state.isRefreshing, null, false, null, null, true, false, null) {
            if (state.showError) {
                errorAlert(
                    titleRes = R.string.personal_label_error,
                    messageRes = R.string.personal_err_unknown,
                    // Closing the alert clears the error and loads the details again.
                    onAction = {
                        customerDetailsViewModel.mutableUiState.update { it.copy(showError = false) }
                        customerDetailsViewModel.viewModelScope.launch {
                            CustomerDetailsLoader(customerDetailsViewModel)()
                        }
                    }
                )
            }
            val appContext = LocalContext.current
            val details = state.customerDetails
            // Until customer details arrive nothing below the alert is drawn, so with showError
            // set and no details only the alert shows.
            if (details != null) {
                LabeledSurface(
                    labelId = R.string.account_detail_title,
                    footer = { CardContentLambda(details, this@MyAccountDetailsFragment)(this) }
                )
                LabeledSurface(
                    Modifier.padding(top = 16.dp),
                    labelId = R.string.composable_title_personal_details,
                    top = { ScreenContentLambda(this@MyAccountDetailsFragment)() },
                    footer = { with(AccountCardContent(details, appContext)) { invoke() } }
                )
                LabeledSurface(
                    Modifier.padding(top = 16.dp),
                    labelId = R.string.address_title,
                    top = { ActionButtonContent(this@MyAccountDetailsFragment)() },
                    footer = { with(CountryCardContent(details, appContext)) { invoke() } }
                )
                val string = stringResource(R.string.support_feedback_loyalty_action)
                val style = MaterialTheme.typography.bodyLarge.copy(
                    color = MaterialTheme.colorScheme.secondary,
                    textDecoration = TextDecoration.Underline
                )
                // The underlined, secondary-colored text acts as a link; clicking it runs
                // OpenSubScreenAction for this fragment.
                Text(
                    string,
                    Modifier.padding(top = 20.dp).clickable(onClick = OpenSubScreenAction(this@MyAccountDetailsFragment)),
                    style = style
                )
            }
        }
    }
}
