package app.ui;

import androidx.compose.material3.pulltorefresh.PullToRefreshState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Runs the refresh callback, then launches a new RefreshSuspendLambda for the pull state in the scope.
 */
public final class LaunchAction implements Function0<Unit> {
    public final PullToRefreshState $viewmodel;
    public final Function0<Unit> this$0;
    public final CoroutineScope this$1;

    public LaunchAction(Function0<Unit> onRefresh, CoroutineScope scope, PullToRefreshState viewmodel) {
        this.this$0 = onRefresh;
        this.this$1 = scope;
        this.$viewmodel = viewmodel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // onRefresh runs first, on the calling thread, before the launch.
        this.this$0.invoke();
        RefreshSuspendLambda refreshSuspendLambda = new RefreshSuspendLambda(this.$viewmodel);
        BuildersKt.launch(this.this$1, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, refreshSuspendLambda);
        return Unit.INSTANCE;
    }
}
