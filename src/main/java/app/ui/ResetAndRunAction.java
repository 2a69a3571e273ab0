/*
 * Sets the $expanded$delegate state to false and then runs the sub-item's own onClick, returning
 * Unit.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAndRunAction implements Function0<Unit> {
    public final MutableState $expanded$delegate;
    public final SmartbikeFabMenuSubItemData $holder;

    public ResetAndRunAction(SmartbikeFabMenuSubItemData fabMenuSubItemData, MutableState mutableState) {
        this.$holder = fabMenuSubItemData;
        this.$expanded$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.$expanded$delegate.setValue(Boolean.FALSE);
        // onClick is fetched from the holder at invoke time rather than captured at construction.
        this.$holder.getOnClick().invoke();
        return Unit.INSTANCE;
    }
}
