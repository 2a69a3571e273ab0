/*
 * Action that replaces the view model's UI state with a copy made by UiState.copy$default,
 * retrying until the swap succeeds.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.screens.map.MapViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;

public final class ResetFiltersAction implements kotlin.jvm.functions.Function0 {
    public final MapFragment $this_onResume;

    public ResetFiltersAction(MapFragment mapFragment) {
        this.$this_onResume = mapFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        MapViewModel mapViewModel = this.$this_onResume.getMapViewModel();
        MutableStateFlow mutableStateFlow;
        Object value;
        // Compare-and-set loop: retry until the copied state is stored without a concurrent change
        do {
            // The flow is re-read on each attempt, and the copy is built from the value read in
            // that same attempt, so a concurrent update forces a retry on fresh data.
            mutableStateFlow = mapViewModel.mutableUiState;
        } while (!mutableStateFlow.compareAndSet(value = mutableStateFlow.getValue(),
                MapViewModel.UiState.copy$default((MapViewModel.UiState) value, false, false, null,
                null, false, null, null, null, false, 0.0F, false, false, null, null, null, null, false, false, false,
                null, null, null, false, false, 29360127)));
        // Reached only after compareAndSet succeeds; under constant contention the loop keeps
        // spinning.
        return Unit.INSTANCE;
    }
}
