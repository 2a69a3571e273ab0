/*
 * Submit handler for the broken bike report form. It hides the keyboard, then checks the form held
 * in the bike view model's state, and goes on to the send step only when every check passes. All
 * three checks run in turn, so one tap can mark the bike number, raise the no-incidence popup and
 * flag the other-incidence text together. A passing form then either raises the shared flag when
 * PermissionUtils reports no permission, opens the contact form when notifications are off, or
 * logs the event and launches the upload coroutine.
 */
package app.report;

import app.analytics.AnalyticsLogger;
import app.analytics.ReportEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.push.NotificationSettings;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;
import app.util.PermissionUtils;

import androidx.lifecycle.ViewModelKt;

import com.jaltatia.api.models.BrokenBikeApiModel;
import com.jaltatia.api.models.enums.BikeIncidence;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubmitBrokenBikeAction2 implements Function0<Unit> {
    public final Context context;
    public final MutableState<Boolean> flag;
    public final SoftwareKeyboardController sheet;
    public final ReportBikeScreen2 viewModel;

    public SubmitBrokenBikeAction2(SoftwareKeyboardController loadingOverlay, ReportBikeScreen2 reportBikeScreen, Context context, MutableState<Boolean> mutableState) {
        this.sheet = loadingOverlay;
        this.viewModel = reportBikeScreen;
        this.context = context;
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        boolean fieldsValid;
        SoftwareKeyboardController loadingOverlay = this.sheet;
        // The keyboard controller may be null, in which case hiding is skipped and validation
        // still runs.
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
        ReportUnrecognizedBikeViewModel bikeViewModel = this.viewModel.getBikeViewModel();
        // formValid starts false and is set only in the else of the third check, where it copies
        // fieldsValid, so it ends true only when all three checks pass.
        boolean formValid = false;
        // Bike numbers shorter than four characters fail: "123" has length 3 and gets an error,
        // while "1234" passes and sets fieldsValid to true.
        if (bikeViewModel.getState().bikeNumber.text.length() < 4) {
            // Retry until the error state is stored without a concurrent change in between.
            while (true) {
                MutableStateFlow mutableStateFlow = bikeViewModel.stateFlow;
                Object value = mutableStateFlow.getValue();
                ReportUnrecognizedBikeViewModel.UiState uiState = (ReportUnrecognizedBikeViewModel.UiState) value;
                if (mutableStateFlow.compareAndSet(value, uiState.copy(uiState.isRefreshing, uiState.showForm, uiState.bikeNumber.withError(2131887102), uiState.bikeIncidences, uiState.bikeOtherIncidence, uiState.contactEmail, uiState.contactPhone, uiState.showNoCheckedIncidencePopup, uiState.showContactForm, uiState.response))) {
                    fieldsValid = false;
                    break;
                }
            }
        } else {
            fieldsValid = true;
        }
        // getState() is read again after the earlier write, so each check sees the latest state.
        // An empty incidence set turns on showNoCheckedIncidencePopup, the eighth copy argument,
        // and fails the form.
        if (bikeViewModel.getState().bikeIncidences.isEmpty()) {
            while (true) {
                MutableStateFlow mutableStateFlow = bikeViewModel.stateFlow;
                Object value = mutableStateFlow.getValue();
                if (mutableStateFlow.compareAndSet(value, ((ReportUnrecognizedBikeViewModel.UiState) value).copy(((ReportUnrecognizedBikeViewModel.UiState) value).isRefreshing, ((ReportUnrecognizedBikeViewModel.UiState) value).showForm, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeNumber, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeIncidences, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeOtherIncidence, ((ReportUnrecognizedBikeViewModel.UiState) value).contactEmail, ((ReportUnrecognizedBikeViewModel.UiState) value).contactPhone, true, ((ReportUnrecognizedBikeViewModel.UiState) value).showContactForm, ((ReportUnrecognizedBikeViewModel.UiState) value).response))) {
                    fieldsValid = false;
                    break;
                }
            }
        }
        // Choosing Other needs non-blank text. With incidences {Other} and text "   ",
        // bikeOtherIncidence is marked with an error and formValid stays false even when
        // fieldsValid is true, so nothing is sent.
        if (bikeViewModel.getState().bikeIncidences.contains(BikeIncidence.Other) && StringsKt.isBlank(bikeViewModel.getState().bikeOtherIncidence.text)) {
            while (true) {
                MutableStateFlow mutableStateFlow = bikeViewModel.stateFlow;
                Object value = mutableStateFlow.getValue();
                ReportUnrecognizedBikeViewModel.UiState uiState = (ReportUnrecognizedBikeViewModel.UiState) value;
                if (mutableStateFlow.compareAndSet(value, uiState.copy(uiState.isRefreshing, uiState.showForm, uiState.bikeNumber, uiState.bikeIncidences, uiState.bikeOtherIncidence.withError(2131886620), uiState.contactEmail, uiState.contactPhone, uiState.showNoCheckedIncidencePopup, uiState.showContactForm, uiState.response))) {
                    break;
                }
            }
        } else {
            formValid = fieldsValid;
        }
        if (formValid) {
            if (!PermissionUtils.INSTANCE.hasPermission(this.context)) {
                // When PermissionUtils reports no permission, only the shared flag is raised and
                // nothing is sent.
                this.flag.setValue(true);
            } else {
                ReportUnrecognizedBikeViewModel reportViewModel = this.viewModel.getBikeViewModel();
                // With notifications off, showContactForm, the ninth copy argument, is set to true
                // instead of sending the report.
                if (!NotificationSettings.Companion.isEnabled()) {
                    while (true) {
                        MutableStateFlow mutableStateFlow = reportViewModel.stateFlow;
                        Object value = mutableStateFlow.getValue();
                        if (mutableStateFlow.compareAndSet(value, ((ReportUnrecognizedBikeViewModel.UiState) value).copy(((ReportUnrecognizedBikeViewModel.UiState) value).isRefreshing, ((ReportUnrecognizedBikeViewModel.UiState) value).showForm, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeNumber, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeIncidences, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeOtherIncidence, ((ReportUnrecognizedBikeViewModel.UiState) value).contactEmail, ((ReportUnrecognizedBikeViewModel.UiState) value).contactPhone, ((ReportUnrecognizedBikeViewModel.UiState) value).showNoCheckedIncidencePopup, true, ((ReportUnrecognizedBikeViewModel.UiState) value).response))) {
                            break;
                        }
                    }
                } else {
                    AnalyticsLogger.logReport(ReportEvent.ReportBike);
                    // The incidences are copied into a new ArrayList, so the request gets its own
                    // list apart from the state's collection. The coroutine runs in the view model
                    // scope and is cancelled if that view model is cleared.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(reportViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitBrokenBikeAction(reportViewModel, new BrokenBikeApiModel(reportViewModel.getState().bikeNumber.text, new ArrayList<>((Collection) reportViewModel.getState().bikeIncidences), reportViewModel.getState().bikeOtherIncidence.text)));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
