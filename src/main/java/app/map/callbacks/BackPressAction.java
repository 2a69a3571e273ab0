package app.map.callbacks;

import android.app.Activity;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.screens.map.MapViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Kind 0 handles back on the map screen: close the open popup, pop the back stack, or finish the activity.
public final class BackPressAction implements Function0 {
    public final int kind;
    public final Object target;

    public BackPressAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object local = this.target;
        switch (this.kind) {
            default: {
                ((Function0)local).invoke();
                return Unit.INSTANCE;
            }
            case 0: 
        }
        // The target must be a MapFragment here, or the cast throws ClassCastException.
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        MapFragment mapFragment = (MapFragment)local;
        // An open popup takes priority: it is closed and nothing else happens on this press.
        if (((MapViewModel.UiState)mapFragment.getMapViewModel().getUiState().getValue()).openedPopupStation != null) {
            mapFragment.getMapViewModel().clearPopups();
            return Unit.INSTANCE;
        }
        // The back stack is popped only when it has entries; otherwise the
        // activity is finished.
        if (mapFragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
            mapFragment.getParentFragmentManager().popBackStack();
            return Unit.INSTANCE;
        }
        Activity activity = mapFragment.getActivity();
        // A detached fragment has no activity, and then the press does nothing.
        if (activity != null) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
