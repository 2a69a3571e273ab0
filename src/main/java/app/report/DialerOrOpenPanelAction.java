/*
 * Runs one of two actions chosen by kind. With 0 it starts a phone call to a fixed number from the
 * target Context. With any other value it pushes a new ChargesFragment through the target
 * UserZoneFragment's navigateTo. A target of the wrong type fails its cast.
 */
package app.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltatia.screens.userZone.UserZoneFragment;

import app.invoices.ui.ChargesFragment;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialerOrOpenPanelAction implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public DialerOrOpenPanelAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                // Spaces are removed before the tel: URI is built.
                String number = StringsKt.replace("+1 555 0100", " ", "", false);
                // ACTION_CALL dials at once instead of opening the dialer screen.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:".concat(number)));
                ((Context) this.target).startActivity(intent);
                return Unit.INSTANCE;
            }
            default: {
                ChargesFragment chargesFragment = new ChargesFragment();
                ((UserZoneFragment) this.target).navigateTo(chargesFragment);
                return Unit.INSTANCE;
            }
        }
    }
}
