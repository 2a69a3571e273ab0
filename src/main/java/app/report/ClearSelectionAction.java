/*
 * Callback that turns off the no-checked-incidence popup flag in the bike report view model's
 * state and leaves every other UiState field as it was.
 */
package app.report;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearSelectionAction implements Function0<Unit> {
    public final ReportBikeScreen2 viewModel;

    public ClearSelectionAction(ReportBikeScreen2 reportBikeScreen) {
        this.viewModel = reportBikeScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        ReportUnrecognizedBikeViewModel bikeViewModel = this.viewModel.getBikeViewModel();
        // Optimistic update: read the current UiState, build a copy, and store it only if no other
        // writer replaced the value in between; if one did, loop and retry with the fresh value.
        while (true) {
            MutableStateFlow mutableStateFlow = bikeViewModel.stateFlow;
            Object value = mutableStateFlow.getValue();
            // The eighth copy argument is showNoCheckedIncidencePopup, which this call sets to
            // false.
            if (mutableStateFlow.compareAndSet(value, ((ReportUnrecognizedBikeViewModel.UiState) value).copy(((ReportUnrecognizedBikeViewModel.UiState) value).isRefreshing, ((ReportUnrecognizedBikeViewModel.UiState) value).showForm, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeNumber, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeIncidences, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeOtherIncidence, ((ReportUnrecognizedBikeViewModel.UiState) value).contactEmail, ((ReportUnrecognizedBikeViewModel.UiState) value).contactPhone, false, ((ReportUnrecognizedBikeViewModel.UiState) value).showContactForm, ((ReportUnrecognizedBikeViewModel.UiState) value).response))) {
                return Unit.INSTANCE;
            }
        }
    }
}
