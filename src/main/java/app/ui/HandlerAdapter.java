package app.ui;

import kotlin.jvm.functions.Function1;

import com.hbb20.CountryCodePicker;

/**
 * Reports the phone number again when another country is picked, as TextChangedListener does on typing.
 */
public final class HandlerAdapter implements CountryCodePicker.OnCountryChangeListener {
    public final PhoneNumberField $holder;
    public final Function1 $onPhoneNumberChanged;

    public HandlerAdapter(Function1 onPhoneNumberChanged, PhoneNumberField phoneNumberField) {
        this.$onPhoneNumberChanged = onPhoneNumberChanged;
        this.$holder = phoneNumberField;
    }

    @Override
    public final void onCountrySelected() {
        new TextChangedListener($onPhoneNumberChanged, $holder).invoke("");
    }
}
