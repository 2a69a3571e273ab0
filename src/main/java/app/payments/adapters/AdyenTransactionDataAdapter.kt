package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.UpdatePaymentMutation.AdyenTransaction
import adyen.payment.UpdatePaymentMutation.CreatePayment

/**
 * CreatePayment for UpdatePaymentMutation. It has the same shape as AdyenTransactionAdapter but is
 * bound to this mutation's own types.
 */
internal object AdyenTransactionDataAdapter : b_2<CreatePayment> {

  private val keys: List<String> = listOf(
    "adyenTransaction"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: CreatePayment) {
    writer.o0("adyenTransaction")
    d_2.a(d_2.b(PaymentsAndroidResponseDetailsAdapter)).a(writer, customScalarAdapters, value.adyenTransaction)
  }

  override fun b(reader: f_2, customScalarAdapters: h): CreatePayment {
    var adyenTransaction: AdyenTransaction? = null

    // Index 0 is the only field. Anything else ends the loop, and adyenTransaction stays null if
    // it never appears.
    while(true) {
      when(reader.h0(keys)) {
        0 -> adyenTransaction = d_2.a(d_2.b(PaymentsAndroidResponseDetailsAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreatePayment(adyenTransaction)
  }
}
