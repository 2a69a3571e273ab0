/*
 * Defers a renderContent call on the fragment with a captured UI state. It uses Compose's
 * (Composer, Integer) function shape so it can be run later with a Composer.
 */
package app.report;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StateContentRenderer implements Function2 {
    public final ReportUnrecognizedBikeFragment owner;
    public final UnrecognizedBikeViewModel.UiState state;
    public final int flags;

    public StateContentRenderer(ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment, UnrecognizedBikeViewModel.UiState uiState, int flags) {
        this.owner = reportUnrecognizedBikeFragment;
        this.state = uiState;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The second argument is discarded. renderContent receives the captured flags with bit 0
        // set, passed through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        this.owner.renderContent(this.state, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
