package app.purchase

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.ui.TextFieldValue
import app.ui.TextFieldValue.FieldType
import app.ui.withScreenPadding
import com.jaltatia.api.requests.CustomerDetailsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The ride-time ticket form's handlers name its fragment AccessModeStore and the form's view model detailsViewModel:
 * they are PurchaseRideTimeFragment and its PurchaseDetailsViewModel.
 */
typealias AccessModeStore = PurchaseRideTimeFragment

internal val PurchaseRideTimeFragment.detailsViewModel: PurchaseDetailsViewModel get() = viewModel6

/** SubscriptionContent's display name field is the form's phone field (ActionHandler kind 1, the country code picker). */
internal val PurchaseDetailsViewModel.UiState.displayName: TextFieldValue get() = phoneNumber

/** The theme's style for form intros, as the ride-time ticket form's parts read it (the app's forms use bodySmall). */
internal val Typography.textStyle: TextStyle get() = bodySmall

/** The ride-time ticket form (PurchaseScreenComposable): the customer's details, then the PIN of the PIN access mode. */
@Composable
internal fun PurchaseRideTimeFragment.PurchaseCustomerDetailsContent(state: PurchaseDetailsViewModel.UiState) {
    Column(Modifier.verticalScroll(rememberScrollState()).withScreenPadding()) {
        SubscriptionContent(state, this@PurchaseCustomerDetailsContent)
        PlanButtonsContent(state, this@PurchaseCustomerDetailsContent)
    }
}

/** PlanButtonsContent's PIN field: the form's PIN. */
internal fun PinChangeHandler(fragment: PurchaseRideTimeFragment): (String) -> Unit = { pin ->
    fragment.viewModel6.uiState.update { it.copy(pin = TextFieldValue(pin, FieldType.Pin)) }
}

/** Runs the PIN access mode's load in the view model's scope (PurchaseScreenComposable). */
internal fun CoroutineScope.launch(block: LoadPinAccessModeCoroutine): Job = launch { block() }

/**
 * Loads a signed-in customer's e-mail address and phone number into the ride-time ticket form; a failure ends the
 * purchase flow as PurchaseDetailsViewModel2's loads do.
 */
internal class CustomerStateLoader(private val viewModel: PurchaseDetailsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = viewModel.executeRequest { CustomerDetailsRequest.send() }
        val user = response.data
        if (response.hasError() || user == null) {
            viewModel.sharedViewModel.setState(RequestState.Failed(response.errorType ?: app.domain.ErrorType.Generic))
            return
        }
        viewModel.uiState.update {
            it.copy(
                isAnonymousUser = user.isAnonymous == true,
                emailAddress = TextFieldValue(user.username, FieldType.Mail),
                phoneNumber = TextFieldValue(user.telephoneNumber, FieldType.Phone),
            )
        }
    }
}
