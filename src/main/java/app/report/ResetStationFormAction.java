/*
 * Clears showNoCheckedIncidencePopup in the incident view model's UI state and copies all other
 * fields unchanged.
 */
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
        // Running this when the flag is already false still performs one successful compareAndSet
        // with an equal copy.
        ReportIncidentViewModel reportIncidentViewModel = this.owner;
        MutableStateFlow mutableStateFlow;
        Object value;
        // Compare-and-set retry loop: each attempt copies the latest state, so an update made by
        // another writer between the read and the write is preserved, not lost.
        do {
            mutableStateFlow = reportIncidentViewModel.uiStateHolder;
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, ((ReportIncidentViewModel.UiState) value).copy(((ReportIncidentViewModel.UiState) value).isRefreshing(), ((ReportIncidentViewModel.UiState) value).getStationCode(), ((ReportIncidentViewModel.UiState) value).getStationIncidence(), ((ReportIncidentViewModel.UiState) value).getContactEmail(), ((ReportIncidentViewModel.UiState) value).getContactPhone(), false, ((ReportIncidentViewModel.UiState) value).getShowContactForm(), ((ReportIncidentViewModel.UiState) value).getResponse())));
        return Unit.INSTANCE;
    }
}
