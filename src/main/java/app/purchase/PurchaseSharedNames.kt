package app.purchase

/**
 * The first-generation PurchaseDetailsViewModel names the purchase flow's shared view model AccessSharedViewModel:
 * it is the built PurchaseSharedViewModel (its callers use its setState and isNewUser).
 */
typealias AccessSharedViewModel = PurchaseSharedViewModel
