package app.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.google.android.play.core.review.ReviewManagerFactory
import com.jaltatia.R
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.models.UnrecognizedBikeWithAarReportedApiModel
import com.jaltatia.api.models.enums.AarTicketType
import com.jaltatia.screens.report.ReportMainFragment
import app.host.AbstractScreenFragment
import app.analytics.AccessModeMessage
import preferences.AppPreferences
import preferences.PreferenceGroup.ReviewInAppGroup
import app.util2.FragmentNavigator
import app.util2.NavigationMode
import Ua.Response
import app.ui.BorderedButton
import app.ui.InputTextField
import app.ui.LaunchActivityDialog
import app.ui.MessageDialog
import app.ui.SmartbikeScaffold

class ReportUnrecognizedBikeFragment : AbstractScreenFragment(
    R.string.report_screen_form_title,
    false,
    AccessModeMessage.ReportUnrecognizedBike,
    null,
    ReportMainFragment::class.simpleName
) {
    val viewModel: UnrecognizedBikeViewModel by viewModels(factoryProducer = { UnrecognizedBikeViewModel.Factory(this) })
    private var isTopLevel: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured once at creation: with nothing on the back stack there is nothing for goBack to
        // pop, so exitReport opens ReportMainFragment instead. It is recomputed whenever the
        // fragment is recreated.
        isTopLevel = this.parentFragmentManager.backStackEntryCount == 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).also {
        // Ties disposal to the fragment's lifecycle rather than its view lifecycle, so the
        // composition lives until the fragment itself is destroyed.
        it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        it.setContent {
            val state by viewModel.uiState.collectAsState()
            // isInDebtRefreshMode picks the form: renderContent is the slot/bike/station form
            // submitted with submitAarReport, and renderScaffold is the phone/bike-number form
            // submitted with submitUnrecognizedBike.
            if (viewModel.isInDebtRefreshMode) renderContent(state) else renderScaffold(state)
        }
    }

    @Composable
    fun renderResult(result: Response<UnrecognizedBikeWithAarReportedApiModel>) {
        // A response without an error but with null data counts as a failure, so the success
        // branch always has non-null data.
        if (result.hasError() || result.data == null) {
            val reason = (result.exception as? MiddlewareException)?.reason
            // isAara decides dismissal: true leaves the report screen, while false clears the
            // result so the user stays on the form to correct the input.
            val (title, body, isAara) = when (reason) {
                MiddlewareExceptionReason.BikeNumberNotExist -> Triple(R.string.report_screen_form_failed_dialog_header, R.string.report_screen_form_failed_dialog_body_bike_number_not_exist, false)
                MiddlewareExceptionReason.StationCodeNotExist -> Triple(R.string.report_screen_form_failed_dialog_header, R.string.report_screen_form_failed_dialog_body_station_code_not_exist, false)
                MiddlewareExceptionReason.SlotNumberNotExist -> Triple(R.string.report_screen_form_failed_dialog_header, R.string.report_screen_form_failed_dialog_body_slot_number_not_exist, false)
                MiddlewareExceptionReason.AarNotBorrowedBike -> Triple(R.string.report_screen_form_failed_dialog_header, R.string.report_screen_form_failed_dialog_body_aar_not_borrowed_bike, false)
                MiddlewareExceptionReason.AarTripAlreadyReported -> Triple(R.string.report_screen_form_failed_dialog_header_in_aar,
                    R.string.report_screen_form_failed_dialog_body_aar_trip_already_reported, true
                )

                // Only the body differs by mode here; both modes use the wait header and both exit
                // on dismiss.
                MiddlewareExceptionReason.AarNoActiveTrip ->
                    if (viewModel.isInDebtRefreshMode) {
                        Triple(R.string.report_screen_form_failed_dialog_wait_header, R.string.report_screen_form_failed_dialog_wait_body_aar_no_active_trip, true)
                    } else {
                        Triple(R.string.report_screen_form_failed_dialog_wait_header, R.string.report_screen_form_failed_dialog_body_aar_no_active_trip, true)
                    }

                else -> Triple(R.string.common_general_failed, R.string.report_screen_unrecognized_bike_not_sent_body, false)
            }
            MessageDialog(title = title, body = body, onDismiss = { if (isAara) exitReport() else viewModel.dismissResult() })
        } else {
            val data = result.data

            // Order matters: a released Locking or Unlocking ticket shows its release message even
            // if the ride is also chargeable. The charge warning wins over plain success.
            val body = when {
                data!!.isReleaseDone && data.ticketType == AarTicketType.Locking -> R.string.report_screen_aar_ticket_was_locking_success_body
                data.isReleaseDone && data.ticketType == AarTicketType.Unlocking -> R.string.report_screen_aar_ticket_was_unlocking_success_body
                data.isRideChargeable -> if (viewModel.isInDebtRefreshMode) R.string.report_screen_unrecognized_bike_charge_warning_body else R.string.report_screen_aar_charge_warning_body
                else -> if (viewModel.isInDebtRefreshMode) R.string.report_screen_unrecognized_bike_success else R.string.report_screen_aar_success
            }
            // Success always goes through maybeRequestReview, which exits the report only when the
            // review was already attempted.
            MessageDialog(title = R.string.common_general_success, body = body, onDismiss = { maybeRequestReview() })
        }
    }

    @Composable
    fun renderContent(state: UnrecognizedBikeViewModel.UiState) {
        val context = LocalContext.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // Dialog and consent flags use remember, so they reset whenever the composition is
        // recreated.
        val showKeyboardConfirmation = remember { mutableStateOf(false) }
        // Although named as a dialog flag, this backs the charge-consent checkbox.
        val showValidationConfirmation = remember { mutableStateOf(false) }
        val showSubmissionConfirmation = remember { mutableStateOf(false) }
        SmartbikeScaffold(
            title = R.string.report_screen_form_title,
            isLoading = state.isLoading,
            buttonContent = { modifier ->
                BorderedButton(
                    modifier = modifier,
                    label = R.string.common_general_submit,
                    onClick = {
                        keyboardController?.hide()
                        if (!showValidationConfirmation.value) {
                            // Without consent nothing is submitted; only the confirmation dialog
                            // is shown.
                            showSubmissionConfirmation.value = true
                        } else if (!viewModel.submitAarReport(context)) {
                            // A false return from submitAarReport opens LaunchActivityDialog. A
                            // true return relies on the view model updating uiState.
                            showKeyboardConfirmation.value = true
                        }
                    }
                )
            }
        ) {
            Text(
                text = stringResource(R.string.report_screen_description_aar),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
            )
            InputTextField(
                label = R.string.report_screen_slot_number_label,
                placeholder = R.string.report_screen_slot_number_placeholder,
                field = state.slotNumber,
                modifier = Modifier.padding(top = 20.dp),
                keyboardType = KeyboardType.Number,
                maxLength = 2,
                onValueChange = { viewModel.onSlotNumberChanged(it) }
            )
            InputTextField(
                label = R.string.report_screen_bike_number_label,
                placeholder = R.string.report_screen_bike_number_placeholder,
                field = state.bikeNumber,
                keyboardType = KeyboardType.Number,
                maxLength = 4,
                onValueChange = { viewModel.onBikeNumberChanged(it) }
            )
            InputTextField(
                label = R.string.report_screen_station_code_label,
                placeholder = R.string.report_screen_station_code_placeholder,
                field = state.stationCode,
                keyboardType = KeyboardType.Number,
                maxLength = 3,
                isLast = true,
                onValueChange = { viewModel.onStationCodeChanged(it) }
            )
            Row(
                modifier = Modifier.padding(top = 16.dp).align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = showValidationConfirmation.value,
                    onCheckedChange = { showValidationConfirmation.value = it }
                )
                Text(
                    text = stringResource(R.string.report_screen_charge_consent),
                    style = MaterialTheme.typography.labelLarge.copy(color = MaterialTheme.colorScheme.secondary)
                )
            }
        }
        if (showKeyboardConfirmation.value) LaunchActivityDialog(onDismiss = { showKeyboardConfirmation.value = false }, onLaunch = { intent: Intent -> context.startActivity(intent) })
        if (showSubmissionConfirmation.value) MessageDialog(body = R.string.report_screen_form_confirm_do_report_dialog_body, onDismiss = { showSubmissionConfirmation.value = false })
        // Both results can be non-null at once; each is cleared only through its own handler.
        state.problemReportResult?.let { ProblemReportedResult(it) { report -> viewModel.onProblemReportHandled(report) } }
        state.unrecognizedBikeResult?.let { renderResult(it) }
    }

    @Composable
    fun renderScaffold(state: UnrecognizedBikeViewModel.UiState) {
        SmartbikeScaffold(
            title = R.string.report_screen_form_title,
            isLoading = state.isLoading,
            buttonContent = { modifier ->
                BorderedButton(modifier = modifier, label = R.string.common_general_submit, onClick = { viewModel.submitUnrecognizedBike() })
            }
        ) {
            Text(
                text = stringResource(R.string.report_screen_description_unrecognized_bike),
                style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
            )
            Text(
                text = stringResource(R.string.report_screen_contact_section_title),
                modifier = Modifier.padding(top = 20.dp).align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.bodyMedium
            )
            InputTextField(
                label = R.string.report_screen_phone_number_label,
                placeholder = R.string.report_screen_phone_number_placeholder,
                field = state.phoneNumber,
                modifier = Modifier.padding(top = 16.dp),
                keyboardType = KeyboardType.Number,
                maxLength = 20,
                onValueChange = { viewModel.onPhoneNumberChanged(it) }
            )
            InputTextField(
                label = R.string.report_screen_unrecognized_bike_number_label,
                placeholder = R.string.report_screen_unrecognized_bike_number_placeholder,
                field = state.unrecognizedBikeNumber,
                keyboardType = KeyboardType.Number,
                maxLength = 4,
                isLast = true,
                onValueChange = { viewModel.onUnrecognizedBikeNumberChanged(it) }
            )
            Text(
                text = stringResource(R.string.report_screen_help_section_title),
                modifier = Modifier.padding(top = 20.dp).align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = stringResource(R.string.report_screen_help_link),
                modifier = Modifier.padding(top = 8.dp).align(Alignment.CenterHorizontally).clickable { viewModel.onHelpTextClicked() },
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.secondary,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
        // The dialog stays up until the view model clears showRequiredFieldsWarning.
        if (state.showRequiredFieldsWarning) MessageDialog(title = R.string.common_general_warning, body = R.string.report_screen_should_fill_required_fields, onDismiss = { viewModel.dismissRequiredFieldsWarning() })
    }

    fun exitReport() {
        if (isTopLevel) {
            FragmentNavigator.navigateTo(parentFragmentManager, ReportMainFragment(), NavigationMode.None)
        } else {
            FragmentNavigator.goBack(parentFragmentManager)
        }
    }

    fun maybeRequestReview() {
        val key = ReviewInAppGroup.attemptedToDisplayPopupInThisVersion
        val store = AppPreferences.instance

        // Starts false so that a failed read lets the review request proceed.
        var alreadyAttempted = false
        try {
            // Reads SharedPreferences directly using the key's group file and storage key, with
            // false as the default when nothing is stored.
            alreadyAttempted = store.context.getSharedPreferences(key.group.name, Context.MODE_PRIVATE).getBoolean(key.storageKey(), false)
        } catch (e: ClassCastException) {
            store.onReadError(key, false, e)
        }

        // Once the flag reads true, no review is requested and the screen exits right away.
        if (alreadyAttempted) {
            exitReport()
            return
        }

        // If the fragment is detached, it returns without requesting a review and without calling
        // exitReport.
        val context = activity ?: return
        val provider = ReviewManagerFactory.create(context)

        // What happens after the request completes is left to ReportRequestReviewListener, which
        // gets the review manager, the activity and this fragment.
        provider.requestReviewFlow().addOnCompleteListener(ReportRequestReviewListener(provider, context, this))
    }

}
