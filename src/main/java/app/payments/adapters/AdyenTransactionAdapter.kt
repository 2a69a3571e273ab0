package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.PaymentMutation.AdyenTransaction
import adyen.payment.PaymentMutation.CreatePayment

/**
 * Middle layer: CreatePayment wraps an AdyenTransaction, which PaymentsAndroidResponseAdapter
 * handles.
 */
internal object AdyenTransactionAdapter : b_2<CreatePayment> {

  private val keys = listOf(
    "adyenTransaction"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: CreatePayment) {
    writer.o0("adyenTransaction")
    // Uses the same wrapping as b, so the written and read shapes agree.
    d_2.a(d_2.b(PaymentsAndroidResponseAdapter)).a(writer, customScalarAdapters, value.adyenTransaction)
  }

  override fun b(reader: f_2, customScalarAdapters: h): CreatePayment {
    var adyenTransaction: AdyenTransaction? = null

    // Index 0 is the only field. Anything else stops reading, and adyenTransaction stays null if
    // it never appears.
    while(true) {
      when(reader.h0(keys)) {
        0 -> adyenTransaction = d_2.a(d_2.b(PaymentsAndroidResponseAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreatePayment(adyenTransaction)
  }
}
