/*
 * Restart lambda for the incidence button composable. It holds the screen, the incidence and the
 * change flags, so Compose can run renderIncidenceButton again with the same inputs.
 */
package app.report;

import com.jaltatia.api.models.enums.BikeIncidence;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeIncidenceContent implements Function2<Composer, Integer, Unit> {
    public final BikeIncidence incidence;
    public final int changedFlags;
    public final ReportBikeScreen2 viewModel;

    public ComposeIncidenceContent(ReportBikeScreen2 reportBikeScreen, BikeIncidence bikeIncidence, int i) {
        this.viewModel = reportBikeScreen;
        this.incidence = bikeIncidence;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        num.intValue();
        // ORing in 1 sets the lowest change bit before updateChangedFlags, the form Compose uses
        // when it restarts a composable from its scope.
        this.viewModel.renderIncidenceButton(this.incidence, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
