/*
 * Handles a string result from the search field. A null string means dismissal: the handler hides
 * the keyboard when one exists, clears focus and forwards null. Any other string is forwarded
 * directly, and keyboard and focus are left alone.
 */
package app.map.callbacks;

import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringResultHandler implements Function1<String, Unit> {
    public final Function1 $dismissCallback;
    public final SoftwareKeyboardController $dialog;
    public final FocusManager $controller;

    /**
     * The parameter names do not match the fields. The keyboard controller arrives as
     * loadingOverlay and the focus manager arrives as dialogController.
     */
    public StringResultHandler(SoftwareKeyboardController loadingOverlay, Function1 function1, FocusManager dialogController) {
        this.$dismissCallback = function1;
        this.$dialog = loadingOverlay;
        this.$controller = dialogController;
    }

    @Override
    public final Unit invoke(String string) {
        if (string == null) {
            SoftwareKeyboardController dialog = this.$dialog;
            if (dialog != null) {
                dialog.hide();
            }
            this.$controller.clearFocus(false);
            this.$dismissCallback.invoke(null);
        } else {
            this.$dismissCallback.invoke(string);
        }
        return Unit.INSTANCE;
    }
}
