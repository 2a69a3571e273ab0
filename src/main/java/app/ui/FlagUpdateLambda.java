/*
 * Replays an ErrorDialogs.errorScreen call with the stored noError and onError callbacks each time
 * it receives an n_2.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class FlagUpdateLambda implements Function2 {
    public final int $changed;
    public final Function0 noError;
    public final Function1 onError;

    public FlagUpdateLambda(Function0 noError, Function1 onError, int changed) {
        this.noError = noError;
        this.onError = onError;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // Bit 0 of $changed is set before W0_2.a, so 0 becomes 1; the second invoke argument only
        // has to be a Number.
        ErrorDialogs.errorScreen(this.noError, this.onError, composer, W0_2.a(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
