package app.report;

import com.jaltatia.api.models.enums.BikeIncidence;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OtherIncidenceReporter implements Function1 {
    public final ReportBikeFragment owner;

    public OtherIncidenceReporter(ReportBikeFragment reportBikeFragment) {
        this.owner = reportBikeFragment;
    }

    /**
     * The Boolean is only cast to check its type; every call toggles Other, whether the box became
     * checked or unchecked.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).getClass();
        this.owner.getViewModel().toggleIncidence(BikeIncidence.Other);
        return Unit.INSTANCE;
    }
}
