/*
 * A BlockCheck over a SplashActivity that reports not blocked exactly while the activity's
 * dialogShown field is false, reading the field on each call.
 */
package app.host;

import app.check.BlockCheck;

import com.jaltatia.SplashActivity;

public final class SplashReadyCheck implements BlockCheck {
    public final SplashActivity activity;

    public SplashReadyCheck(SplashActivity activity) {
        this.activity = activity;
    }

    @Override // app.check.BlockCheck
    public final boolean isNotBlocked() {
        return !this.activity.dialogShown;
    }
}
