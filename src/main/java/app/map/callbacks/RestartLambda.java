package app.map.callbacks;

import app.ui.Restarter;

import X.W0_2;
import X.n_2;

import kotlin.Unit;

public final class RestartLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed$8;

    public RestartLambda(int i) {
        this.$$changed$8 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        n_2 composer = (n_2) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on before W0_2.a and Restarter.restart, e.g. 4 becomes 5.
        Restarter.restart(W0_2.a(this.$$changed$8 | 1), composer);
        return Unit.INSTANCE;
    }
}
