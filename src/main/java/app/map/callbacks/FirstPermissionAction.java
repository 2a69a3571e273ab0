/*
 * Starts the location permission flow for a station. It stores the station as requestState on the
 * shared view model, then moves the map screen to the FirstCheckLocationPermission step.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import app.domain.Station;
import app.dorrotix.SharedTakeABikeViewModel;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FirstPermissionAction implements Function0 {
    public final MapFragment screen;
    public final Station location;

    public FirstPermissionAction(MapFragment screen, Station location) {
        this.screen = screen;
        this.location = location;
    }

    @Override
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        ((SharedTakeABikeViewModel)this.screen.sharedViewModelState.getValue()).requestState = this.location;
        // The station is stored first, so it is already in place when the step changes.
        this.screen.setLocationStep(MapFragment.LocationStep.FirstCheckLocationPermission);
        return Unit.INSTANCE;
    }
}
