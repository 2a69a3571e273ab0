/*
 * Factory producer that returns a new ReportIncidentViewModelFactory on every call, built from the
 * fragment's getViewModel() result.
 */
package app.report;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

public final class ReportStationStateProvider implements Function0<ViewModelProvider.Factory> {
    public final ReportStationFragment viewModel;

    public ReportStationStateProvider(ReportStationFragment reportStationFragment) {
        this.viewModel = reportStationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public ViewModelProvider.Factory invoke() {
        return new ReportIncidentViewModel.ReportIncidentViewModelFactory(this.viewModel.getViewModel());
    }
}
