/*
 * Keeps the arguments of a MenuScaffold.AppBarMenu call: a j_2 controller, a d_2 value, an int
 * state, an enabled flag and two click callbacks. It repeats the call on each invoke.
 */
package app.ui;

import j1.d_2;
import j1.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class ForwardUpdateLambda implements Function2 {
    public final int $changed;
    public final j_2 controller;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int state;
    public final d_2 value;

    public ForwardUpdateLambda(j_2 controller, d_2 value, int state, boolean enabled, Function0 onClick, Function0 onLongClick, int changed) {
        this.controller = controller;
        this.value = value;
        this.state = state;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // Arguments go in constructor order with the n_2 composer inserted before the flags. The
        // flags are W0_2.a of $changed with bit 0 set, so 10 becomes 11.
        MenuScaffold.AppBarMenu(this.controller, this.value, this.state, this.enabled, this.onClick, this.onLongClick, composer, W0_2.a(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
