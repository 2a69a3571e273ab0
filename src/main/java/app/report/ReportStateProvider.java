/*
 * Factory producer that builds a new ReportUnrecognizedBikeViewModelFactory on each call from the
 * screen's current getViewModel() result.
 */
package app.report;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

public final class ReportStateProvider implements Function0<ViewModelProvider.Factory> {
    public final ReportBikeScreen2 viewModel;

    public ReportStateProvider(ReportBikeScreen2 reportBikeScreen) {
        this.viewModel = reportBikeScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public ViewModelProvider.Factory invoke() {
        return new ReportUnrecognizedBikeViewModel.ReportUnrecognizedBikeViewModelFactory(this.viewModel.getViewModel());
    }
}
