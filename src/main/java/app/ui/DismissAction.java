/*
 * Resets a Boolean MutableState to false, then asks the FocusManager to clear focus without
 * forcing it, and returns Unit.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0<Unit> {
    public final FocusManager this$0;
    public final MutableState<Boolean> this$1;

    public DismissAction(FocusManager popupController, MutableState<Boolean> mutableState) {
        this.this$0 = popupController;
        this.this$1 = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // The state is set to false before clearFocus(false) is called on this$0.
        this.this$1.setValue(Boolean.FALSE);
        // With force set to false, clearFocus does not take focus away from a component that has
        // captured it.
        this.this$0.clearFocus(false);
        return Unit.INSTANCE;
    }
}
