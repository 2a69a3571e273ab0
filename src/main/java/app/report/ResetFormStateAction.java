package app.report;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFormStateAction implements Function0 {
    public final ReportBikeFragment owner;

    public ResetFormStateAction(ReportBikeFragment reportBikeFragment) {
        this.owner = reportBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each retry rebuilds the copy from the freshly read value rather than the first one, so a
        // change made by another writer is not overwritten.
        ReportUnrecognizedBikeViewModel viewModel = this.owner.getViewModel();
        MutableStateFlow stateFlow;
        Object value;
        // retry until the state update is applied atomically
        do {
            stateFlow = viewModel.stateFlow;
            value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(value, ReportUnrecognizedBikeViewModel.UiState.copy((ReportUnrecognizedBikeViewModel.UiState) value, false, true, null, null, null, null, null, false, false, null, 1021)));
        return Unit.INSTANCE;
    }
}
