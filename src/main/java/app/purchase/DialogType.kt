package app.purchase

/**
 * Where the voucher of the payment step stands: none entered, checked and applied, checked but waiting for the
 * customer to accept a pass length other than the chosen one, or not offered because several passes are bought.
 */
enum class DialogType { None, Validated, ConfirmationNeeded, DisabledByMultiPurchase }
