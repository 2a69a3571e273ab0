/*
 * Action that calls refresh on the captured fragment each time it is invoked and returns Unit,
 * with no permission check or logging of its own.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;

public final class MapFragmentRefreshAction implements kotlin.jvm.functions.Function0 {
    public final MapFragment $this_onResume;

    public MapFragmentRefreshAction(MapFragment mapFragment) {
        this.$this_onResume = mapFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        this.$this_onResume.refresh();
        return Unit.INSTANCE;
    }
}
