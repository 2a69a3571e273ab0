/*
 * Writes false into the captured MutableState on every call, with the same effect as
 * ClearFlagAction and ResetDialogFlagAction. Repeated calls change nothing further.
 */
package app.report;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideDialogFlagAction implements Function0 {
    public final MutableState flag;

    public HideDialogFlagAction(MutableState mutableState) {
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.flag.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
