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
import app.ui.InputTextField
import app.ui.MenuScaffold
import app.ui.MessageDialog
import app.ui.ToggleRow
import app.ui.ScreenSurface

class EditPostalAddressScreen : AbstractScreenFragment(R.string.edit_postal_address, AccessModeMessage.EditPostalAddress) {

    val viewModel: CustomerAddressViewModel by viewModels { ViewModelFactory.introductionIfNeeded(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed only when the fragment's lifecycle is destroyed, not
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                // Collection pauses while the fragment is below STARTED and resumes with the
                // latest state.
                val screenState by viewModel.uiState.collectAsStateWithLifecycle(lifecycle = lifecycle)
                LaunchedEffect(true) {
                    // The key never changes, so this runs once per composition. The load is
                    // launched in viewModelScope, so it keeps running if the composition is
                    // disposed before it finishes.
                    viewModel.viewModelScope.launch { (viewModel::load)() }
                }
                // Leave the screen once the address has been handled
                LaunchedEffect(screenState.isDone) {
                    // The effect also runs on the first composition with isDone false, so the
                    // check keeps the screen from popping straight away.
                    if (screenState.isDone) {
                        parentFragmentManager.popBackStack()
                    }
                }
                ScreenSurface { EditPostalAddressContent(screenState) }
            }
        }
    }

    @Composable
    fun EditPostalAddressContent(state: CustomerAddressViewModel.UiState) {
        val keyboardController = LocalSoftwareKeyboardController.current
        MenuScaffold(
            title = R.string.edit_postal_address,
            canNavigateBack = state.canNavigateBack,
            onNavigateBack = {
                keyboardController?.hide()
                parentFragmentManager.popBackStack()
            },
            scrollable = true
        ) {
            Text(text = stringResource(R.string.edit_postal_address_text), style = MaterialTheme.typography.bodyLarge)

            InputTextField(
                label = R.string.customer_address,
                placeholder = 2131887050,
                textFieldValue = state.customerAddress,
                modifier = Modifier.padding(top = 8.dp),
                maxLength = 100,
                onValueChange = viewModel::onCustomerAddressUpdate
            )
            InputTextField(
                label = R.string.address,
                placeholder = 2131887075,
                textFieldValue = state.address,
                maxLength = 10,
                onValueChange = viewModel::onAddressUpdate
            )
            InputTextField(
                label = R.string.postal_address,
                placeholder = 2131887074,
                textFieldValue = state.postCode,
                enabled = !state.editCityManually,
                maxLength = 16,
                onValueChange = viewModel::onPostCodeUpdate
            )
            ToggleRow(text = 2131887072, checked = state.editCityManually, onClick = viewModel::onToggleEditCityManually)
            InputTextField(
                label = R.string.city,
                placeholder = 2131887086,
                textFieldValue = state.city,
                maxLength = 10,
                onValueChange = viewModel::onCityUpdate
            )

            InputTextField(
                label = R.string.postal_identity,
                placeholder = 2131887054,
                textFieldValue = state.customerId,
                maxLength = 100,
                showProgress = true,
                onValueChange = viewModel::onIdUpdate
            )

            ExposedDropdown(
                label = 2131886253,
                textFieldValue = state.defaultAddress,
                options = state.addressOptions,
                onOptionSelected = viewModel::onSetDefaultAddress
            )
        }

        // The dialog shows while error is non-null. Dismiss and retry both go to the view model,
        // which decides whether the error is cleared.
        state.error?.let { error ->
            ErrorDialog(
                title = 2131887147,
                error = error,
                onDismiss = { viewModel.onDismissError() },
                onConfirm = { viewModel.onRetry() },
                confirmText = 2131887148,
                dismissText = 2131886637
            )
        }

        // This message dialog is driven by its own flag, separate from error, so both dialogs can
        // be shown at once.
        if (state.showError) {
            MessageDialog(title = 2131887147, onDismiss = { viewModel.onDismissMessage() })
        }
    }

}
