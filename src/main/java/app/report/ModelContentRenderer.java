/*
 * Defers the fragment's renderResult call for a Response until it is invoked with a Composer,
 * using Compose's (Composer, Integer) function shape.
 */
package app.report;

import app.domain.Response;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModelContentRenderer implements Function2 {
    public final ReportUnrecognizedBikeFragment owner;
    public final Response model;
    public final int flags;

    public ModelContentRenderer(ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment, Response response, int flags) {
        this.owner = reportUnrecognizedBikeFragment;
        this.model = response;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is discarded. Instead, renderResult receives the flags captured at
        // construction, with bit 0 set and passed through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        this.owner.renderResult(this.model, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
