/*
 * Holds a date, the earliest and latest Integer bounds and a selection callback. On each invoke it
 * passes them, with the given n_2, to DatePickerFieldKt.DatePickerField.
 */
package app.ui;

import java.time.LocalDate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class DateUpdateLambda implements Function2 {
    public final int $changed;
    public final LocalDate date;
    public final Integer earliestDate;
    public final Integer latestDate;
    public final Function1 onDateSelected;

    public DateUpdateLambda(LocalDate localDate, Integer earliestDate, Integer latestDate, Function1 onDateSelected, int changed) {
        this.date = localDate;
        this.earliestDate = earliestDate;
        this.latestDate = latestDate;
        this.onDateSelected = onDateSelected;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // The flags argument is W0_2.a of $changed with bit 0 set, so 2 becomes 3; the second
        // invoke argument is ignored.
        DatePickerFieldKt.DatePickerField(this.date, this.earliestDate, this.latestDate, this.onDateSelected, composer, W0_2.a(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
