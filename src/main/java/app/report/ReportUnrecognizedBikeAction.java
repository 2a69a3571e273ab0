/*
 * Click callback that passes the ReportUnrecognizedBike destination to the wrapped navigation
 * handler every time it is invoked.
 */
package app.report;

import com.jaltatia.screens.report.ReportMainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReportUnrecognizedBikeAction implements Function0<Unit> {
    public final Function1<? super ReportMainFragment.Destination, Unit> callback;

    public ReportUnrecognizedBikeAction(Function1<? super ReportMainFragment.Destination, Unit> function1) {
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.callback.invoke(ReportMainFragment.Destination.ReportUnrecognizedBike);
        return Unit.INSTANCE;
    }
}
