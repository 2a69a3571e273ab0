/*
 * Checks the phone number once, at construction. A non-empty string that wholly matches
 * PHONE_NUMBER_PATTERN is Valid. Anything else, an empty string included, is Invalid with the
 * checkout phone error.
 */
package zenlerio

import patterns.PhoneNumberPatterns
import validation.ValidatedValue
import validation.ValidationOutcome
import validation.Validator

internal class PhoneNumberValidator(mobilePhoneNumber: String) : Validator {
    override val validationResult: ValidatedValue<String> =
        if (mobilePhoneNumber.length > 0 && PhoneNumberPatterns.PHONE_NUMBER_PATTERN.matcher(mobilePhoneNumber).matches())
            ValidatedValue(mobilePhoneNumber, ValidationOutcome.Valid)
        else
            ValidatedValue(
                mobilePhoneNumber,
                ValidationOutcome.Invalid(R.string.checkout_phone_error, false)
            )
}
