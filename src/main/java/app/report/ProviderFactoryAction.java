/*
 * Supplies a ViewModelProvider.Factory built around the fragment's getViewModel() result, and
 * creates a new factory on each call.
 */
package app.report;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

public final class ProviderFactoryAction implements Function0<ViewModelProvider.Factory> {
    public final ReportUnrecognizedBikeFragment owner;

    public ProviderFactoryAction(ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment) {
        this.owner = reportUnrecognizedBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ViewModelProvider.Factory invoke() {
        // getViewModel() is read when invoke runs, not at construction.
        return new UnrecognizedBikeViewModel.ViewModelFactory(this.owner.getViewModel());
    }
}
