/*
 * Restart lambda that keeps the screen, the form state, the incidence and the change flags. When
 * Compose restarts this scope, it calls the renderIncidence overload that takes the form state and
 * the incidence, with the flags updated for the restart.
 */
package app.report;

import com.jaltatia.api.models.enums.BikeIncidence;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeIncidenceSubmit implements Function2<Composer, Integer, Unit> {
    public final BikeIncidence incidence;
    public final int changedFlags;
    public final ReportBikeScreen2 viewModel;
    public final ReportUnrecognizedBikeViewModel.UiState formState;

    public ComposeIncidenceSubmit(ReportBikeScreen2 reportBikeScreen, ReportUnrecognizedBikeViewModel.UiState uiState, BikeIncidence bikeIncidence, int i) {
        this.viewModel = reportBikeScreen;
        this.formState = uiState;
        this.incidence = bikeIncidence;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        num.intValue();
        // The lowest change bit is set through "| 1" before updateChangedFlags, as Compose does
        // for each restarted scope.
        this.viewModel.renderIncidence(this.formState, this.incidence, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
