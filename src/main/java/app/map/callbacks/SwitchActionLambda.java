/*
 * Action whose behaviour is picked by a captured int. With 0 it clears the map view model's
 * popups; with any other value it pops the back stack of the captured fragment's parent fragment
 * manager.
 */
package app.map.callbacks;

import app.host.AbstractScreenFragment;
import app.dorrotix.DorroTixFragment;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;

import kotlin.Unit;

public final class SwitchActionLambda implements kotlin.jvm.functions.Function0 {
    public final AbstractScreenFragment $this_onClick;
    /**
     * Selects the branch in invoke; only 0 is treated specially.
     */
    public final int $switch$8;

    /**
     * The constructor does not check that the fragment's type matches the int, so a mismatch
     * surfaces only when invoke casts.
     */
    public SwitchActionLambda(AbstractScreenFragment dorroTixFragment, int i) {
        this.$switch$8 = i;
        this.$this_onClick = dorroTixFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AbstractScreenFragment abstractScreenFragment = this.$this_onClick;
        // Case 0 requires a MapFragment and any other value requires a DorroTixFragment; a
        // mismatch makes the cast throw ClassCastException.
        switch (this.$switch$8) {
            case 0:
                BaseMessageDialogFragment.Tag tag = MapFragment.tag;
                ((MapFragment) abstractScreenFragment).getMapViewModel().clearPopups();
                return Unit.INSTANCE;
            default:
                ((DorroTixFragment) abstractScreenFragment).getParentFragmentManager().popBackStack();
                return Unit.INSTANCE;
        }
    }
}
