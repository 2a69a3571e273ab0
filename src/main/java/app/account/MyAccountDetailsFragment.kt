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
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.legal.AcceptPolicyAction
import app.ui.ErrorDialogs
import app.ui.LabeledSurface
import app.ui.MenuScaffold

public class MyAccountDetailsFragment : AbstractScreenFragment(
    titleResId = 2131886245,
    AccessModeMessage.MyAccountDetails
) {
    /**
     * The view model comes from the AcceptPolicyAction factory and is scoped to this fragment.
     */
    val viewModel: CustomerDetailsViewModel by viewModels(factoryProducer = AcceptPolicyAction(this, 1))

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = this.requireContext()
        val v = ComposeView(context)
        // The composition is disposed when the fragment's lifecycle is destroyed, not when the
        // view detaches.
        val strategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this.lifecycle)
        v.setViewCompositionStrategy(strategy)
        v.setContent { ProfileScreenContent(this).invoke() }
        return v
    }

    @Composable
    public fun renderContent(state: CustomerDetailsViewModel.UiState) {
        // Uses the same title resource as the superclass, so the header and the scaffold match.
        MenuScaffold.Scaffold(2131886245, state.isRefreshing, null, false, null, null, true, false, null) {
            // An error does not hide the cards, which still render whenever details are present.
            if (state.showError) {
                ErrorDialogs.errorAlert(
                    titleResId = R.string.personal_label_error,
                    messageResId = R.string.personal_err_unknown,
                    onRetry = RetryAction(this@MyAccountDetailsFragment)
                )
            }
            // Passed to the card contents to resolve language and country display names.
            val appContext = LocalContext.current
            val details = state.customerDetails
            // Without loaded details, only the scaffold and any error dialog appear.
            if (details != null) {
                LabeledSurface(
                    titleResId = R.string.account_detail_title,
                    content = { CardContentLambda(details, this@MyAccountDetailsFragment)(this) }
                )
                LabeledSurface(
                    Modifier.padding(top = 16.dp),
                    titleResId = R.string.composable_title_personal_details,
                    trailingContent = { ScreenContentLambda(this@MyAccountDetailsFragment)() },
                    content = { with(AccountCardContent(details, appContext)) { invoke() } }
                )
                LabeledSurface(
                    Modifier.padding(top = 16.dp),
                    titleResId = R.string.address_title,
                    trailingContent = { ActionButtonContent(this@MyAccountDetailsFragment)() },
                    content = { with(CountryCardContent(details, appContext)) { invoke() } }
                )
                // Padding comes before clickable, so the 20 dp gap above is not part of the tap
                // target.
                val string = stringResource(R.string.support_feedback_loyalty_action)
                val style = MaterialTheme.typography.j.copy(
                    color = MaterialTheme.colorScheme.f,
                    textDecoration = TextDecoration.c
                )
                Text(
                    string,
                    Modifier.padding(top = 20.dp).clickable(onClick = OpenSubScreenAction(this@MyAccountDetailsFragment)),
                    style = style
                )
            }
        }
    }
}
