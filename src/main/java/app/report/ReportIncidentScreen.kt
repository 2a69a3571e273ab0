/*
 * Builds the station incident form: a station code field, two mutually exclusive incidence
 * checkboxes and a submit button, plus the dialogs that the state calls for. Input flows one way:
 * StationCodeUpdater and the checkboxes write into the view model's state, and the caller passes
 * the resulting uiState back in. Submission goes to ReportSubmitAction, which receives the
 * keyboard controller, the context and the local location-error flag. Three dialogs are driven by
 * separate sources: the local location-services flag, the view model's no-incidence popup flag and
 * a non-null response.
 */
package app.report

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui.BorderedButton
import app.ui.SmartbikeScaffold
import app.ui.TextInput
import app.ui.errorAlert
import com.jaltatia.api.models.enums.StationIncidence
import kotlinx.coroutines.flow.update

@Composable
fun ReportIncidentScreen(
    viewModel: ReportIncidentViewModel,
    uiState: ReportIncidentViewModel.UiState,
    reviewInAppAndExit: () -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Only the submit action sets this, and only dismissing the dialog clears it.
    val showLocationServicesErrorState = remember { mutableStateOf(false) }

    // The loading indicator follows uiState.isRefreshing, which the view model's setRefreshing
    // sets.
    SmartbikeScaffold(title = R.string.report_problem_station,
        isLoading = uiState.isRefreshing,
        bottomBar = {
            BorderedButton(modifier = it, titleResId = R.string.submit_id,
                onClick = ReportSubmitAction(keyboardController, viewModel, context, showLocationServicesErrorState))
        }
    ) {
        // Station codes are limited to three characters and typed on a numeric keyboard.
        TextInput(
            label = R.string.station_id,
            placeholder = R.string.station_id_label,
            value = uiState.stationCode,
            keyboardType = KeyboardType.Number,
            maxLength = 3,
            isLastField = true,
            onValueChange = StationCodeUpdater(viewModel),
        )

        Text(
            text = stringResource(R.string.select_incidences),
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            style = MaterialTheme.typography.titleSmall
        )

        // Both boxes read one nullable stationIncidence, so checking one unchecks the other.
        // Tapping a checked box sets the same value again, so once an incidence is chosen the
        // selection can change but cannot go back to none.
        CheckboxItem(
            titleRes = R.string.item_vandalized,
            checked = uiState.stationIncidence == StationIncidence.Vandalized,
        ) { viewModel.setStationIncidence(StationIncidence.Vandalized) }

        CheckboxItem(
            titleRes = R.string.item_dirty,
            checked = uiState.stationIncidence == StationIncidence.Dirty,
        ) { viewModel.setStationIncidence(StationIncidence.Dirty) }
    }

    if (showLocationServicesErrorState.value) {
        // Dismissing only clears the flag. The settings path tries the location settings screen
        // first and, if no activity handles it, falls back to this app's details page, whose URI
        // is built as package:<packageName>.
        errorAlert(
            messageRes = R.string.report_location_services_disabled,
            onAction = { showLocationServicesErrorState.value = false },
            onCancel = {
                try {
                    context.startActivity(Intent(ACTION_LOCATION_SOURCE_SETTINGS))
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(Intent(ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
                }
            },
            primaryRes = R.string.report_open_settings,
        )
    }

    if (uiState.showNoCheckedIncidencePopup) {
        errorAlert(messageRes = R.string.an_incidence_needs_selected, onAction = {
            viewModel.uiStateHolder.update { it.copy(showNoCheckedIncidencePopup = false) }
        })
    }

    // The report dialog stays up while the response is non-null, so it reappears on every
    // recomposition until it is cleared below.
    uiState.response?.let { response ->
        showProblemReport(response) {
            // The response is cleared before leaving, so a recomposition during exit doesn't show
            // the report dialog again.
            // After a failure the screen stays, so the report can be corrected and sent again.
            viewModel.uiStateHolder.update { state -> state.copy(response = null) }
            if (it) reviewInAppAndExit()
        }
    }
}
