/*
 * Zero-argument callback with two behaviours chosen by kind. Kind 0 treats target as a Boolean
 * MutableState and clears it. Any other kind treats target as a LogoutFragment and runs the logout
 * sequence: log the analytics event, end the session, update the crash reporter, report an
 * UnknownCause failure, then launch two coroutines in the logout view model's scope.
 */
package app.report;

import androidx.lifecycle.ViewModelKt;

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsEvent;
import coroutines.CoroutineLauncher;
import crashlytics.CrashlyticsAccessor;
import app.logout.LogoutFragment;
import app.logout.LogoutState;
import logout.LogoutStep;
import logout.LogoutTask;
import androidx.compose.runtime.MutableState;
import app.dorrotix.FailureCause;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LogoutOrCloseAction implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public LogoutOrCloseAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        // Kind 0 clears a flag, any other kind logs the user out.
        switch (this.kind) {
            case 0:
                ((MutableState) this.target).setValue(false);
                return Unit.INSTANCE;
            default:
                // The logout state is read once here, and every later step in this branch uses the
                // same instance.
                LogoutState value = (LogoutState) ((LogoutFragment) this.target).stateViewModel.getValue();
                AnalyticsLogger.logUserZone(AnalyticsEvent.LogOut);
                // The user's tokens are removed before the failure report and before either
                // coroutine is launched, so later steps start with no token.
                value.endSession();
                CrashlyticsAccessor.getCrashlytics().setUserId("");
                FailureCause.UnknownCause unknownCause = new FailureCause.UnknownCause();
                // An UnknownCause is reported through the state's failureReporter on every logout.
                value.failureReporter.report(unknownCause);
                // Both coroutines run in viewModelScope, so they are cancelled if that view model
                // is cleared. They are launched one after the other, and nothing here makes the
                // second wait for the first.
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(value), null, null, new LogoutStep(2, null), 3);
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(value), null, null, new LogoutTask(value, null), 3);
                return Unit.INSTANCE;
        }
    }
}
