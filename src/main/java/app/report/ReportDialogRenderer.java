/*
 * Bundles two int resources and a no-argument callback for a deferred ReportMenuItem call.
 * Invoking it with a Composer renders that item.
 */
package app.report;

import com.jaltatia.screens.report.ReportScreenKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReportDialogRenderer implements Function2 {
    public final int titleRes;
    public final int messageRes;
    public final Function0 onConfirm;
    public final int flags;

    public ReportDialogRenderer(int i, int i2, Function0 function0, int i3) {
        this.titleRes = i;
        this.messageRes = i2;
        this.onConfirm = function0;
        this.flags = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The argument order is titleRes, messageRes, onConfirm, composer. The Integer argument is
        // ignored, and the stored flags go out with bit 0 set via updateChangedFlags.
        ReportScreenKt.ReportMenuItem(this.titleRes, this.messageRes, this.onConfirm, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
