/*
 * Holds every argument of a ContactForm call as a (Composer, Integer) function: the kind, the
 * enabled flag, two text field values with their change callbacks, and two submit callbacks.
 * Invoking it renders ContactForm with those values and the given Composer.
 */
package app.report;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FormFieldsRenderer implements Function2 {
    /**
     * Passed straight through as ContactForm's first argument; what it selects is decided inside
     * ContactForm.
     */
    public final int kind;
    public final boolean enabled;
    public final TextFieldValue firstField;
    public final TextFieldValue secondField;
    public final Function1 onFirstChange;
    public final Function1 onSecondChange;
    public final Function0 onFirstSubmit;
    public final Function0 onSecondSubmit;
    public final int flags;

    public FormFieldsRenderer(int i, boolean z, TextFieldValue textFieldValue, TextFieldValue otherTextFieldValue, Function1 function1, Function1 otherFunction1, Function0 function0, Function0 otherFunction0, int i2) {
        this.kind = i;
        this.enabled = z;
        this.firstField = textFieldValue;
        this.secondField = otherTextFieldValue;
        this.onFirstChange = function1;
        this.onSecondChange = otherFunction1;
        this.onFirstSubmit = function0;
        this.onSecondSubmit = otherFunction0;
        this.flags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only unboxed and then ignored. The flags are re-sent through
        // updateChangedFlags with bit 0 set. The first and second fields and callbacks keep their
        // order.
        ContactFormKt.ContactForm(this.kind, this.enabled, this.firstField, this.secondField, this.onFirstChange, this.onSecondChange, this.onFirstSubmit, this.onSecondSubmit, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
