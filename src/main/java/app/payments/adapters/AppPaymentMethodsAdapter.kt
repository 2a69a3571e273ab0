package app.payments.adapters

import N6.b_2
import adyen.payment.PaymentMethodsQuery

/**
 * Declared over the whole PaymentMethodsQuery, while the object above covers only its Data.
 */
class AppPaymentMethodsAdapter : b_2<PaymentMethodsQuery>
