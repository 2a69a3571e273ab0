/*
 * Holds the arguments of an HtmlTextKt.HtmlText call and repeats the call with each n_2 passed to
 * invoke.
 */
package app.ui;

import java.util.List;

import androidx.compose.ui.d_2;

import R0.J_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class LabelUpdateLambda implements Function2 {
    public final int $changed;
    public final int $topPadding;
    public final int item;
    public final List modifier;
    public final d_2 style;
    public final String state;
    public final J_2 value;

    /**
     * The parameter named modifier is kept in the style field and the list in the modifier field.
     * HtmlText still receives them in constructor order, with the text first and item last after
     * the flags.
     */
    public LabelUpdateLambda(String state, d_2 modifier, List list, int topPadding, J_2 textStyle, int changed, int item) {
        this.state = state;
        this.style = modifier;
        this.modifier = list;
        this.$topPadding = topPadding;
        this.value = textStyle;
        this.$changed = changed;
        this.item = item;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // For the flags, a $changed of 6 becomes 7 before W0_2.a.
        HtmlTextKt.HtmlText(this.state, this.style, this.modifier, this.$topPadding, this.value, composer, W0_2.a(this.$changed | 1), this.item);
        return Unit.INSTANCE;
    }
}
