/*
 * Toggles bearing mode in the map view model. It then launches a coroutine in the given scope that
 * runs SuspendFlowCollectLambda with the captured sheet state.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import androidx.compose.material3.SheetState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchScreenCoroutine implements Function0 {
    public final MapFragment screen;
    public final CoroutineScope scope;
    public final SheetState data;

    public LaunchScreenCoroutine(MapFragment screen, CoroutineScope scope, SheetState data) {
        this.screen = screen;
        this.scope = scope;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        // The toggle runs synchronously before the launch, so it takes effect whether or not the
        // coroutine ever completes.
        this.screen.getMapViewModel().toggleBearingMode();
        // The default context and start: the sheet goes down in the caller's scope.
        BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SuspendFlowCollectLambda(this.data));
        return Unit.INSTANCE;
    }
}
