package voucher.type

/** The subscription length a voucher is checked for: short-term (ST) or long-term (LT). */
typealias SubscriptionTerm = app.address.input.LengthTypeEnum
