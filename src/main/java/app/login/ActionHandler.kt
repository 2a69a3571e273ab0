/*
 * Routes one callback value from a screen into state changes. With kind 0 it writes a password
 * into the login state, and with kind 1 it writes a phone number into the purchase customer
 * details state. With any other kind it treats the value as a sort option for the stations list.
 * The owner fragment is cast to the screen type each kind expects, so the kind and the owner must
 * match.
 */
package app.login

import app.analytics.AnalyticsLogger
import app.analytics.AnalyticsEvent
import app.domain.SortOrder
import app.host.AbstractScreenFragment
import app.purchase.PurchaseCustomerDetailsFragment
import app.stations.StationsFragment
import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

// Handles a text input or a sort option selection, depending on [kind].
class ActionHandler(
    private val kind: Int,
    private val owner: AbstractScreenFragment,
) : (Any) -> Unit {

    override fun invoke(input: Any) {
        when (kind) {
            0 -> {
                // The cast throws a ClassCastException unless input is a String. The button is
                // enabled only when both fields are non-blank: for example, password "abc" with an
                // empty username leaves it false.
                val password = input as String
                (owner as LoginFragment).loginViewModel.mutableState.update { state ->
                    state.copy(
                        username = TextFieldValue(state.username.text),
                        password = TextFieldValue(password),
                        buttonEnabled = password.isNotBlank() && state.username.text.isNotBlank(),
                    )
                }
            }
            1 -> {
                val phoneNumber = input as String
                (owner as PurchaseCustomerDetailsFragment).viewModel.mutableState.update { state ->
                    state.copy(phone = TextFieldValue(phoneNumber, TextFieldValue.FieldType.Phone))
                }
            }
            else -> when (input as Int) {
                // Each option logs its analytics event before setting the order. applySortOrder
                // runs after the assignment so it sees the new order. Input values other than 0, 1
                // and 2 do nothing.
                0 -> {
                    AnalyticsLogger.logStationsList(AnalyticsEvent.SortStationsByDistance)
                    val viewModel = (owner as StationsFragment).viewModel
                    viewModel.sortOrder = SortOrder.Distance
                    viewModel.applySortOrder()
                }
                1 -> {
                    AnalyticsLogger.logStationsList(AnalyticsEvent.SortStationsByName)
                    val viewModel = (owner as StationsFragment).viewModel
                    viewModel.sortOrder = SortOrder.Name
                    viewModel.applySortOrder()
                }
                2 -> {
                    AnalyticsLogger.logStationsList(AnalyticsEvent.SortStationsByStatus)
                    val viewModel = (owner as StationsFragment).viewModel
                    viewModel.sortOrder = SortOrder.AvailableBikes
                    viewModel.applySortOrder()
                }
            }
        }
    }
}
