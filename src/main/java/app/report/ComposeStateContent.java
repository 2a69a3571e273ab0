/*
 * Restart lambda that re-runs renderContent with the captured form state. The stored change flags
 * go through updateChangedFlags with the lowest bit set, so Compose can rebuild that part of the
 * screen on its own.
 */
package app.report;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeStateContent implements Function2<Composer, Integer, Unit> {
    public final int changedFlags;
    public final ReportBikeScreen2 viewModel;
    public final ReportUnrecognizedBikeViewModel.UiState formState;

    public ComposeStateContent(ReportBikeScreen2 reportBikeScreen, ReportUnrecognizedBikeViewModel.UiState uiState, int i) {
        this.viewModel = reportBikeScreen;
        this.formState = uiState;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        num.intValue();
        this.viewModel.renderContent(this.formState, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
