/*
 * Toggles the Other incidence in the bike report view model whenever called. The Boolean argument
 * is only null-checked, so true and false both flip the same entry.
 */
package app.report;

import com.jaltatia.api.models.enums.BikeIncidence;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OtherIncidenceReporter implements Function1<Boolean, Unit> {
    public final ReportBikeScreen2 owner;

    public OtherIncidenceReporter(ReportBikeScreen2 reportBikeFragment) {
        this.owner = reportBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean obj) {
        obj.getClass();
        this.owner.getBikeViewModel().toggleIncidence(BikeIncidence.Other);
        return Unit.INSTANCE;
    }
}
