package app.report

import android.content.Context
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
import app.domain.Response
import app.ui.BorderedButton
import app.ui.MessageDialog
import app.ui.SmartbikeScaffold
import app.ui.TextInput
import app.ui.errorAlert

class ReportUnrecognizedBikeFragment : AbstractScreenFragment(
    R.string.report_screen_form_title,
    false,
    AccessModeMessage.ReportUnrecognizedBike,
    null,
    ReportMainFragment::class.simpleName
) {
    /**
     * The view model comes from the AndroidX viewModels delegate using a factory from
     * ProviderFactoryAction(this), so it is created lazily on first access, is scoped to this
     * fragment and outlives configuration changes; viewModel below returns this same instance.
     */
    val state: UnrecognizedBikeViewModel by viewModels(factoryProducer = ProviderFactoryAction(this))

    /** The screen's own view model, as the Kotlin parts of the screen name it. */
    internal val viewModel: UnrecognizedBikeViewModel get() = state
    /**
     * Set once in onCreate and read only by exitReport to choose between opening the report main
     * screen and going back.
     */
    private var isTopLevel: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A count of zero means the parent manager holds no back-stack entry to return to, so
        // exitReport has nothing to pop and opens ReportMainFragment instead; since this runs in
        // onCreate, the flag describes the stack when the fragment is created, also after it is
        // recreated.
        isTopLevel = this.parentFragmentManager.backStackEntryCount == 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).also {
        // Composition is disposed when the fragment's own lifecycle is destroyed, not the view's,
        // so the composed content outlives a detached view until the fragment itself goes away.
        it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        it.setContent { ReportScreenContent3(this) }
    }

    @Composable
    fun renderResult(result: Response<UnrecognizedBikeWithAarReportedApiModel>) {
        // A response with no error but null data also takes this branch, which lets the else
        // branch below treat data as present.
        if (result.hasError() || result.data == null) {
            // Only a MiddlewareException carries a reason; any other exception, or none, yields
            // null and falls to the general failure texts.
            val reason = (result.exception as? MiddlewareException)?.reason
            // Each arm gives a title, a body and a flag that is handed to ShowOrHideAction; the
            // flag is true only for AarTripAlreadyReported and AarNoActiveTrip, for example
            // SlotNumberNotExist gives the generic failed header, the slot body and false.
            val (title, body, isAara) = when (reason) {
                MiddlewareExceptionReason.BikeNumberNotExist -> Triple(R.string.report_screen_form_failed_dialog_header, R.string.report_screen_form_failed_dialog_body_bike_number_not_exist, false)
                MiddlewareExceptionReason.StationCodeNotExist -> Triple(R.string.report_screen_form_failed_dialog_header, R.string.report_screen_form_failed_dialog_body_station_code_not_exist, false)
                MiddlewareExceptionReason.SlotNumberNotExist -> Triple(R.string.report_screen_form_failed_dialog_header, R.string.report_screen_form_failed_dialog_body_slot_number_not_exist, false)
                MiddlewareExceptionReason.AarNotBorrowedBike -> Triple(R.string.report_screen_form_failed_dialog_header, R.string.report_screen_form_failed_dialog_body_aar_not_borrowed_bike, false)
                // Unlike the other known reasons, this one uses the in-aar header instead of the
                // generic failed header.
                MiddlewareExceptionReason.AarTripAlreadyReported -> Triple(R.string.report_screen_form_failed_dialog_header_in_aar,
                    R.string.report_screen_form_failed_dialog_body_aar_trip_already_reported, true
                )
                // This reason gets the wait header rather than a failure header.
                MiddlewareExceptionReason.AarNoActiveTrip ->
                    Triple(R.string.report_screen_form_failed_dialog_wait_header, R.string.report_screen_form_failed_dialog_body_aar_no_active_trip, true)

                else -> Triple(R.string.common_general_failed, R.string.report_screen_unrecognized_bike_not_sent_body, false)
            }
            MessageDialog(title = title, body = body, onDismiss = ShowOrHideAction(isAara, this))
        } else {
            val data = result.data

            // The first true arm wins, so the order matters: isReleaseDone with ticket type
            // Locking gives the locking body even when isRideChargeable is true, a finished
            // release with another ticket type falls through to the charge check, and neither case
            // gives the plain success body.
            val body = when {
                data.isReleaseDone && data.ticketType == AarTicketType.Locking -> R.string.report_screen_aar_ticket_was_locking_success_body
                data.isReleaseDone && data.ticketType == AarTicketType.Unlocking -> R.string.report_screen_aar_ticket_was_unlocking_success_body
                data.isRideChargeable -> R.string.report_screen_aar_charge_warning_body
                else -> R.string.report_screen_aar_success
            }
            // A completed release goes on to the review request; otherwise the report is left.
            MessageDialog(title = R.string.common_general_success, body = body, onDismiss = ReleaseDoneRouter(result, this))
        }
    }

    @Composable
    fun renderContent(state: UnrecognizedBikeViewModel.UiState) {
        val context = LocalContext.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // Raised by the submit action and lowered only by the alert's action button.
        val showLocationDialog = remember { mutableStateOf(false) }
        // The charge-consent checkbox.
        val chargeConsent = remember { mutableStateOf(false) }
        // Raised by the submit action and lowered when the consent dialog is dismissed; dismissing
        // it sends nothing.
        val showConsentDialog = remember { mutableStateOf(false) }
        SmartbikeScaffold(
            title = R.string.report_screen_form_title,
            isLoading = state.isRefreshing,
            bottomBar = { modifier ->
                BorderedButton(
                    modifier = modifier,
                    titleResId = R.string.common_general_submit,
                    // Without consent nothing is sent and the consent dialog shows; without the
                    // location permission the location dialog shows.
                    onClick = UnrecognizedBikeSubmitAction(keyboardController, this, context, chargeConsent, showConsentDialog, showLocationDialog)
                )
            }
        ) {
            Text(
                text = stringResource(R.string.report_screen_description_aar),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
            )
            // The value is read from UiState, so the field shows only what the updater has stored
            // in the view model; a number keyboard and at most 2 characters apply here, 4 for the
            // bike number and 3 for the station code.
            TextInput(
                label = R.string.report_screen_slot_number_label,
                placeholder = R.string.report_screen_slot_number_placeholder,
                value = state.slotNumber,
                modifier = Modifier.padding(top = 20.dp),
                keyboardType = KeyboardType.Number,
                maxLength = 2,
                onValueChange = PhoneInputUpdater(this@ReportUnrecognizedBikeFragment)
            )
            TextInput(
                label = R.string.report_screen_bike_number_label,
                placeholder = R.string.report_screen_bike_number_placeholder,
                value = state.bikeNumber,
                keyboardType = KeyboardType.Number,
                maxLength = 4,
                onValueChange = EmailInputUpdater(this@ReportUnrecognizedBikeFragment)
            )
            TextInput(
                label = R.string.report_screen_station_code_label,
                placeholder = R.string.report_screen_station_code_placeholder,
                value = state.stationCode,
                keyboardType = KeyboardType.Number,
                maxLength = 3,
                isLastField = true,
                onValueChange = DescriptionInputUpdater(this@ReportUnrecognizedBikeFragment)
            )
            Row(
                modifier = Modifier.padding(top = 16.dp).align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checkbox writes straight to the remembered consent state, which the submit
                // action reads; the view model never sees it.
                Checkbox(
                    checked = chargeConsent.value,
                    onCheckedChange = { chargeConsent.value = it }
                )
                Text(
                    text = stringResource(R.string.report_screen_charge_consent),
                    style = MaterialTheme.typography.labelLarge.copy(color = MaterialTheme.colorScheme.secondary)
                )
            }
        }
        if (showLocationDialog.value) {
            // The action button only hides the alert; the cancel callback starts the system
            // location-source settings screen.
            errorAlert(
                messageRes = R.string.report_location_services_disabled,
                onAction = { showLocationDialog.value = false },
                onCancel = { context.startActivity(android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)) },
                primaryRes = R.string.report_open_settings,
            )
        }
        // The consent dialog is only informative; its dismissal clears the flag and nothing else.
        if (showConsentDialog.value) MessageDialog(body = R.string.report_screen_form_confirm_do_report_dialog_body, onDismiss = { showConsentDialog.value = false })
        // Composed after the scaffold, so the result dialog appears over the form.
        state.aarResponse?.let { renderResult(it) }
    }

    /** The short-term credentials form: without a login, the report is sent with the customer's id and PIN. */
    @Composable
    fun renderScaffold(state: UnrecognizedBikeViewModel.UiState) {
        SmartbikeScaffold(
            title = R.string.report_screen_form_title,
            isLoading = state.isRefreshing,
            bottomBar = { modifier ->
                BorderedButton(modifier = modifier, titleResId = R.string.common_general_submit, onClick = SubmitUnrecognizedBikeAction(this))
            }
        ) {
            Text(
                text = stringResource(R.string.report_screen_contact_section_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.bodyMedium
            )
            // Customer id accepts up to 10 characters on a number keyboard; its value is read back
            // from UiState.
            TextInput(
                label = R.string.report_screen_customer_id_label,
                placeholder = R.string.report_screen_customer_id_placeholder,
                value = state.customerId,
                modifier = Modifier.padding(top = 16.dp),
                keyboardType = KeyboardType.Number,
                maxLength = 10,
                onValueChange = AttachmentInputUpdater(this@ReportUnrecognizedBikeFragment)
            )
            // The PIN takes at most 4 characters with the number-password keyboard type and is
            // marked as the last field of the form.
            TextInput(
                label = R.string.report_screen_customer_pin_label,
                placeholder = R.string.report_screen_customer_pin_placeholder,
                value = state.customerPin,
                keyboardType = KeyboardType.NumberPassword,
                maxLength = 4,
                isLastField = true,
                onValueChange = SubjectInputUpdater(this@ReportUnrecognizedBikeFragment)
            )
            Text(
                text = stringResource(R.string.report_screen_help_section_title),
                modifier = Modifier.padding(top = 20.dp).align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.titleMedium
            )
            // The login link: the form closes and the login screen opens for this report.
            Text(
                text = stringResource(R.string.report_screen_help_link),
                modifier = Modifier.padding(top = 8.dp).align(Alignment.CenterHorizontally).clickable(onClick = OpenUnrecognizedBikeAction(this@ReportUnrecognizedBikeFragment)),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.secondary,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
        // Wrong credentials keep the form open; the dialog clears the flag with the responses.
        if (state.isShortTermCredentialsError) MessageDialog(title = R.string.common_general_warning, body = R.string.report_screen_wrong_short_term_credentials, onDismiss = ShowPrimaryStateAction(this))
    }

    /**
     * Leaves the report screen in the way isTopLevel chose when the fragment was created.
     */
    fun exitReport() {
        if (isTopLevel) {
            // No back-stack entry exists here, so the report main screen is opened in place with
            // NavigationMode.None.
            FragmentNavigator.navigateTo(parentFragmentManager, ReportMainFragment(), NavigationMode.None)
        } else {
            FragmentNavigator.goBack(parentFragmentManager)
        }
    }

    /**
     * Asks for an in-app review at most once per stored flag: when the flag already says an
     * attempt was made, the screen is left at once; otherwise a Play review flow is requested and
     * ReportRequestReviewListener takes over when it completes, because this method never writes
     * the flag itself.
     */
    fun maybeRequestReview() {
        val key = ReviewInAppGroup.attemptedToDisplayPopupInThisVersion
        val store = AppPreferences.instance

        var alreadyAttempted = false
        try {
            // The flag is read straight from the SharedPreferences file named after the key's
            // group, using the key's storage name, and is false when nothing is stored.
            alreadyAttempted = store.context.getSharedPreferences(key.group.name, Context.MODE_PRIVATE).getBoolean(key.storageKey(), false)
        } catch (e: ClassCastException) {
            // A value stored under that key with a type other than Boolean throws here;
            // handleCastError receives the key, the false default and the exception, and
            // alreadyAttempted stays false, so the review request still goes ahead.
            store.handleCastError(key, false, e)
        }

        if (alreadyAttempted) {
            exitReport()
            return
        }

        // The review manager needs the hosting activity; a detached fragment returns here without
        // requesting a review or leaving the screen.
        val context = activity ?: return
        val provider = ReviewManagerFactory.create(context)

        // requestReviewFlow runs asynchronously, so this method returns before the listener runs;
        // the listener gets the same manager, the activity and this fragment.
        provider.requestReviewFlow().addOnCompleteListener(ReportRequestReviewListener(provider, context, this))
    }

}
