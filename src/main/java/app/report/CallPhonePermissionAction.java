/*
 * Click handler for calling customer service. It always logs the analytics event first. It then
 * either asks for CALL_PHONE through the launcher or raises the shared flag, never both in one
 * call.
 */
package app.report;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import app.analytics.AnalyticsLogger;
import app.analytics.ReportEvent;
import androidx.core.content.PermissionChecker;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallPhonePermissionAction implements Function0<Unit> {
    public final Context context;
    public final ActivityResultLauncher<String> permissionRequester;
    public final MutableState<Boolean> flag;

    public CallPhonePermissionAction(Context context, ActivityResultLauncher<String> listItemContent, MutableState<Boolean> mutableState) {
        this.context = context;
        this.permissionRequester = listItemContent;
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        AnalyticsLogger.logReport(ReportEvent.CallCustomerService);
        // Ask for the permission first; once granted, show the call dialog.
        if (PermissionChecker.checkSelfPermission(this.context, "android.permission.CALL_PHONE") != 0) {
            // A result other than 0 (PERMISSION_GRANTED) means the permission is not held, so the
            // method returns here and leaves the flag as it was.
            this.permissionRequester.launch("android.permission.CALL_PHONE");
            return Unit.INSTANCE;
        }
        // Reached only when the permission is already held.
        this.flag.setValue(true);
        return Unit.INSTANCE;
    }
}
