/*
 * Captures the ten arguments of an ExposedDropdownKt.ExposedDropdown call and repeats the call
 * with each n_2 from invoke. They include a list kept in state, two optional Integers and a
 * value-change callback.
 */
package app.ui;

import java.util.List;

import androidx.compose.ui.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class PanelUpdateLambda implements Function2 {
    public final int $changed;
    public final int $labelResId;
    public final boolean enabled;
    public final Integer leadingIcon;
    public final d_2 modifier;
    public final Function1 onValueChange;
    public final int scope;
    public final List state;
    public final Integer style;
    public final int value;

    /**
     * Each parameter is stored under its own name except list, which goes into state; invoke
     * forwards them in this order.
     */
    public PanelUpdateLambda(d_2 modifier, int labelResId, int value, List list, boolean enabled, Integer leadingIcon, Integer style, Function1 onValueChange, int changed, int scope) {
        this.modifier = modifier;
        this.$labelResId = labelResId;
        this.value = value;
        this.state = list;
        this.enabled = enabled;
        this.leadingIcon = leadingIcon;
        this.style = style;
        this.onValueChange = onValueChange;
        this.$changed = changed;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // For the flags, $changed with bit 0 set goes through W0_2.a, so 16 becomes 17. Scope
        // follows the flags unchanged, and p2 is only cast to Number.
        int updateChangedFlags = W0_2.a(this.$changed | 1);
        Function1 onValueChange = this.onValueChange;
        int scope = this.scope;
        ExposedDropdownKt.ExposedDropdown(this.modifier, this.$labelResId, this.value, this.state, this.enabled, this.leadingIcon, this.style, onValueChange, composer, updateChangedFlags, scope);
        return Unit.INSTANCE;
    }
}
