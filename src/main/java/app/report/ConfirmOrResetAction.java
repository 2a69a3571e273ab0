/*
 * Handles a yes/no result for the incident report. True runs the stored confirm callback. False
 * rewrites the view model's UI state with showContactForm false and response null, and copies
 * every other field unchanged.
 */
package app.report;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConfirmOrResetAction implements Function1 {
    public final Function0 onConfirm;
    public final ReportIncidentViewModel owner;

    public ConfirmOrResetAction(Function0 function0, ReportIncidentViewModel reportIncidentViewModel) {
        this.onConfirm = function0;
        this.owner = reportIncidentViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.onConfirm.invoke();
        } else {
            ReportIncidentViewModel viewModel = this.owner;
            MutableStateFlow mutableStateFlow;
            Object value;
            // Read, copy, compareAndSet loop: if another writer replaces the state between
            // getValue and compareAndSet, the CAS fails and the copy is rebuilt from the newer
            // value, so that writer's change is kept.
            do {
                mutableStateFlow = viewModel.uiStateHolder;
                value = mutableStateFlow.getValue();
            } while (!mutableStateFlow.compareAndSet(value, ((ReportIncidentViewModel.UiState) value).copy(((ReportIncidentViewModel.UiState) value).isRefreshing(), ((ReportIncidentViewModel.UiState) value).getStationCode(), ((ReportIncidentViewModel.UiState) value).getStationIncidence(), ((ReportIncidentViewModel.UiState) value).getContactEmail(), ((ReportIncidentViewModel.UiState) value).getContactPhone(), ((ReportIncidentViewModel.UiState) value).getShowNoCheckedIncidencePopup(), false, null)));
        }
        return Unit.INSTANCE;
    }
}
