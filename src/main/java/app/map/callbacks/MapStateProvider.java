/*
 * Supplies the factory for the map view model. Each call builds a new MapViewModelFactory from the
 * fragment's shared view model and its app view model.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import app.dorrotix.SharedTakeABikeViewModel;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.screens.map.MapViewModel;
import kotlin.jvm.functions.Function0;
import app.viewmodel.AppViewModel;

public final class MapStateProvider implements Function0 {
    public final MapFragment screen;

    public MapStateProvider(MapFragment screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        AppViewModel appViewModel = this.screen.getAppViewModel();
        // The shared view model is read on every call, so the factory gets whichever instance the
        // fragment holds at that moment.
        return new MapViewModel.MapViewModelFactory((SharedTakeABikeViewModel)this.screen.sharedViewModelState.getValue(), appViewModel);
    }
}
