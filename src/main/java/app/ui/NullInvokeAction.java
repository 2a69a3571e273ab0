/*
 * Calls the stored one-argument callback with null each time it is invoked, so the callback must
 * accept a null argument; returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NullInvokeAction implements Function0<Unit> {
    public final Function1 $onSelected;

    public NullInvokeAction(Function1 onSelected) {
        this.$onSelected = onSelected;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.$onSelected.invoke(null);
        return Unit.INSTANCE;
    }
}
