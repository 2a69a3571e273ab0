/*
 * Click callback that sends the ReportBike destination to the wrapped navigation handler on every
 * call, with no checks.
 */
package app.report;

import com.jaltatia.screens.report.ReportMainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReportBikeAction implements Function0<Unit> {
    public final Function1<? super ReportMainFragment.Destination, Unit> callback;

    public ReportBikeAction(Function1<? super ReportMainFragment.Destination, Unit> function1) {
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.callback.invoke(ReportMainFragment.Destination.ReportBike);
        return Unit.INSTANCE;
    }
}
