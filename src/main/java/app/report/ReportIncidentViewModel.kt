/*
 * Keeps the station report form in one MutableStateFlow of UiState and changes it only through
 * update with copy, so each change is an atomic replacement. The screen reads uiState, while the
 * updaters write uiStateHolder directly. handleReportResponse routes API results: a credentials
 * error goes to the app view model as UnauthorizedError and is not stored. Any other response is
 * stored, and an analytics error is logged first when reporting failed.
 */
package app.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsLogger
import app.analytics.ReportEvent
import app.domain.ErrorType
import app.domain.Response
import app.login.ErrorEvent
import app.ui.TextFieldValue
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.models.ProblemReportedApiModel
import com.jaltatia.api.models.enums.StationIncidence
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ReportIncidentViewModel(private val appViewModel: AppViewModel) : BaseViewModel() {
    @JvmField
    val uiStateHolder = MutableStateFlow(UiState())
    val uiState = uiStateHolder.asStateFlow()

    fun handleReportResponse(response: Response<ProblemReportedApiModel>, wasDoneWithNote: Boolean) {
        if (response.errorType == ErrorType.Credentials) {
            appViewModel.emitEvent(ErrorEvent.UnauthorizedError)
            return
        }

        // Null data also counts as a failure: with data null the test is null != true, so the
        // error is logged.
        if (response.hasError() || response.data?.isProblemReported != true) {
            val evt = if (wasDoneWithNote) ReportEvent.ReportStationNote else ReportEvent.ReportStation
            // The as? cast passes null when the exception is absent or of another type.
            AnalyticsLogger.logApiError(evt, response.exception as? MiddlewareException)
        }

        uiStateHolder.update {
            it.copy(response = response)
        }
    }

    override fun setRefreshing(value: Boolean) {
        uiStateHolder.update { it.copy(isRefreshing = value) }
    }

    fun hideContactForm() {
        uiStateHolder.update { it.copy(showContactForm = false) }
    }

    val currentState get() = uiStateHolder.value

    fun setStationIncidence(newValue: StationIncidence) {
        uiStateHolder.update { it.copy(stationIncidence = newValue) }
    }

    class ReportIncidentViewModelFactory(private val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a ReportIncidentViewModel for any modelClass, with an unchecked cast to T.
            return ReportIncidentViewModel(appViewModel) as T
        }
    }

    /**
     * The defaults describe an empty form: no incidence picked, no popup, no contact form and no
     * response, so no report dialog is shown.
     */
    data class UiState(
        val isRefreshing: Boolean = false,
        val stationCode: TextFieldValue = TextFieldValue(""),
        val stationIncidence: StationIncidence? = null,
        val contactEmail: TextFieldValue = TextFieldValue(""),
        val contactPhone: TextFieldValue = TextFieldValue(""),
        val showNoCheckedIncidencePopup: Boolean = false,
        val showContactForm: Boolean = false,
        val response: Response<ProblemReportedApiModel>? = null,
    )
}
