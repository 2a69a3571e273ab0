/*
 * Holds the state of the unrecognized-bike report screen as one immutable UiState inside a
 * MutableStateFlow, changed only through copy-based update calls so each change replaces the whole
 * value. Submit actions write into uiStateFlow directly and call onReportResult, which sends
 * credential errors to the app-wide view model and stores other responses as aarResponse.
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
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.models.ProblemReportedApiModel
import com.jaltatia.api.models.UnrecognizedBikeWithAarReportedApiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel

class UnrecognizedBikeViewModel(val appViewModel: AppViewModel) : BaseViewModel() {
    /**
     * Text fields start empty; a null response or aarResponse means no result is waiting to be
     * shown.
     */
    data class UiState(
        @JvmField val isRefreshing: Boolean = false,
        @JvmField val slotNumber: TextFieldValue = TextFieldValue(""),
        @JvmField val bikeNumber: TextFieldValue = TextFieldValue(""),
        @JvmField val stationCode: TextFieldValue = TextFieldValue(""),
        @JvmField val customerId: TextFieldValue = TextFieldValue(""),
        @JvmField val customerPin: TextFieldValue = TextFieldValue(""),
        @JvmField val showShortTermCredentialsForm: Boolean = false,
        @JvmField val isShortTermCredentialsError: Boolean = false,
        @JvmField val response: Response<ProblemReportedApiModel>? = null,
        @JvmField val aarResponse: Response<UnrecognizedBikeWithAarReportedApiModel>? = null
    )

    /**
     * Ignores modelClass and always builds an UnrecognizedBikeViewModel, so a request for any
     * other type gets a mismatched instance through the unchecked cast.
     */
    class ViewModelFactory(private val appViewModel: AppViewModel) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UnrecognizedBikeViewModel(appViewModel) as T
        }
    }

    /**
     * Read only by onReportResult, to choose which analytics event labels a failed report.
     */
    @JvmField
    var reportWithNote: Boolean = false

    /**
     * Left mutable so the submit actions outside this class can update it; uiState is the
     * read-only view of the same flow.
     */
    @JvmField
    val uiStateFlow = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = uiStateFlow.asStateFlow()

    override fun setRefreshing(isRefreshing: Boolean) {
        uiStateFlow.update { it.copy(isRefreshing = isRefreshing) }
    }

    fun getCurrentState(): UiState = uiStateFlow.value

    /**
     * Also clears the credentials error flag, but leaves the form visibility and field values
     * untouched.
     */
    fun clearResponses() {
        uiStateFlow.update {
            it.copy(isShortTermCredentialsError = false, response = null, aarResponse = null)
        }
    }

    fun hideShortTermCredentials() {
        uiStateFlow.update { it.copy(showShortTermCredentialsForm = false) }
    }

    companion object {
        fun onReportResult(viewModel: UnrecognizedBikeViewModel, response: Response<UnrecognizedBikeWithAarReportedApiModel>) {
            when {
                // Credential errors are checked first, so they emit UnauthorizedError instead of
                // being stored or logged as API errors.
                response.errorType == ErrorType.Credentials -> viewModel.appViewModel.emit(ErrorEvent.UnauthorizedError)
                response.hasError() || response.data == null -> {
                    val analyticsEvent =
                        if (viewModel.reportWithNote) ReportEvent.ReportUnrecognizedBikeAarNote else ReportEvent.ReportUnrecognizedBikeAar
                    AnalyticsLogger.logApiError(
                        analyticsEvent,
                        response.exception as? MiddlewareException
                    )

                    // Failures are stored just like successes; whoever reads aarResponse tells
                    // them apart by inspecting the stored response.
                    viewModel.uiStateFlow.update { it.copy(aarResponse = response) }
                }

                else -> viewModel.uiStateFlow.update { it.copy(aarResponse = response) }
            }
        }
    }
}
