/*
 * Action that does nothing when invoked and only returns Unit.
 */
package app.map.callbacks;

import kotlin.Unit;

public final class NoOpLambda implements kotlin.jvm.functions.Function0 {

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
