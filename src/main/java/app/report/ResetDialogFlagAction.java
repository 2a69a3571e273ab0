/*
 * Sets the captured MutableState to false when invoked. It never reads the old value, so repeating
 * the call has no further effect.
 */
package app.report;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetDialogFlagAction implements Function0 {
    public final MutableState flag;

    public ResetDialogFlagAction(MutableState mutableState) {
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.flag.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
