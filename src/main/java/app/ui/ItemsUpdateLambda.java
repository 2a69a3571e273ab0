/*
 * Re-issues a PullToRefreshListKt.PullToRefreshList call with the stored list, a_2 state, refresh
 * callback and Function3 content each time it is invoked with an n_2.
 */
package app.ui;

import java.util.List;

import f0.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import X.W0_2;
import X.n_2;

public final class ItemsUpdateLambda implements Function2 {
    public final int $changed;
    public final Function3 content;
    public final List items;
    public final Function0 onRefresh;
    public final a_2 state;

    public ItemsUpdateLambda(List list, a_2 state, Function0 onRefresh, Function3 content, int changed) {
        this.items = list;
        this.state = state;
        this.onRefresh = onRefresh;
        this.content = content;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // Flags come from W0_2.a of $changed with bit 0 set, so 2 becomes 3; p2 is cast to Number
        // and its value dropped.
        PullToRefreshListKt.PullToRefreshList(this.items, this.state, this.onRefresh, this.content, composer, W0_2.a(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
