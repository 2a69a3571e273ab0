package app.purchase

/**
 * PurchaseDetailsViewModel names the purchase flow's shared view model AccessSharedViewModel: it is
 * PurchaseSharedViewModel (its callers use its setState and isNewUser).
 */
typealias AccessSharedViewModel = PurchaseSharedViewModel
