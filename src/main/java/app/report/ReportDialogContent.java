/*
 * Captures a nullable title resource and a one-argument callback so that ReportScreen can be
 * rendered later with a supplied Composer.
 */
package app.report;

import com.jaltatia.screens.report.ReportScreenKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReportDialogContent implements Function2 {
    public final Integer titleRes;
    public final Function1 onConfirm;
    public final int flags;

    public ReportDialogContent(Integer num, Function1 function1, int i) {
        this.titleRes = num;
        this.onConfirm = function1;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is unused. The captured flags get bit 0 set and pass through
        // updateChangedFlags. titleRes is handed on as the boxed Integer, without unboxing.
        ReportScreenKt.ReportScreen(this.titleRes, this.onConfirm, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
