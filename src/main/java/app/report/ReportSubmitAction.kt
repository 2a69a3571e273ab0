package app.report

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsLogger
import app.analytics.ReportEvent
import app.push.NotificationSettings
import app.util.PermissionUtils
import com.jaltatia.api.models.StationProblemApiModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Submit the report to the server if all fields are filled.
 *
 * @property keyboardController The keyboard controller to handle the keyboard.
 * @property viewModel The view model to handle the UI state.
 * @property context The context passed to the required functions.
 * @property locationErrorState The state of the location error.
 */
class ReportSubmitAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: ReportIncidentViewModel,
    private val context: Context,
    private val locationErrorState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        keyboardController?.hide()
        val reportIncidentViewModel = viewModel
        val mutableStateFlow = reportIncidentViewModel.uiStateHolder
        var isValid = true
        val length = reportIncidentViewModel.currentState.stationCode.text.length
        // Codes shorter than three characters, an empty field included, are rejected.
        if (length < 3) {
            mutableStateFlow.update { it.copy(stationCode = it.stationCode.withError(2131887138)) }
            isValid = false
        }
        if (reportIncidentViewModel.currentState.stationIncidence == null) {
            mutableStateFlow.update { it.copy(showNoCheckedIncidencePopup = true) }
            isValid = false
        }
        // Both checks run before this return, so the station code and incidence errors can show
        // together.
        if (!isValid) {
            return
        }
        // Without permissions nothing is sent; only the location error is raised.
        if (!PermissionUtils.hasPermissions(context)) {
            locationErrorState.value = true
        } else {
            if (!NotificationSettings.isNotificationsEnabled) {
                // Without push notifications the contact form is shown and nothing is sent.
                mutableStateFlow.update { it.copy(showContactForm = true) }
            } else {
                AnalyticsLogger.logReport(ReportEvent.ReportStation)
                val c3 = reportIncidentViewModel.currentState.stationCode.text
                // A null incidence returned early above.
                val c4 = reportIncidentViewModel.currentState.stationIncidence!!
                val stationProblemApiModel = StationProblemApiModel(c3, listOf(c4))
                // The request runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                reportIncidentViewModel.viewModelScope.launch {
                    SubmitStationProblemAction(reportIncidentViewModel, stationProblemApiModel)()
                }
            }
        }
    }
}
