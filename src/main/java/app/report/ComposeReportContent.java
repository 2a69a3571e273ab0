/*
 * Restart lambda for the constraint-layout form of renderIncidence. It captures the layout scope,
 * the form state, the incidence, both float sizes and the change flags, and passes each back
 * unchanged when Compose runs the composable again.
 */
package app.report;

import com.jaltatia.api.models.enums.BikeIncidence;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.constraintlayout.compose.ConstraintLayoutScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeReportContent implements Function2<Composer, Integer, Unit> {
    /**
     * Holds a ConstraintLayoutScope despite its name; it is passed straight back as the first
     * renderIncidence argument.
     */
    public final ConstraintLayoutScope modifier;
    public final ReportUnrecognizedBikeViewModel.UiState formState;
    public final BikeIncidence incidence;
    /**
     * width and height are forwarded in this order as the two float arguments and are not checked
     * or changed here.
     */
    public final float width;
    public final float height;
    public final int changedFlags;
    public final ReportBikeScreen2 viewModel;

    public ComposeReportContent(ReportBikeScreen2 reportBikeScreen, ConstraintLayoutScope modifier, ReportUnrecognizedBikeViewModel.UiState uiState, BikeIncidence bikeIncidence, float f, float f2, int i) {
        this.viewModel = reportBikeScreen;
        this.modifier = modifier;
        this.formState = uiState;
        this.incidence = bikeIncidence;
        this.width = f;
        this.height = f2;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        num.intValue();
        // The stored flags get their lowest bit set and go through updateChangedFlags, the pattern
        // Compose uses when it restarts a composable from its recompose scope.
        this.viewModel.renderIncidence(this.modifier, this.formState, this.incidence, this.width, this.height, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
