/*
 * Reacts to a boolean outcome. True sets the captured MutableState to true; false leaves the state
 * alone and shows a toast with a string resource on the stored Context.
 */
package app.report;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToastOnFailureCallback implements Function1 {
    public final Context context;
    public final MutableState flag;

    public ToastOnFailureCallback(Context context, MutableState mutableState) {
        this.context = context;
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.flag.setValue(Boolean.TRUE);
        } else {
            // A duration argument of 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.context, 2131886326, 1).show();
        }
        return Unit.INSTANCE;
    }
}
