/*
 * Holds the title and the three callbacks of a NameDialog call so that invoke can make the call
 * again with the composer it gets.
 */
package app.route;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2 {
    public final String title;
    public final Function0 onBack;
    public final Function1 onClick;
    public final Function0 onAction;
    public final int changedBits;

    public ScreenLambda(String title, Function0 onBack, Function1 onClick, Function0 onAction, int changedBits) {
        this.title = title;
        this.onBack = onBack;
        this.onClick = onClick;
        this.onAction = onAction;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Setting bit 1 of the saved changed bits forces NameDialog to run on this call instead of
        // being skipped; updateChangedFlags then adjusts the mask.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        app.route.NameDialogKt.NameDialog(this.title, this.onBack, this.onClick, this.onAction, composer, $changed);
        return Unit.INSTANCE;
    }
}
