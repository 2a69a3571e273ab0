package app.map.callbacks;

import app.ui.state.LoadingOverlay;
import controller.DialogController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The overlay may be null and is then skipped. The controller is hidden before the callback
 * receives null.
 */
public final class HideDialogAction implements Function0 {
    public final LoadingOverlay $this_apply;
    public final DialogController $controller;
    public final Function1 $onStation;

    public HideDialogAction(LoadingOverlay loadingOverlay, Function1 function1, DialogController dialogController) {
        this.$this_apply = loadingOverlay;
        this.$controller = dialogController;
        this.$onStation = function1;
    }

    @Override
    public final Object invoke() {
        LoadingOverlay loadingOverlay = this.$this_apply;
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
        this.$controller.setVisible(false);
        this.$onStation.invoke(null);
        return Unit.INSTANCE;
    }
}
