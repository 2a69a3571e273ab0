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
        // Retries until no other update lands between the read and the compare-and-set, so a
        // concurrent change is never overwritten.
        while (true) {
            MutableStateFlow mutableStateFlow = bikeViewModel.stateFlow;
            Object value = mutableStateFlow.getValue();
            if (mutableStateFlow.compareAndSet(value, ReportUnrecognizedBikeViewModel.UiState.copy$default((ReportUnrecognizedBikeViewModel.UiState) value, false, false, null, null, null, null, null, false, false, null, 895))) {
                return Unit.INSTANCE;
            }
        }
    }
}
