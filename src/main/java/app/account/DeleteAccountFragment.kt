/*
 * Shows the account-deletion confirmation in a Compose view that is disposed when the fragment's
 * lifecycle is destroyed. The view model's state flow is collected and handed to
 * DeleteAccountScreenContent, which either shows a final page or calls back into Content. Content
 * feeds the password, username and loading flag into the shared confirmation layout; confirming
 * goes to the view model and going back pops the parent back stack.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.account.DeleteAccountViewModel.DeleteAccountUiState
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.ui.ConfirmationScreen
import app.ui.HtmlText

class DeleteAccountFragment : AbstractScreenFragment(
    R.string.delete_account_screen_title,
    AccessModeMessage.DeleteAccount
) {

    /**
     * Created lazily and scoped to this fragment, with a factory that wraps the object returned by
     * the base class's getViewModel().
     */
    internal val viewModel: DeleteAccountViewModel by viewModels { DeleteAccountViewModel.DeleteAccountViewModelFactory(getViewModel()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Tied to the fragment's lifecycle rather than the view's, as in the change-password
            // screen.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                val state = viewModel.uiState.collectAsState()
                DeleteAccountScreenContent(this@DeleteAccountFragment, state)
            }
        }
    }

    @Composable
    fun Content(state: DeleteAccountUiState) {
        // onConfirm is a reference bound to this view model and onBack pops the parent back stack;
        // both are remembered per fragment so recompositions pass the same instances. A null
        // username shows as an empty string in the message, and the loading indicator follows
        // isRefreshing.
        ConfirmationScreen(
            screenTitle = R.string.delete_account_screen_title,
            password = state.password,
            onConfirm = remember(this) { viewModel::confirm },
            onBack = remember(this) { { parentFragmentManager.popBackStack() } },
            isLoading = state.isRefreshing,
            content = {
                Text(
                    text = stringResource(
                        R.string.delete_account_confirmation_message,
                        state.username ?: ""
                    )
                )
                HtmlText(
                    stringResource(R.string.delete_account_important_note),
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.bodyMedium
                )
                HtmlText(
                    stringResource(R.string.delete_account_alternative),
                    modifier = Modifier
                        .padding(top = 28.dp)
                        .align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        )
    }
}
