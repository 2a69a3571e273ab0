/*
 * Hosts a Compose form for editing a postal address, backed by CustomerAddressViewModel. When the
 * view is created, the fragment starts loading the address in the view model's scope and collects
 * the view model's state, so every new state redraws the form. Each field shows a value from that
 * state and sends edits back through the view model's update methods. Saving goes through save(),
 * and once showSuccess turns true the fragment pops itself off the back stack. A load failure
 * shows a retry-or-leave dialog, and a save failure shows a message dialog that only clears the
 * error.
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.ui.ErrorDialog
import app.ui.ExposedDropdown
import app.ui.TextInput
import app.ui.MenuScaffold
import app.ui.MessageDialog
import app.ui.ToggleRow
import app.ui.ScreenSurface

class EditPostalAddressScreen : AbstractScreenFragment(R.string.edit_postal_address, AccessModeMessage.EditPostalAddress) {

    /**
     * The viewModels delegate creates the view model on first access and keeps it for this
     * fragment across configuration changes, built by the factory from getViewModel().
     */
    val viewModel: CustomerAddressViewModel by viewModels { CustomerAddressViewModel.ViewModelFactory(getViewModel()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed only when the fragment's lifecycle is destroyed, not
            // when the view is merely detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                // Collection pauses while the lifecycle is below STARTED, so no state is taken in
                // while the screen is stopped.
                val screenState by viewModel.scope.collectAsStateWithLifecycle(lifecycle = lifecycle)
                // The constant key means this runs once each time the content enters composition,
                // so a recreated view loads again. Launching in viewModelScope rather than the
                // effect's own scope lets the load finish even if the composition leaves first.
                LaunchedEffect(true) {
                    viewModel.viewModelScope.launch { LoadAddressCoroutine(viewModel)() }
                }
                // Leave the screen once the address has been handled
                LaunchedEffect(screenState.showSuccess) {
                    // The effect also runs on the first composition with showSuccess false, so
                    // the check keeps the screen from popping straight away.
                    if (screenState.showSuccess) {
                        parentFragmentManager.popBackStack()
                    }
                }
                ScreenSurface { EditPostalAddressContent(screenState) }
            }
        }
    }

    /**
     * This reads viewModel from the enclosing fragment, so it can only be used inside this
     * fragment.
     */
    @Composable
    fun EditPostalAddressContent(state: CustomerAddressViewModel.UiState) {
        // The controller can be null when none is available, which is why the hide call below uses
        // a safe call.
        val keyboardController = LocalSoftwareKeyboardController.current
        // The top bar's check action hides the keyboard and saves the address.
        MenuScaffold(
            title = R.string.edit_postal_address,
            onLeadingClick = {
                keyboardController?.hide()
                viewModel.save()
            }
        ) {
            Text(text = stringResource(R.string.edit_postal_address_text), style = MaterialTheme.typography.bodyLarge)

            // Each field shows only what the state holds, so typed text appears only after the
            // view model emits the updated value.
            TextInput(
                label = R.string.customer_address,
                placeholder = 2131887050,
                value = state.street,
                modifier = Modifier.padding(top = 8.dp),
                maxLength = 100,
                onValueChange = viewModel::updateStreet
            )
            TextInput(
                label = R.string.address,
                placeholder = 2131887075,
                value = state.number,
                maxLength = 10,
                onValueChange = viewModel::updateNumber
            )
            TextInput(
                label = R.string.postal_address,
                placeholder = 2131887074,
                value = state.postalCode,
                maxLength = 16,
                onValueChange = viewModel::updatePostalCode
            )
            // Switching this toggle also disables the mailbox field further down through its
            // enabled flag.
            ToggleRow(titleRes = 2131887072, checked = state.mailboxCheck, onCheckedChange = viewModel::updateMailboxCheck)
            TextInput(
                label = R.string.city,
                placeholder = 2131887086,
                value = state.city,
                maxLength = 100,
                onValueChange = viewModel::updateCity
            )

            // The box field is off while the "no box" toggle is on.
            TextInput(
                label = R.string.postal_identity,
                placeholder = 2131887054,
                value = state.mailbox,
                enabled = !state.mailboxCheck,
                maxLength = 100,
                onValueChange = viewModel::updateMailbox
            )

            // Only the chosen option's id is passed on, and the dropdown marks the option whose id
            // matches state.countryId.
            ExposedDropdown(
                label = 2131886253,
                options = state.countries,
                selectedId = state.countryId,
                onSelected = { viewModel.updateCountry(it.id) }
            )
        }

        // The dialog shows while loadingError is non-null: try again loads once more, cancel
        // leaves the screen, as nothing can be saved without the loaded details.
        state.loadingError?.let { error ->
            ErrorDialog(
                title = 2131887147,
                error = error,
                onDismiss = {
                    viewModel.clearErrors()
                    parentFragmentManager.popBackStack()
                },
                onConfirm = {
                    viewModel.clearErrors()
                    viewModel.viewModelScope.launch { LoadAddressCoroutine(viewModel)() }
                },
                confirmText = 2131887148,
                dismissText = 2131886637
            )
        }

        // This message dialog is driven by its own flag, separate from loadingError, so both
        // dialogs can be shown at once.
        if (state.showSaveError) {
            // Dismissing only clears the errors and keeps the screen open, so the user can correct
            // the form and save again.
            MessageDialog(title = 2131887147, onDismiss = { viewModel.clearErrors() })
        }
    }

}
