/*
 * Boolean callback that toggles its fixed incidence in the bike report view model on every call.
 */
package app.report;

import com.jaltatia.api.models.enums.BikeIncidence;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IncidenceSelectionHandler implements Function1<Boolean, Unit> {
    public final BikeIncidence incidence;
    public final ReportBikeScreen2 viewModel;

    public IncidenceSelectionHandler(ReportBikeScreen2 reportBikeScreen, BikeIncidence bikeIncidence) {
        this.viewModel = reportBikeScreen;
        this.incidence = bikeIncidence;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Boolean bool) {
        // The outcome comes from the current selection being flipped, not from the Boolean value
        // received.
        bool.booleanValue();
        this.viewModel.getBikeViewModel().toggleIncidence(this.incidence);
        return Unit.INSTANCE;
    }
}
