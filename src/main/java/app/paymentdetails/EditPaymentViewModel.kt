/*
 * Holds the edit-payment screen state in one StateFlow and polls a GraphQL query to learn how a
 * card update ended. retryCheckingProcess waits a second, queries by order id, and then does one
 * of three things. It polls again for a pending result or a non-unauthorized failure, settles on
 * Success or Error, or emits an unauthorized event. Every status change goes through
 * setEditPaymentStatus, which also derives isRefreshing. The nested factory builds the view model
 * around the shared AppViewModel.
 */
package app.paymentdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.domain.ErrorCode
import app.domain.ErrorType
import app.graphql.middleware.MiddlewareGraphqlClient
import app.login.ErrorEvent
import app.order.graphql.CheckUpdateProcessQuery
import app.order.graphql.type.CreditCardUpdateProcessStatus
import app.push.AppLogger
import app.util.ExceptionChecks
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.api.models.CustomerPaymentDetailsApiModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditPaymentViewModel(internal val appViewModel: AppViewModel): BaseViewModel() {
    /**
     * Single source of screen state; each change replaces it with a copied UiState.
     */
    internal val uiState = MutableStateFlow(UiState())

    override fun setRefreshing(isRefreshing: Boolean) {
        uiState.update{ it.copy(isRefreshing = isRefreshing) }
    }

    /**
     * The fragment starts at attempt 1, so attempts 1 to 10 each run one query after a 1 second
     * delay. Attempt 11 stops with the max-attempts error, which is about 10 seconds of polling at
     * most. Each retry launches a new coroutine from inside the previous one.
     */
    fun retryCheckingProcess(attempt: Int, orderId: String) {
        if (attempt > 10) {
            setEditPaymentStatus(EditPaymentStatus.Error.apply { setErrorDetails(ErrorType.Payment, ErrorCode.PaymentDetailsCheckingProcessMaxAttempts) })
            return
        }

        viewModelScope.launch {
            // Wait 1 second in every attempt
            delay(1000)
            // Execute the query
            val data = try {
                // The two !! turn a response without data or byOrderId into an exception. The
                // catch below then retries it like a network failure.
                MiddlewareGraphqlClient.FinalizePayment.execute(CheckUpdateProcessQuery(orderId), isAuth = false).data!!.byOrderId!!
            } catch (e: Exception) {
                AppLogger.logError("PaymentDetailsViewModel", "Error retrieving CheckRegistrationProcessesQuery", e)
                // An unauthorized failure stops polling without touching editPaymentStatus, so
                // isRefreshing keeps its current value.
                if (ExceptionChecks.isUnauthorized(e)) {
                    appViewModel.emitErrorEvent(ErrorEvent.UnauthorizedError)
                } else {
                    retryCheckingProcess(attempt + 1, orderId)
                }
                return@launch
            }

            when (data.status) {
                // PendingCreation means the outcome is not known yet, so the same order is queried
                // again with the next attempt number.
                CreditCardUpdateProcessStatus.PendingCreation -> retryCheckingProcess(attempt + 1, orderId)
                CreditCardUpdateProcessStatus.Paid -> setEditPaymentStatus(EditPaymentStatus.Success)
                CreditCardUpdateProcessStatus.NotPaid -> setEditPaymentStatus(EditPaymentStatus.Error.apply { setErrorDetails(ErrorType.Payment, ErrorCode.PaymentDetailsNotPaidReceivedAtCheckingProcess) })
                else -> { // we should never get to this else branch
                    setEditPaymentStatus(EditPaymentStatus.Error.apply { setErrorDetails(ErrorType.Generic, ErrorCode.PaymentDetailsUnknownResponseReceivedAtCheckingProcess) })
                }
            }
        }
    }

    /**
     * Returns to Init and, when asked, reloads payment details in a new coroutine. isRefreshing is
     * left as it was.
     */
    fun resetEditStatus(reloadProfile: Boolean) {
        uiState.update{ it.copy(editPaymentStatus = EditPaymentStatus.Init) }
        if (reloadProfile) {
            viewModelScope.launch { loadPaymentDetails() }
        }
    }

    fun setEditPaymentStatus(status: EditPaymentStatus) {
        // isRefreshing is true only for Ongoing. For example, Success or Error both set it to
        // false.
        uiState.update{ it.copy(editPaymentStatus = status, isRefreshing = status == EditPaymentStatus.Ongoing) }
    }

    data class UiState(
        val isRefreshing: Boolean = false,
        val paymentDetails: CustomerPaymentDetailsApiModel? = null,
        val hasDirectIssuedInvoices: Boolean = false,
        val hasPendingInvoices: Boolean = false,
        val editPaymentStatus: EditPaymentStatus = EditPaymentStatus.Init
    )

    /**
     * modelClass is ignored; every request gets an EditPaymentViewModel through an unchecked cast.
     */
    class EditPaymentViewModelFactory(private val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EditPaymentViewModel(appViewModel) as T
        }
    }
}
