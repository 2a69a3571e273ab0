package app.report;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStationFormAction implements Function0 {
    public final ReportIncidentViewModel owner;

    public ResetStationFormAction(ReportIncidentViewModel reportIncidentViewModel) {
        this.owner = reportIncidentViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ReportIncidentViewModel reportIncidentViewModel = this.owner;
        MutableStateFlow mutableStateFlow;
        Object value;
        // If compareAndSet fails because the state moved on, the loop re-reads it and rebuilds the
        // copy from the new value, so concurrent updates are not replaced by a stale snapshot.
        do {
            mutableStateFlow = reportIncidentViewModel.uiStateHolder;
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, ReportIncidentViewModel.UiState.copy((ReportIncidentViewModel.UiState) value, false, null, null, null, null, false, false, null, 223)));
        return Unit.INSTANCE;
    }
}
