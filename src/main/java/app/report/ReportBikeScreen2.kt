package app.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.fragment.app.viewModels
import app.host.AbstractScreenFragment
import app.ui.BorderedButton
import app.ui.ButtonStyle
import app.ui.SmartbikeScaffold
import app.ui.TextInput
import app.ui.errorAlert
import com.jaltatia.api.models.enums.BikeIncidence

/**
 * Reports a broken bike in two steps: the damaged parts are ticked on a drawing of the bike, then
 * the bike number (and a description for "Other") is entered and sent. Without a login the contact
 * form asks how to reach the reporter instead.
 */
class ReportBikeScreen2 : AbstractScreenFragment(R.string.report_problem, null) {

    val bikeViewModel: ReportUnrecognizedBikeViewModel by viewModels(factoryProducer = ReportStateProvider(this))

    /** The screen's own view model, as the Kotlin parts of the screen name it. */
    internal val viewModel: ReportUnrecognizedBikeViewModel get() = bikeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).also {
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            it.setContent { ReportBikeScreen() }
        }

    /** First step: the drawing of the bike with a checkbox on each part. */
    @Composable
    fun renderScreen(uiState: ReportUnrecognizedBikeViewModel.UiState) {
        SmartbikeScaffold(
            title = R.string.report_problem,
            bottomBar = { BorderedButton(it, titleResId = R.string.button_continue, onClick = ResetFormStateAction(this)) },
        ) {
            ConstraintLayout(Modifier.fillMaxWidth()) {
                Image(
                    painter = painterResource(id = R.drawable.bike_incidences),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().constrainAs(createRef()) {},
                    contentScale = ContentScale.Fit
                )
                // The x and y values all lie within 0..1 and are tied to the bike_incidences drawing.
                renderIncidence(uiState, BikeIncidence.Bell, xPercentage = 0.63f, yPercentage = 0f)
                renderIncidence(uiState, BikeIncidence.Brakes, xPercentage = 0.84f, yPercentage = 0.56f)
                renderIncidence(uiState, BikeIncidence.Dirty, xPercentage = 0.57f, yPercentage = 0.35f)
                renderIncidence(uiState, BikeIncidence.Chain, xPercentage = 0.53f, yPercentage = 0.87f)
                renderIncidence(uiState, BikeIncidence.Gears, xPercentage = 0.2f, yPercentage = 0.83f)
                renderIncidence(uiState, BikeIncidence.Lights, xPercentage = 0.84f, yPercentage = 0.16f)
                renderIncidence(uiState, BikeIncidence.Saddle, xPercentage = 0.28f, yPercentage = 0.2f)
                renderIncidence(uiState, BikeIncidence.Tires, xPercentage = 0.95f, yPercentage = 0.75f)
            }
        }
    }

    /** The checkbox of one part, placed at its spot on the drawing. */
    @Composable
    fun ConstraintLayoutScope.renderIncidence(
        uiState: ReportUnrecognizedBikeViewModel.UiState,
        incidence: BikeIncidence,
        xPercentage: Float,
        yPercentage: Float,
    ) {
        Checkbox(
            checked = incidence in uiState.bikeIncidences,
            onCheckedChange = IncidenceSelectionHandler(this@ReportBikeScreen2, incidence),
            // Each checkbox tells its part and state, as the drawing alone doesn't.
            modifier = Modifier.semantics(properties = IncidenceCheckedSemantics(incidence, incidence in uiState.bikeIncidences)).constrainAs(createRef()) {
                linkTo(parent.start, parent.top, parent.end, parent.bottom, horizontalBias = xPercentage, verticalBias = yPercentage)
            }
        )
    }

    /** One part in the second step's list, ticked while it is in the report; a tap takes it off or puts it back. */
    @Composable
    fun renderIncidence(uiState: ReportUnrecognizedBikeViewModel.UiState, incidence: BikeIncidence) {
        CheckboxItem(incidence.nameResId, incidence in uiState.bikeIncidences, onCheckedChange = IncidenceSelectFunction(this, incidence))
    }

    /**
     * One part as a button that takes it off the report (or puts it back). Called with the composer
     * of the caller, as the incidence row's content lambda (IncidenceRowContent) does.
     */
    fun renderIncidenceButton(incidence: BikeIncidence, composer: Composer, changed: Int) {
        val button: @Composable () -> Unit = {
            BorderedButton(titleResId = incidence.nameResId, style = ButtonStyle.Secondary, onClick = IncidenceSelectAction(this, incidence))
        }
        @Suppress("UNCHECKED_CAST")
        (button as (Composer, Int) -> Unit)(composer, changed)
    }

    /** Second step: the bike number, "Other" with its description, and the submit button. */
    @Composable
    fun renderContent(uiState: ReportUnrecognizedBikeViewModel.UiState) {
        val context = LocalContext.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // Raised by the submit action when the location permission is missing.
        val showLocationDialog = remember { mutableStateOf(false) }
        SmartbikeScaffold(
            title = R.string.report_problem,
            isLoading = uiState.isRefreshing,
            bottomBar = {
                BorderedButton(it, titleResId = R.string.common_general_submit,
                    onClick = SubmitBrokenBikeAction2(keyboardController, this, context, showLocationDialog))
            },
        ) {
            TextInput(
                label = R.string.report_screen_bike_number_label,
                placeholder = R.string.report_screen_bike_number_placeholder,
                value = uiState.bikeNumber,
                keyboardType = KeyboardType.Number,
                maxLength = 4,
                onValueChange = StationQueryHandler(this@ReportBikeScreen2),
            )
            Text(
                text = stringResource(R.string.select_incidences),
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                style = MaterialTheme.typography.titleSmall
            )
            // The parts ticked on arrival stay listed, so an unticked one can be ticked again.
            val listedIncidences = remember { uiState.bikeIncidences.filter { it != BikeIncidence.Other } }
            for (incidence in listedIncidences) {
                renderIncidence(uiState, incidence)
            }
            CheckboxItem(
                BikeIncidence.Other.nameResId,
                BikeIncidence.Other in uiState.bikeIncidences,
                onCheckedChange = OtherIncidenceReporter(this@ReportBikeScreen2),
            )
            // The description is asked for only while "Other" is ticked.
            if (BikeIncidence.Other in uiState.bikeIncidences) {
                TextInput(
                    label = null,
                    placeholder = R.string.report_bike_add_comment,
                    value = uiState.bikeOtherIncidence,
                    modifier = Modifier.padding(top = 8.dp),
                    maxLength = 500,
                    singleLine = false,
                    isLastField = true,
                    onValueChange = DescriptionQueryHandler(this@ReportBikeScreen2),
                )
            }
        }
        if (showLocationDialog.value) {
            errorAlert(
                messageRes = R.string.report_location_services_disabled,
                onAction = { showLocationDialog.value = false },
                onCancel = { context.startActivity(android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)) },
                primaryRes = R.string.report_open_settings,
            )
        }
        if (uiState.showNoCheckedIncidencePopup) {
            errorAlert(messageRes = R.string.an_incidence_needs_selected, onAction = ClearSelectionAction(this))
        }
    }

    /** The result of a sent report, over whichever step sent it (the form, or the contact form for a note). */
    @Composable
    fun renderResult(uiState: ReportUnrecognizedBikeViewModel.UiState) {
        // true: the report went through (review, then back); false: the result is cleared.
        uiState.response?.let { response -> showProblemReport(response) { PrefFlagHandler(this, 0)(it) } }
    }
}
