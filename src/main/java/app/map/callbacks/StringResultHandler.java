package app.map.callbacks;

import app.ui.state.LoadingOverlay;
import controller.DialogController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringResultHandler implements Function1 {
    public final Function1 $dismissCallback;
    public final LoadingOverlay $dialog;
    public final DialogController $controller;

    public StringResultHandler(LoadingOverlay loadingOverlay, Function1 function1, DialogController dialogController) {
        this.$dismissCallback = function1;
        this.$dialog = loadingOverlay;
        this.$controller = dialogController;
    }

    @Override
    public final Object invoke(Object value) {
        String string = (String)value;
        // Null means dismissal: the overlay, if any, and the controller are hidden before the
        // callback gets null. A string is forwarded with nothing hidden.
        if (string == null) {
            LoadingOverlay dialog = this.$dialog;
            if (dialog != null) {
                dialog.hide();
            }
            this.$controller.setVisible(false);
            this.$dismissCallback.invoke(null);
        } else {
            this.$dismissCallback.invoke(string);
        }
        return Unit.INSTANCE;
    }
}
