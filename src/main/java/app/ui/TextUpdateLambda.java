/*
 * Keeps the arguments of a SearchBarKt.SearchBar call: a d_2 modifier, a String value, an int
 * style and a change callback. It repeats the call with each n_2 given to invoke.
 */
package app.ui;

import androidx.compose.ui.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class TextUpdateLambda implements Function2 {
    public final int $changed;
    public final d_2 modifier;
    public final Function1 onValueChange;
    public final int scope;
    public final int style;
    public final String value;

    public TextUpdateLambda(d_2 modifier, String value, int style, Function1 onValueChange, int changed, int scope) {
        this.modifier = modifier;
        this.value = value;
        this.style = style;
        this.onValueChange = onValueChange;
        this.$changed = changed;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // W0_2.a receives $changed with bit 0 set, so 0 becomes 1. Scope is appended unchanged,
        // and p2 only has to be a Number.
        int updateChangedFlags = W0_2.a(this.$changed | 1);
        Function1 onValueChange = this.onValueChange;
        int scope = this.scope;
        SearchBarKt.SearchBar(this.modifier, this.value, this.style, onValueChange, composer, updateChangedFlags, scope);
        return Unit.INSTANCE;
    }
}
