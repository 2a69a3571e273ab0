/*
 * Completes the choice of a place search result. It hides the soft keyboard when a controller
 * exists and clears focus without forcing it. It then calls the last callback with null and
 * finally passes the captured result to the first callback.
 */
package app.map.callbacks;

import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HideAndInvokeAction implements Function0<Unit> {
    public final Function1 $this_with;
    public final PlaceSearchResult $this_with2;
    public final SoftwareKeyboardController $this_apply;
    public final FocusManager $controller;
    public final Function1 $this_with3;

    /**
     * The parameter names do not match the fields. The keyboard controller arrives as
     * loadingOverlay and the focus manager arrives as dialogController.
     */
    public HideAndInvokeAction(Function1 function1, PlaceSearchResult placeSearchResult2, SoftwareKeyboardController loadingOverlay, FocusManager dialogController, Function1 function12) {
        this.$this_with = function1;
        this.$this_with2 = placeSearchResult2;
        this.$this_apply = loadingOverlay;
        this.$controller = dialogController;
        this.$this_with3 = function12;
    }

    @Override
    public final Unit invoke() {
        SoftwareKeyboardController loadingOverlay = this.$this_apply;
        // The keyboard controller may be null, and then hiding is skipped. Focus is cleared in
        // both cases.
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
        this.$controller.clearFocus(false);
        // The null call runs before the result is delivered, so the result callback sees the state
        // after that reset.
        this.$this_with3.invoke(null);
        this.$this_with.invoke(this.$this_with2);
        return Unit.INSTANCE;
    }
}
