/*
 * Stores an int state and a Function0 and passes both to ErrorDialogs.clickableText whenever it is
 * invoked with an n_2.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class IndexUpdateLambda implements Function2 {
    public final int $changed;
    public final int state;
    public final Function0 value;

    /**
     * The constructor takes changed before value, but invoke passes value second and builds the
     * flags from changed, so 4 becomes 5 before W0_2.a.
     */
    public IndexUpdateLambda(int state, int changed, Function0 value) {
        this.state = state;
        this.value = value;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        ErrorDialogs.clickableText(this.state, this.value, composer, W0_2.a(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
