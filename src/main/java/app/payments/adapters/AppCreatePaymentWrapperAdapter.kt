package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.UpdatePaymentMutation.CreatePayment
import adyen.payment.UpdatePaymentMutation.Data

/**
 * Entry point for UpdatePaymentMutation.Data. It shares the "AdyenAppCreatePayment" key with
 * AppCreatePaymentAdapter but uses different nested types.
 */
internal object AppCreatePaymentWrapperAdapter : b_2<Data> {

  private val keys: List<String> = listOf(
    "AdyenAppCreatePayment"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: Data) {
    writer.o0("AdyenAppCreatePayment")
    d_2.a(d_2.b(AdyenTransactionDataAdapter)).a(writer, customScalarAdapters, value.adyenAppCreatePayment)
  }

  override fun b(reader: f_2, customScalarAdapters: h): Data {
    var adyenAppCreatePayment: CreatePayment? = null

    // Stops at the first index other than 0; a repeated key keeps its last value.
    while(true) {
      when(reader.h0(keys)) {
        0 -> adyenAppCreatePayment = d_2.a(d_2.b(AdyenTransactionDataAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }

    return Data(adyenAppCreatePayment)
  }
}
