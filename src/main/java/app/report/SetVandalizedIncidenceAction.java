/*
 * Selects StationIncidence.Vandalized through setStationIncidence each time it runs. The incoming
 * Boolean is unboxed and then ignored, so true and false lead to the same call, and null throws
 * NullPointerException.
 */
package app.report;

import com.jaltatia.api.models.enums.StationIncidence;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetVandalizedIncidenceAction implements Function1 {
    public final ReportIncidentViewModel owner;

    public SetVandalizedIncidenceAction(ReportIncidentViewModel reportIncidentViewModel) {
        this.owner = reportIncidentViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        StationIncidence stationIncidence = StationIncidence.Vandalized;
        this.owner.setStationIncidence(stationIncidence);
        return Unit.INSTANCE;
    }
}
