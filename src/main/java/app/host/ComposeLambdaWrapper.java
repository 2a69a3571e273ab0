/*
 * A two-argument Kotlin function that re-renders a stored composable lambda through
 * ScreenSurface.render. It casts the first argument to Composer and ignores the second. It ORs 1
 * into the stored flags and passes them through updateChangedFlags, then returns Unit.
 */
package app.host;

import app.ui.ScreenSurface;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaWrapper implements Function2 {
    public final ComposableLambda owner;
    public final int flags;

    public ComposeLambdaWrapper(ComposableLambda owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ScreenSurface.render((Function2) this.owner, $composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
