package app.report;

import app.analytics.AnalyticsLogger;
import app.analytics.ReportEvent;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.ui.state.LoadingOverlay;
import app.push.NotificationSettings;
import androidx.compose.runtime.MutableState;
import text.StringUtils;
import app.util.PermissionUtils;

import androidx.lifecycle.ViewModelKt;

import com.jaltatia.api.models.BrokenBikeApiModel;
import com.jaltatia.api.models.enums.BikeIncidence;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Validates the bike number, the incidence list and the text for Other. A report is sent only when
 * all pass, PermissionUtils grants access and NotificationSettings reports enabled.
 */
public final class SubmitBrokenBikeAction2 implements Function0<Unit> {
    public final Context context;
    public final MutableState<Boolean> flag;
    public final LoadingOverlay sheet;
    public final ReportBikeScreen2 viewModel;

    public SubmitBrokenBikeAction2(LoadingOverlay loadingOverlay, ReportBikeScreen2 reportBikeScreen, Context context, MutableState<Boolean> mutableState) {
        this.sheet = loadingOverlay;
        this.viewModel = reportBikeScreen;
        this.context = context;
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        boolean fieldsValid;
        LoadingOverlay loadingOverlay = this.sheet;
        // The overlay may be null. When present, it is hidden on every tap, whether or not
        // validation passes.
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
        ReportUnrecognizedBikeViewModel bikeViewModel = this.viewModel.getBikeViewModel();
        boolean formValid = false;
        // A bike number shorter than four characters gets an error; for example, "123" fails and
        // "1234" passes.
        if (bikeViewModel.getState().bikeNumber.value.length() < 4) {
            // Retry until the error state is stored without a concurrent change in between.
            while (true) {
                MutableStateFlow mutableStateFlow = bikeViewModel.stateFlow;
                Object value = mutableStateFlow.getValue();
                ReportUnrecognizedBikeViewModel.UiState uiState = (ReportUnrecognizedBikeViewModel.UiState) value;
                if (mutableStateFlow.compareAndSet(value, ReportUnrecognizedBikeViewModel.UiState.copy$default(uiState, false, false, uiState.bikeNumber.withError(2131887102), null, null, null, null, false, false, null, 1019))) {
                    fieldsValid = false;
                    break;
                }
            }
        } else {
            fieldsValid = true;
        }
        // This check runs even after a number error, so every failing field is flagged in the same
        // tap.
        if (bikeViewModel.getState().bikeIncidences.isEmpty()) {
            while (true) {
                MutableStateFlow mutableStateFlow = bikeViewModel.stateFlow;
                Object value = mutableStateFlow.getValue();
                if (mutableStateFlow.compareAndSet(value, ReportUnrecognizedBikeViewModel.UiState.copy$default((ReportUnrecognizedBikeViewModel.UiState) value, false, false, null, null, null, null, null, true, false, null, 895))) {
                    fieldsValid = false;
                    break;
                }
            }
        }
        // Choosing Other requires non-blank text. Only the else branch copies fieldsValid, so this
        // failure keeps formValid false.
        if (bikeViewModel.getState().bikeIncidences.contains(BikeIncidence.Other) && StringUtils.isBlank(bikeViewModel.getState().bikeOtherIncidence.value)) {
            while (true) {
                MutableStateFlow mutableStateFlow = bikeViewModel.stateFlow;
                Object value = mutableStateFlow.getValue();
                ReportUnrecognizedBikeViewModel.UiState uiState = (ReportUnrecognizedBikeViewModel.UiState) value;
                if (mutableStateFlow.compareAndSet(value, ReportUnrecognizedBikeViewModel.UiState.copy$default(uiState, false, false, null, null, uiState.bikeOtherIncidence.withError(2131886620), null, null, false, false, null, 1007))) {
                    break;
                }
            }
        } else {
            formValid = fieldsValid;
        }
        // formValid is true only when all three checks above passed.
        if (formValid) {
            if (!PermissionUtils.hasPermission(this.context)) {
                // Without permission, only the flag is set; nothing is logged or sent.
                this.flag.setValue(true);
            } else {
                ReportUnrecognizedBikeViewModel reportViewModel = this.viewModel.getBikeViewModel();
                // When notifications are reported disabled, the state is updated instead of
                // sending the report, and no analytics event is logged.
                if (!NotificationSettings.Companion.isEnabled()) {
                    while (true) {
                        MutableStateFlow mutableStateFlow = reportViewModel.stateFlow;
                        Object value = mutableStateFlow.getValue();
                        if (mutableStateFlow.compareAndSet(value, ReportUnrecognizedBikeViewModel.UiState.copy$default((ReportUnrecognizedBikeViewModel.UiState) value, false, false, null, null, null, null, null, false, true, null, 767))) {
                            break;
                        }
                    }
                } else {
                    AnalyticsLogger.logReport(ReportEvent.ReportBike);
                    // The incidence collection is copied into a new ArrayList, so later toggles do
                    // not change the model being sent.
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(reportViewModel), null, null, new SubmitBrokenBikeAction(reportViewModel, new BrokenBikeApiModel(reportViewModel.getState().bikeNumber.value, new ArrayList<>((Collection) reportViewModel.getState().bikeIncidences), reportViewModel.getState().bikeOtherIncidence.value), null), 3);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
