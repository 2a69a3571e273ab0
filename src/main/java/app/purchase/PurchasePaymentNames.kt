package app.purchase

/** The payment step's view model, as voucherCodeHandler reads it. */
internal fun PurchasePaymentFragment.getViewModel5(): PurchasePaymentViewModel = viewModel
