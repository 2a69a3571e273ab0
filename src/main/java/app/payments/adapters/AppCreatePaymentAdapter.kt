package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.PaymentMutation.CreatePayment
import adyen.payment.PaymentMutation.Data

/**
 * Entry point for PaymentMutation.Data. It nests AdyenTransactionAdapter, which in turn nests
 * PaymentsAndroidResponseAdapter.
 */
internal object AppCreatePaymentAdapter : b_2<Data> {

  private val keys = listOf(
    "AdyenAppCreatePayment"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: Data) {
    writer.o0("AdyenAppCreatePayment")
    d_2.a(d_2.b(AdyenTransactionAdapter)).a(writer, customScalarAdapters, value.adyenAppCreatePayment)
  }

  override fun b(reader: f_2, customScalarAdapters: h): Data {
    var adyenAppCreatePayment: CreatePayment? = null

    // Stops at the first index other than 0; for a repeated key, the last value read wins.
    while(true) {
      when(reader.h0(keys)) {
        0 -> adyenAppCreatePayment = d_2.a(d_2.b(AdyenTransactionAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }

    return Data(adyenAppCreatePayment)
  }
}
