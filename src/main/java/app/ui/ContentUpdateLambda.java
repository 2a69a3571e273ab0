/*
 * Stores the arguments of a BorderedButtonKt.BorderedButton call and repeats that call, returning
 * Unit, whenever it is invoked with an n_2.
 */
package app.ui;

import androidx.compose.ui.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class ContentUpdateLambda implements Function2 {
    public final int $changed;
    public final int $textResId;
    public final boolean enabled;
    public final d_2 modifier;
    public final Function0 onClick;
    public final int scope;
    public final ButtonStyle style;

    public ContentUpdateLambda(d_2 modifier, int textResId, ButtonStyle buttonStyle, boolean enabled, Function0 onClick, int changed, int scope) {
        this.modifier = modifier;
        this.$textResId = textResId;
        this.style = buttonStyle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.$changed = changed;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The second argument is cast to Number and otherwise unused; a non-Number there throws
        // ClassCastException.
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // Setting bit 0 turns a stored $changed of 4 into 5 before W0_2.a; scope is forwarded
        // untouched as the final argument.
        int updateChangedFlags = W0_2.a(this.$changed | 1);
        Function0 onClick = this.onClick;
        int scope = this.scope;
        BorderedButtonKt.BorderedButton(this.modifier, this.$textResId, this.style, this.enabled, onClick, composer, updateChangedFlags, scope);
        return Unit.INSTANCE;
    }
}
