package app.ui;

import X.y0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResetAndInvokeAction implements Function0 {
    public final DisplayableItem $item;
    public final Function1 $onSelected;
    public final y0_2 this$0;

    public ResetAndInvokeAction(Function1 onSelected, DisplayableItem item, y0_2 mutableState) {
        this.$onSelected = onSelected;
        this.$item = item;
        this.this$0 = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The flag is cleared before onSelected runs, so it is already false if the callback reads
        // it or throws.
        this.this$0.setValue(Boolean.FALSE);
        this.$onSelected.invoke(this.$item);
        return Unit.INSTANCE;
    }
}
