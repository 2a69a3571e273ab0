/*
 * Declares a class typed as an Adapter for the PaymentMethodsQuery operation.
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import adyen.payment.PaymentMethodsQuery

class AppPaymentMethodsAdapter : Adapter<PaymentMethodsQuery>
