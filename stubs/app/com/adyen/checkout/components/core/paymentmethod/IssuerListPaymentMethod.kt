// Stand-in for Adyen components-core's IssuerListPaymentMethod and the issuer-list methods the app names
// (iDEAL, entercash, online banking PL and CZ): a method whose input is the chosen bank.
package com.adyen.checkout.components.core.paymentmethod

abstract class IssuerListPaymentMethod : PaymentMethodDetails() {
    abstract var issuer: String?
}

class IdealPaymentMethod(override var type: String? = "ideal", override var issuer: String? = null) : IssuerListPaymentMethod()

class EntercashPaymentMethod(override var type: String? = "entercash", override var issuer: String? = null) : IssuerListPaymentMethod()

class OnlineBankingPLPaymentMethod(override var type: String? = "onlineBanking_PL", override var issuer: String? = null) : IssuerListPaymentMethod()

class OnlineBankingCZPaymentMethod(override var type: String? = "onlineBanking_CZ", override var issuer: String? = null) : IssuerListPaymentMethod()
