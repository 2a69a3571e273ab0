/*
 * Stores the arguments of a ToggleRowKt.ToggleRow call and reissues it with a new n_2 each time
 * invoke runs.
 */
package app.ui;

import java.util.List;

import androidx.compose.ui.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class ListToggleUpdateLambda implements Function2 {
    public final int $changed;
    public final boolean enabled;
    public final List item;
    public final Function1 onSelectedChange;
    public final d_2 scope;
    public final int state;
    public final int value;

    /**
     * The modifier parameter is kept in the scope field, the list in item, and the final parameter
     * in state. Invoke passes state last, after the composer and flags.
     */
    public ListToggleUpdateLambda(d_2 modifier, int value, boolean enabled, List list, Function1 onSelectedChange, int changed, int state) {
        this.scope = modifier;
        this.value = value;
        this.enabled = enabled;
        this.item = list;
        this.onSelectedChange = onSelectedChange;
        this.$changed = changed;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // Setting bit 0 turns a $changed of 12 into 13 before W0_2.a.
        int updateChangedFlags = W0_2.a(this.$changed | 1);
        Function1 onSelectedChange = this.onSelectedChange;
        int state = this.state;
        ToggleRowKt.ToggleRow(this.scope, this.value, this.enabled, this.item, onSelectedChange, composer, updateChangedFlags, state);
        return Unit.INSTANCE;
    }
}
