/*
 * Dismisses the search input. It hides the soft keyboard when a controller exists, clears focus
 * without forcing it, and then calls the station callback with null.
 */
package app.map.callbacks;

import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HideDialogAction implements Function0<Unit> {
    public final SoftwareKeyboardController $this_apply;
    public final FocusManager $controller;
    public final Function1 $onStation;

    /**
     * The callback is the second argument and is stored in $onStation. The focus manager comes
     * last.
     */
    public HideDialogAction(SoftwareKeyboardController loadingOverlay, Function1 function1, FocusManager dialogController) {
        this.$this_apply = loadingOverlay;
        this.$controller = dialogController;
        this.$onStation = function1;
    }

    @Override
    public final Unit invoke() {
        SoftwareKeyboardController loadingOverlay = this.$this_apply;
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
        this.$controller.clearFocus(false);
        this.$onStation.invoke(null);
        return Unit.INSTANCE;
    }
}
