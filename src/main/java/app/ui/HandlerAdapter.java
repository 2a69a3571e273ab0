package app.ui;

import kotlin.jvm.functions.Function1;

import ta.m_2;

/**
 * Only stores the phone-number callback and field; this class defines no methods of its own.
 */
public final class HandlerAdapter implements m_2.h {
    public final PhoneNumberField $holder;
    public final Function1 $onPhoneNumberChanged;

    public HandlerAdapter(Function1 onPhoneNumberChanged, PhoneNumberField phoneNumberField) {
        this.$onPhoneNumberChanged = onPhoneNumberChanged;
        this.$holder = phoneNumberField;
    }
}
