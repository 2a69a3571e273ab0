/*
 * Builds an Intent with the android.settings.WIRELESS_SETTINGS action and hands it to the stored
 * callback instead of starting it itself; a new Intent is made on each invoke.
 */
package app.ui;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WirelessSettingsAction implements Function0 {
    public final Function1 this$0;

    public WirelessSettingsAction(Function1 onIntent) {
        this.this$0 = onIntent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        this.this$0.invoke(intent);
        return Unit.INSTANCE;
    }
}
