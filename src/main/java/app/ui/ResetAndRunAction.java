package app.ui;

import X.y0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAndRunAction implements Function0 {
    public final y0_2 $expanded$delegate;
    public final FabMenuSubItemData $holder;

    public ResetAndRunAction(FabMenuSubItemData fabMenuSubItemData, y0_2 mutableState) {
        this.$holder = fabMenuSubItemData;
        this.$expanded$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // expanded is set false before the item's onClick runs, so it stays false even if onClick
        // throws.
        this.$expanded$delegate.setValue(Boolean.FALSE);
        this.$holder.onClick.invoke();
        return Unit.INSTANCE;
    }
}
