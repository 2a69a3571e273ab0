package app.map.callbacks;

import app.ui.state.LoadingOverlay;
import controller.DialogController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HideAndInvokeAction implements Function0 {
    public final Function1 $this_with;
    public final PlaceSearchResult $this_with2;
    public final LoadingOverlay $this_apply;
    public final DialogController $controller;
    public final Function1 $this_with3;

    public HideAndInvokeAction(Function1 function1, PlaceSearchResult placeSearchResult2, LoadingOverlay loadingOverlay, DialogController dialogController, Function1 function12) {
        this.$this_with = function1;
        this.$this_with2 = placeSearchResult2;
        this.$this_apply = loadingOverlay;
        this.$controller = dialogController;
        this.$this_with3 = function12;
    }

    /**
     * Order matters: the overlay and controller are hidden and the second callback is cleared with
     * null before the first callback receives the search result.
     */
    @Override
    public final Object invoke() {
        // The overlay is optional; the controller and both callbacks must be non-null.
        LoadingOverlay loadingOverlay = this.$this_apply;
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
        this.$controller.setVisible(false);
        this.$this_with3.invoke(null);
        this.$this_with.invoke(this.$this_with2);
        return Unit.INSTANCE;
    }
}
