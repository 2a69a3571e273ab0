/*
 * Holds the values of one ErrorDialogs.errorAlert call: two Integers, a String index, three
 * Function0 callbacks, an Integer priority and an int message. It repeats the call on each invoke
 * with an n_2.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class NumberUpdateLambda0 implements Function2 {
    public final Integer count;
    public final Function0 first;
    public final Function0 focused;
    public final String index;
    public final int message;
    public final int neutralAction;
    public final int positiveActionText;
    public final Integer priority;
    public final Function0 surface;
    public final Integer width;

    public NumberUpdateLambda0(Integer count, Integer width, String index, Function0 first, Function0 focused, Function0 surface, Integer priority, int message, int positiveActionText, int neutralAction) {
        this.count = count;
        this.width = width;
        this.index = index;
        this.first = first;
        this.focused = focused;
        this.surface = surface;
        this.priority = priority;
        this.message = message;
        this.positiveActionText = positiveActionText;
        this.neutralAction = neutralAction;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // The flags come from positiveActionText, not from a field named $changed. Bit 0 is set,
        // so 4 becomes 5, before W0_2.a.
        int updateChangedFlags = W0_2.a(this.positiveActionText | 1);
        int message = this.message;
        int neutralAction = this.neutralAction;
        // neutralAction goes last, after the composer and flags; the second invoke argument is
        // only cast to Number.
        ErrorDialogs.errorAlert(this.count, this.width, this.index, this.first, this.focused, this.surface, this.priority, message, composer, updateChangedFlags, neutralAction);
        return Unit.INSTANCE;
    }
}
