/*
 * Validates the station report's contact fields and, if they pass, sends a station problem note.
 * Validation runs inside an atomic update of the UI state that rewrites both fields and sets
 * isValid as a side result. Only after that are the analytics event logged and the submit action
 * launched in the view model scope.
 */
package app.report

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsLogger
import app.analytics.ReportEvent
import app.ui.TextFieldValue
import com.jaltatia.api.models.StationProblemNoteApiModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubmitReportAction(val viewModel: ReportStationFragment) : () -> Unit {
  override fun invoke() {
    val stationViewModel = viewModel.viewModel
    // The request carries the contact text read here, before validation rewrites the fields.
    val contactMail = stationViewModel.currentState.contactEmail.text
    val contactPhone = stationViewModel.currentState.contactPhone.text

    var isValid = false
    // update may rerun this lambda if the state changes at the same time, and isValid keeps the
    // result of the last run.
    stationViewModel.uiStateHolder.update { state ->
      var mailField = TextFieldValue(state.contactEmail.text)
      var phoneField = TextFieldValue(state.contactPhone.text)
      // If both fields are blank, the same error resource goes on both. Otherwise each non-blank
      // field is rebuilt with its contact kind, and a blank one stays a plain value.
      if (state.contactEmail.text.isBlank() && state.contactPhone.text.isBlank()) {
        // Neither contact field is filled in
        mailField = state.contactEmail.withError(2131887117)
        phoneField = state.contactPhone.withError(2131887117)
      } else {
        if (!state.contactEmail.text.isBlank()) mailField = mailField.copy(kind = TextFieldValue.ContactType.Mail)
        if (!state.contactPhone.text.isBlank()) phoneField = phoneField.copy(kind = TextFieldValue.ContactType.Phone)
      }
      isValid = !mailField.hasError && !phoneField.hasError
      state.copy(contactEmail = mailField, contactPhone = phoneField)
    }

    if (isValid) {
      AnalyticsLogger.logReport(ReportEvent.ReportStationNote)
      val stationCode = stationViewModel.currentState.stationCode.text
      // An incidence must be set before this runs, or the !! throws.
      val incidence = stationViewModel.currentState.stationIncidence!!
      val incidenceList = listOf(incidence)
      val data = StationProblemNoteApiModel(stationCode, incidenceList, contactMail, contactPhone)
      stationViewModel.viewModelScope.launch { SubmitStationProblemNoteAction(stationViewModel, data)() }
    }
  }
}
