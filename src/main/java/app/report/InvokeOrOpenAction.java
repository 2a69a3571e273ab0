/*
 * Chooses by kind. With 0 it treats the target as a no-argument function and runs it. With any
 * other value it opens a new RidesFragment through the target UserZoneFragment's navigateTo. A
 * target of the wrong type fails its cast.
 */
package app.report;

import com.jaltatia.screens.userZone.UserZoneFragment;

import app.rides.RidesFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeOrOpenAction implements Function0 {
    public final int kind;
    public final Object target;

    public InvokeOrOpenAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                RidesFragment ridesFragment = new RidesFragment();
                ((UserZoneFragment) this.target).navigateTo(ridesFragment);
                return Unit.INSTANCE;
        }
    }
}
