/*
 * Defers a ReportIncidentScreen call with the incident view model, a UI state snapshot and a
 * dismiss callback, and renders it when invoked with a Composer.
 */
package app.report;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StationReportRenderer implements Function2 {
    public final ReportIncidentViewModel owner;
    public final ReportIncidentViewModel.UiState state;
    public final Function0 onDismiss;
    public final int flags;

    public StationReportRenderer(ReportIncidentViewModel owner,
                                 ReportIncidentViewModel.UiState state,
                                 Function0 onDismiss, int flags) {
        this.owner = owner;
        this.state = state;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // The state passed is the one captured at construction, not a fresh read from the view
        // model. The Integer is ignored, and the flags go out with bit 0 set via
        // updateChangedFlags.
        ReportIncidentScreenKt.ReportIncidentScreen(
                owner, state, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1)
        );
        return Unit.INSTANCE;
    }
}
