/*
 * Shows the confirmation step of an access mode flow and hands the user's answer to the view
 * models. The activity-scoped ActivateCardSharedViewModel supplies the current action and selected
 * access mode, and its cancelFlow ends the flow. The fragment-scoped AccessModeViewModel holds the
 * UiState this screen draws, takes the entered password and loads payment details. onCreate sets
 * the screen title and analytics message, onCreateView hosts the Compose content, and onResume may
 * start a payment-details load. renderConfirmation draws the screen and any error dialogs from one
 * UiState, and renderDetails fills the screen body.
 */
package com.jaltatia.screens.userZone.accessMode

import app.accessmode.AccessModeAction
import app.accessmode.ActivateCardSharedViewModel
import app.analytics.AccessModeMessage
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.jaltatia.R
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.PaymentType
import app.host.AbstractScreenFragment
import kotlinx.coroutines.launch
import app.ui.ConfirmationScreen
import app.dorrotix.SharedTakeABikeViewModel
import app.ui.ErrorDialog
import app.ui.DetailRow
import kotlinx.coroutines.flow.update

class AccessModeConfirmFragment : AbstractScreenFragment(R.string.confirmation_title, null) {

    // Shared with the activity to hold data between fragments
    internal val stateModel: ActivateCardSharedViewModel by activityViewModels()
    /**
     * Held only so it can be passed into the AccessModeViewModel factory.
     */
    private val mainModel: SharedTakeABikeViewModel by activityViewModels()
    /**
     * Unlike the two models above, this one is owned by the fragment itself, so it is not shared
     * with other fragments of the activity.
     */
    internal val accessModel: AccessModeViewModel by viewModels({ this }) {
        AccessModeViewModel.AccessModeViewModelFactory(stateModel, mainModel, getViewModel())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or None action leaves the screen unset; every other action picks a title resource
        // and analytics message, e.g. BlockAccessMode gives screen_block_access_mode with
        // AccessModeMessage.BlockAccessMode.
        val screen = when (stateModel.action.value) {
            null, AccessModeAction.None -> null
            AccessModeAction.RequestReplacement     -> Pair(R.string.screen_request_replacement, AccessModeMessage.RequestReplacement)
            AccessModeAction.ChangeAccessMode       -> Pair(R.string.screen_change_access_mode, AccessModeMessage.ChangeAccessModeConfirm)
            AccessModeAction.NewAccessMode          -> Pair(R.string.screen_new_access_mode, AccessModeMessage.NewAccessModeConfirm)
            AccessModeAction.BlockAccessMode        -> Pair(R.string.screen_block_access_mode, AccessModeMessage.BlockAccessMode)
            AccessModeAction.ChangeAccessModePin    -> Pair(R.string.screen_change_access_mode_pin, AccessModeMessage.ChangeAccessModePinConfirm)
            AccessModeAction.ChangeSecurityPin      -> Pair(R.string.screen_change_security_pin, AccessModeMessage.ChangeSecurityPinConfirm)
            AccessModeAction.EnableDevice           -> Pair(R.string.screen_enable_device, AccessModeMessage.EnableDevice)
        }
        if (screen != null) {
            setScreen(screen.first, screen.second)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Tied to the fragment's lifecycle rather than the view's, so the composition is
            // disposed only when the fragment is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent { AccessModeConfirmScreen(this@AccessModeConfirmFragment)() }
        }
    }

    override fun onResume() {
        super.onResume()
        val shared = accessModel.sharedViewModel
        // Refresh only for card replacement or a new/changed credit-card access mode
        if (shared.action.value != AccessModeAction.RequestReplacement) {
            if (shared.action.value !in arrayOf(AccessModeAction.ChangeAccessMode, AccessModeAction.NewAccessMode)) {
                return
            }
            if (shared.selectedAccessMode?.type != AccessModeType.CcRfid) {
                return
            }
        }
        val model = accessModel
        // Launched in the view model's scope, so the load is not tied to the fragment's view; it
        // runs again on every resume that passes the checks above.
        model.viewModelScope.launch {
            model.loadPaymentDetails()
        }
    }

    @Composable
    fun renderConfirmation(state: AccessModeViewModel.UiState) {
        val text = R.string.confirmation_title
        // Blocking gets its own subtitle; every other action shares the generic confirm text.
        val subt = when (state.action) {
            AccessModeAction.BlockAccessMode -> R.string.block_access_mode_confirm
            else -> R.string.selected_access_mode_confirm
        }
        // The confirm callback passes the entered password to the view model. Cancel ends the
        // whole flow through the activity-scoped model.
        ConfirmationScreen(text, state.password, { pin -> accessModel.confirm(pin) }, { stateModel.cancelFlow() }, subText = subt, isLoading = state.isRefreshing) {
            // Runs inside ConfirmationScreen's column, which gives renderDetails its ColumnScope
            // receiver for align().
            renderDetails(state)
        }

        // The dialogs are drawn after the screen, so they overlay it. A loading error ends the
        // flow; any other error is dismissed and the password can be entered again.
        val loadingError = state.loadingError
        if (loadingError != null) {
            // Dismissing this dialog cancels the whole flow, because the screen has nothing to
            // confirm without loaded data.
            ErrorDialog(R.string.confirmation_loading_error, R.string.error_dialog_title, loadingError, { stateModel.cancelFlow() })
        }
        val genericError = state.genericError
        if (genericError != null) {
            // Setting genericError back to null in uiState makes the next recomposition drop the
            // dialog.
            ErrorDialog(null, R.string.error_dialog_title, genericError, { accessModel.uiState.update { it.copy(genericError = null) } })
        }

        val addressError = state.addressError
        if (addressError != null) {
            // Offers three outcomes: one callback only clears the error; the retry callback clears
            // it and starts LoadDeliveryAddress again in the view model scope; the cancel callback
            // ends the flow. The last two arguments are the retry and cancel labels.
            ErrorDialog(
                addressError,
                R.string.error_dialog_title,
                null,
                { accessModel.uiState.update { it.copy(addressError = null) } },
                { accessModel.uiState.update { it.copy(addressError = null) }; accessModel.viewModelScope.launch { LoadDeliveryAddress(accessModel)() } },
                { stateModel.cancelFlow() },
                R.string.error_dialog_retry,
                R.string.error_dialog_cancel
            )
        }

        // No way back from a missing payment method here; dismissing ends the flow.
        if (state.noPaymentDetailsError) {
            ErrorDialog(R.string.payment_validation_error, R.string.error_dialog_title, null, { stateModel.cancelFlow() })
        }
    }

    @Composable
    fun ColumnScope.renderDetails(state: AccessModeViewModel.UiState) {
        val context = LocalContext.current

        // The pair holds the details heading and the closing message. The CcRfid check reads
        // stateModel rather than state: NewAccessMode with CcRfid gives the credit-card title and
        // message, and any other mode gives the access-mode pair.
        val (title, value) = when (state.action) {
            AccessModeAction.None                   -> Pair(R.string.confirmation_title, R.string.confirmation_title)
            AccessModeAction.RequestReplacement     -> Pair(R.string.selected_credit_card_title, R.string.selected_credit_card_msg)
            AccessModeAction.ChangeAccessMode       -> Pair(
                if (stateModel.selectedAccessMode?.type == AccessModeType.CcRfid) R.string.selected_credit_card_title else R.string.selected_access_mode_title,
                R.string.selected_access_mode_change_msg)
            AccessModeAction.NewAccessMode          -> if (stateModel.selectedAccessMode?.type == AccessModeType.CcRfid)
                Pair(R.string.selected_credit_card_title, R.string.selected_credit_card_msg)
            else
                Pair(R.string.selected_access_mode_title, R.string.selected_access_mode_msg)
            AccessModeAction.BlockAccessMode        -> Pair(R.string.selected_block_access_mode_title, R.string.selected_access_mode_pin_msg)
            AccessModeAction.ChangeAccessModePin    -> Pair(R.string.selected_access_mode_pin_title, R.string.selected_access_mode_pin_msg)
            AccessModeAction.ChangeSecurityPin      -> Pair(R.string.selected_security_pin_title, R.string.selected_access_mode_pin_msg)
            AccessModeAction.EnableDevice           -> Pair(R.string.selected_enable_device_title, R.string.selected_enable_device_msg)
        }

        Text(stringResource(title), Modifier.padding(bottom = 16.dp), style = MaterialTheme.typography.titleMedium)

        val paymentDetails = state.paymentDetails
        // Payment and address rows appear only when both paymentDetails and customerAddress are
        // non-null; otherwise only the heading and closing message show.
        if (paymentDetails != null) {
            val customer = state.customerAddress
            if (customer != null) {
                Text(stringResource(R.string.payment_title), Modifier.padding(bottom = 8.dp).align(Alignment.Start), style = MaterialTheme.typography.bodyMedium)
                // Null fields show as empty strings. A payment type other than BankCard or
                // DirectDebit shows no payment row, but the heading above and the address below
                // still appear.
                when (paymentDetails.type) {
                    PaymentType.BankCard -> DetailRow(R.string.confirmation_card_number, paymentDetails.ccNumber ?: "", R.string.confirmation_card_expiry_date, paymentDetails.expiry ?: "")
                    PaymentType.DirectDebit -> DetailRow(R.string.confirmation_dd_number, paymentDetails.ddNumber ?: "", R.string.confirmation_dd_sort, paymentDetails.achUniqueRef ?: "")
                    else -> {}
                }

                // address
                Text(stringResource(R.string.address_title), Modifier.padding(top = 8.dp, bottom = 4.dp).align(Alignment.Start), style = MaterialTheme.typography.titleMedium)
                Text(
                    customer.format(context),
                    Modifier.padding(bottom = 16.dp).align(Alignment.Start),
                    style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.address_text))
                )
            }
        }

        // Always drawn last, whether or not payment and address details were shown.
        Text(stringResource(value), Modifier.align(Alignment.Start), style = MaterialTheme.typography.bodyMedium)
    }

}
