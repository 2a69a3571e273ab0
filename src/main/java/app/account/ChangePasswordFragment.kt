/*
 * Hosts the change-password form in a Compose view and passes each snapshot of the view model's UI
 * state, through ChangePasswordScreenContent, back into Content. Content draws the instructions,
 * three password inputs, a hint and, when flagged, a generic error alert. Once the state reports
 * success, a one-shot effect pops this fragment off the parent back stack. Dismissing the alert
 * clears its flag by updating the view model's state flow directly.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.account.ChangePasswordViewModel.ChangePasswordUiState
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.subscription.ChangePasswordAction
import app.ui.HtmlText
import app.ui.MenuScaffold
import app.ui.TextInput
import app.ui.errorAlert
import kotlinx.coroutines.flow.update

/**
 * The base class receives this screen's title string and its access-mode message.
 */
class ChangePasswordFragment : AbstractScreenFragment(
    R.string.change_password_screen_title,
    AccessModeMessage.ChangePassword
) {

    /**
     * Created lazily on first access and scoped to this fragment, using a factory that wraps the
     * object returned by the base class's getViewModel().
     */
    val viewModel: ChangePasswordViewModel by viewModels { ChangePasswordViewModel.ChangePasswordViewModelFactory(getViewModel()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Uses the fragment's lifecycle, not the view's, so the composition stays alive until
            // the fragment itself is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                // Each emission of the state flow updates this State and recomposes whatever reads
                // its value.
                val state = viewModel.uiState.collectAsState()
                // Leave the screen once the password has been changed
                if (state.value.showSuccess) {
                    // Keyed on a constant, the effect starts once when showSuccess first reads
                    // true and is not restarted by later recompositions; if the flag turns false
                    // first, the effect leaves composition and is cancelled.
                    LaunchedEffect(true) {
                        // The label is needed because inside LaunchedEffect the implicit receiver
                        // is the coroutine scope, not the fragment.
                        this@ChangePasswordFragment.popBackStackAction()
                    }
                }
                // The State holder is passed rather than its value, so the value is read inside
                // the child composable.
                ChangePasswordScreenContent(this@ChangePasswordFragment, state)
            }
        }
    }

    /**
     * Renders one state snapshot. Each field writes back through the view model, all three are
     * capped at 100 characters, and only the confirmation field ends with the Done action. The
     * top bar's check action validates the form and sends it.
     */
    @Composable
    fun Content(state: ChangePasswordUiState) {
        // May be null; the leading action receives it as it is.
        val keyboardController = LocalSoftwareKeyboardController.current
        MenuScaffold(
            title = R.string.change_password_title,
            onLeadingClick = remember(keyboardController, this) {
                // Keyed on the controller and the fragment, so the action object is rebuilt only
                // when the keyboard controller changes.
                ChangePasswordAction(1, keyboardController, this)
            },
            headerContent = {
                Text(
                    text = stringResource(R.string.change_password_instruction_2),
                    modifier = Modifier.padding(bottom = 16.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_secondary))
                )
                TextInput(
                    label = R.string.change_password_current_password,
                    placeholder = R.string.field_name_change_password_current,
                    value = state.currentPassword,
                    onValueChange = remember(this@ChangePasswordFragment) { NameFieldChangeHandler(this@ChangePasswordFragment) },
                    keyboardType = KeyboardType.Password,
                    maxLength = 100
                )
                TextInput(
                    label = R.string.change_password_new_password,
                    placeholder = R.string.field_name_change_password_new,
                    value = state.newPassword,
                    onValueChange = remember(this@ChangePasswordFragment) { EmailFieldChangeHandler(this@ChangePasswordFragment) },
                    keyboardType = KeyboardType.Password,
                    maxLength = 100
                )
                TextInput(
                    label = R.string.change_password_new_password_confirmation,
                    placeholder = R.string.field_name_change_password_new,
                    value = state.newPasswordConfirmation,
                    onValueChange = remember(this@ChangePasswordFragment) { PhoneFieldChangeHandler(this@ChangePasswordFragment) },
                    keyboardType = KeyboardType.Password,
                    maxLength = 100,
                    isLastField = true
                )
                HtmlText(
                    text = stringResource(R.string.change_password_hint),
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
        )
        // The alert stays composed while the flag is true; update applies the copy to the flow's
        // current value so only showGenericError changes, and the remembered lambda stays the same
        // instance across recompositions.
        if (state.showGenericError) {
            errorAlert(
                titleRes = R.string.error_generic_title,
                messageRes = R.string.error_generic_message,
                onAction = remember(this) {
                    { viewModel._uiState.update { it.copy(showGenericError = false) } }
                }
            )
        }
    }
}
