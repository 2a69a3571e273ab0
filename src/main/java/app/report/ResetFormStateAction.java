/*
 * Shows the incidence form again by setting showForm to true in the bike view model's state,
 * keeping every other field as it was.
 */
package app.report;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFormStateAction implements Function0<Unit> {
    public final ReportBikeScreen2 owner;

    public ResetFormStateAction(ReportBikeScreen2 reportBikeFragment) {
        this.owner = reportBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // The view model is looked up once, before the loop, so every retry targets the same
        // instance.
        ReportUnrecognizedBikeViewModel viewModel = this.owner.getBikeViewModel();
        MutableStateFlow stateFlow;
        Object value;
        // retry until the state update is applied atomically
        do {
            stateFlow = viewModel.stateFlow;
            // Each pass builds the copy from the value just read. A failed compareAndSet means
            // another writer got in first, and the loop rebuilds from that writer's result rather
            // than overwriting it.
            value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(value, ((ReportUnrecognizedBikeViewModel.UiState) value).copy(((ReportUnrecognizedBikeViewModel.UiState) value).isRefreshing, true, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeNumber, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeIncidences, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeOtherIncidence, ((ReportUnrecognizedBikeViewModel.UiState) value).contactEmail, ((ReportUnrecognizedBikeViewModel.UiState) value).contactPhone, ((ReportUnrecognizedBikeViewModel.UiState) value).showNoCheckedIncidencePopup, ((ReportUnrecognizedBikeViewModel.UiState) value).showContactForm, ((ReportUnrecognizedBikeViewModel.UiState) value).response)));
        return Unit.INSTANCE;
    }
}
