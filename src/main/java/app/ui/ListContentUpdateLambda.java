/*
 * Captures the arguments of a SubMenuItems.SubMenuRow call and repeats the call on invoke. These
 * are a d_2, a list held in title, an Integer item and an a_2 subtitle.
 */
package app.ui;

import java.util.List;

import androidx.compose.ui.d_2;

import f0.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class ListContentUpdateLambda implements Function2 {
    public final int $changed;
    public final Integer item;
    public final d_2 modifier;
    public final a_2 subtitle;
    public final List title;

    public ListContentUpdateLambda(d_2 modifier, List list, Integer item, a_2 subtitle, int changed) {
        this.modifier = modifier;
        this.title = list;
        this.item = item;
        this.subtitle = subtitle;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // The flags are W0_2.a of $changed with bit 0 set, so 0 becomes 1; the second invoke
        // argument must be a Number.
        SubMenuItems.SubMenuRow(this.modifier, this.title, this.item, this.subtitle, composer, W0_2.a(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
