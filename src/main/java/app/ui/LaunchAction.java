package app.ui;

import V.l_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rd.i_2;

import wd.c_2;

/**
 * Runs the refresh callback, then hands a new RefreshSuspendLambda for the view model to i_2.c.
 */
public final class LaunchAction implements Function0 {
    public final l_2 $viewmodel;
    public final Function0 this$0;
    public final c_2 this$1;

    public LaunchAction(Function0 onRefresh, c_2 scope, l_2 viewmodel) {
        this.this$0 = onRefresh;
        this.this$1 = scope;
        this.$viewmodel = viewmodel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // onRefresh runs first, on the calling thread, before i_2.c is reached.
        this.this$0.invoke();
        RefreshSuspendLambda refreshSuspendLambda = new RefreshSuspendLambda(this.$viewmodel, null);
        i_2.c(this.this$1, null, null, refreshSuspendLambda, 3);
        return Unit.INSTANCE;
    }
}
