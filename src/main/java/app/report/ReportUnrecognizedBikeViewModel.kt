/*
 * Keeps the unrecognized-bike report as one immutable UiState inside a MutableStateFlow. The
 * mutators here replace it through update with a copy, and the screen collects the read-only
 * uiState view. stateFlow is public too, so other code can also write the state. Submit results
 * arrive through handleSubmitResult, which either stores them or, on a credentials error, hands
 * off to the app-level view model.
 */
package app.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.ReportEvent
import app.analytics.AnalyticsLogger
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import app.domain.ErrorType
import app.domain.Response
import app.login.ErrorEvent
import app.ui.TextFieldValue
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.models.ProblemReportedApiModel
import com.jaltatia.api.models.enums.BikeIncidence
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ReportUnrecognizedBikeViewModel(private val appViewModel: AppViewModel) : BaseViewModel()  {

    @JvmField
    val stateFlow: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = stateFlow.asStateFlow()

    /**
     * The defaults give an empty form with no popup, no refresh and no response yet.
     */
    data class UiState(
        @JvmField val isRefreshing: Boolean = false,
        @JvmField val showForm: Boolean = false,
        @JvmField val bikeNumber: TextFieldValue = TextFieldValue(""),
        @JvmField val bikeIncidences: Set<BikeIncidence> = emptySet(),
        @JvmField val bikeOtherIncidence: TextFieldValue = TextFieldValue(""),
        @JvmField val contactEmail: TextFieldValue = TextFieldValue(""),
        @JvmField val contactPhone: TextFieldValue = TextFieldValue(""),
        @JvmField val showNoCheckedIncidencePopup: Boolean = false,
        @JvmField val showContactForm: Boolean = false,
        @JvmField val response: Response<ProblemReportedApiModel>? = null,
    )

    override fun setRefreshing(isRefreshing: Boolean) = stateFlow.update { it.copy(isRefreshing = isRefreshing) }

    fun clearForm() = stateFlow.update { it.copy(showContactForm = false) }

    fun getState(): UiState = stateFlow.value

    class ReportUnrecognizedBikeViewModelFactory(
        private val appViewModel: AppViewModel,
    ): ViewModelProvider.NewInstanceFactory() {
        /**
         * The cast is unchecked: whatever modelClass is asked for, this factory builds a
         * ReportUnrecognizedBikeViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ReportUnrecognizedBikeViewModel(appViewModel) as T
        }
    }

    fun toggleIncidence(incidence: BikeIncidence) {
        // The set is toggled inside update, so the copy is built from the latest state. For
        // example, toggling A on {A} gives {}, and toggling B on {A} gives {A, B}.
        stateFlow.update { value ->
            val newList = value.bikeIncidences.toMutableSet()
            if (newList.contains(incidence)) {
                newList.remove(incidence)
            } else {
                newList.add(incidence)
            }
            value.copy(bikeIncidences = newList)
        }
    }

    fun handleSubmitResult(response: Response<ProblemReportedApiModel>, wasDoneWithNote: Boolean) {
        // A credentials error becomes UnauthorizedError and is not stored, so the state keeps its
        // earlier response.
        when (response.errorType) {
            ErrorType.Credentials -> appViewModel.sendEvent(ErrorEvent.UnauthorizedError)
            else -> {
                val data = response.data
                // Logs an API error when the call failed, returned no data or did not confirm the
                // report; the event name depends on whether a note was sent.
                if (response.hasError() || data == null || data.isProblemReported != true) AnalyticsLogger.logApiError(
                    if (wasDoneWithNote) ReportEvent.ReportBikeNote else ReportEvent.ReportBike,
                    response.exception as? MiddlewareException)
                // Stored even after a failure, so the screen reads the outcome from response.
                stateFlow.update { it.copy(response = response) }
            }
        }
    }
}
