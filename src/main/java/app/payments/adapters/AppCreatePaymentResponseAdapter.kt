/*
 * Declares a class typed as an Adapter for the whole PaymentMutation operation.
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import adyen.payment.PaymentMutation

class AppCreatePaymentResponseAdapter : Adapter<PaymentMutation>
