/*
 * Click callback that toggles its fixed incidence in the bike report view model. Calling it twice
 * brings back the selection it started from.
 */
package app.report;

import com.jaltatia.api.models.enums.BikeIncidence;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IncidenceSelectAction implements Function0<Unit> {
    public final BikeIncidence incidence;
    public final ReportBikeScreen2 viewModel;

    public IncidenceSelectAction(ReportBikeScreen2 reportBikeScreen, BikeIncidence bikeIncidence) {
        this.viewModel = reportBikeScreen;
        this.incidence = bikeIncidence;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.viewModel.getBikeViewModel().toggleIncidence(this.incidence);
        return Unit.INSTANCE;
    }
}
