/*
 * Sets the Boolean state to false, then passes the stored DisplayableItem to the onSelected
 * callback and returns Unit.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResetAndInvokeAction implements Function0<Unit> {
    public final DisplayableItem $item;
    public final Function1<DisplayableItem, Unit> $onSelected;
    public final MutableState<Boolean> this$0;

    public ResetAndInvokeAction(Function1<DisplayableItem, Unit> onSelected, DisplayableItem item, MutableState<Boolean> mutableState) {
        this.$onSelected = onSelected;
        this.$item = item;
        this.this$0 = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // The state is reset before the callback runs, so onSelected already sees it false; if the
        // callback throws, the reset has still happened.
        this.this$0.setValue(Boolean.FALSE);
        this.$onSelected.invoke(this.$item);
        return Unit.INSTANCE;
    }
}
