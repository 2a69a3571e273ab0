/*
 * Action that sets the permission-waiting state to true, then takes and clears the view model's
 * pending station id and selects that station. When no id is pending and the view model is active,
 * it falls back to the shared view model's requested station. When no id is found at all, it
 * centers on the user instead.
 */
package app.map.callbacks;

import androidx.compose.runtime.MutableState;

import app.dialog.BaseMessageDialogFragment;
import app.domain.Station;
import app.dorrotix.SharedTakeABikeViewModel;
import com.jaltatia.screens.map.MapFragment;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

public final class ConsumePendingAddressAction implements kotlin.jvm.functions.Function0 {
    public final MapFragment $this_onResume;
    public final MutableState $waitingForLocationPermission$delegate;

    public ConsumePendingAddressAction(MapFragment mapFragment, MutableState mutableState) {
        this.$this_onResume = mapFragment;
        this.$waitingForLocationPermission$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        this.$waitingForLocationPermission$delegate.setValue(Boolean.TRUE);
        MapFragment mapFragment = this.$this_onResume;
        MutableLiveData liveData = mapFragment.getMapViewModel().pendingStationId;
        String id = (String) liveData.getValue();
        // Cleared right after reading, so a second call does not see the same pending id again.
        liveData.setValue(null);
        if (id == null && mapFragment.getMapViewModel().isActive) {
            Station station = ((SharedTakeABikeViewModel) mapFragment.sharedViewModelState.getValue()).requestState;
            if (station != null) {
                id = station.id;
            }
            // isActive is reset whether or not a requested station existed, so this fallback is
            // taken only once until something sets it again.
            mapFragment.getMapViewModel().isActive = false;
        }
        if (id != null) {
            mapFragment.getMapViewModel().selectStationById(id);
        } else {
            mapFragment.centerOnUserLocation();
        }
        return Unit.INSTANCE;
    }
}
