/*
 * Navigation callback that picks where to go from NotificationSettings and passes that destination
 * to the wrapped handler.
 */
package app.report;

import com.jaltatia.screens.report.ReportMainFragment;

import app.push.NotificationSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigateHomeAction implements Function0<Unit> {
    public final Function1<? super ReportMainFragment.Destination, Unit> callback;

    public NavigateHomeAction(Function1<? super ReportMainFragment.Destination, Unit> function1) {
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        // When isEnabled() returns false the destination is Login, and when it returns true it is
        // UserZone; exactly one destination is sent per call.
        if (!NotificationSettings.Companion.isEnabled()) {
            this.callback.invoke(ReportMainFragment.Destination.Login);
        } else {
            this.callback.invoke(ReportMainFragment.Destination.UserZone);
        }
        return Unit.INSTANCE;
    }
}
