/*
 * Restart lambda for the problem report dialog. It keeps the Response model, the Boolean callback
 * and the change flags, and hands all three to showProblemReport each time Compose restarts this
 * scope.
 */
package app.report;

import app.domain.Response;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeStationContent implements Function2<Composer, Integer, Unit> {
    public final Response model;
    /**
     * Forwarded as is; the dialog code decides when it is called and with which Boolean.
     */
    public final Function1<? super Boolean, Unit> callback;
    public final int changedFlags;

    public ComposeStationContent(Response response, Function1<? super Boolean, Unit> function1, int i) {
        this.model = response;
        this.callback = function1;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        num.intValue();
        ProblemReportDialogKt.showProblemReport(this.model, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
