/*
 * Keeps the ten values for one ErrorDialogs.errorMessage call, including an ErrorCode and three
 * Function0 callbacks. It repeats the call with each n_2 passed to invoke.
 */
package app.ui;

import app.domain.ErrorCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class ListUpdateLambda0 implements Function2 {
    public final Integer count;
    public final Function0 first;
    public final Function0 focused;
    public final Function0 surface;
    public final int message;
    public final int neutralAction;
    public final int positiveActionText;
    public final Integer priority;
    public final ErrorCode type;
    public final int width;

    /**
     * Unlike the other fields, positiveActionText is not forwarded as is: invoke sets its bit 0
     * and passes W0_2.a of it as the flags, so 2 becomes 3.
     */
    public ListUpdateLambda0(Integer count, int width, ErrorCode errorCode, Function0 first, Function0 focused, Function0 surface, Integer priority, int message, int positiveActionText, int neutralAction) {
        this.count = count;
        this.width = width;
        this.type = errorCode;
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
        // p2 is cast to Number and its value discarded.
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        int updateChangedFlags = W0_2.a(this.positiveActionText | 1);
        int message = this.message;
        int neutralAction = this.neutralAction;
        // Argument order is count through message, then the composer, then the flags, with
        // neutralAction last.
        ErrorDialogs.errorMessage(this.count, this.width, this.type, this.first, this.focused, this.surface, this.priority, message, composer, updateChangedFlags, neutralAction);
        return Unit.INSTANCE;
    }
}
