package app.payments.adapters

import N6.b_2
import adyen.payment.PaymentMutation

/**
 * Declared over the whole PaymentMutation, while AppCreatePaymentAdapter covers only its Data.
 */
class AppCreatePaymentResponseAdapter : b_2<PaymentMutation>
