package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.PaymentMethodsQuery

/**
 * Reads and writes PaymentMethodsQuery.Data as the single "AdyenAppPaymentMethodsString" string
 * field.
 */
internal object AppPaymentMethodsStringAdapter : b_2<PaymentMethodsQuery.Data> {

  private val keys = listOf(
    "AdyenAppPaymentMethodsString"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: PaymentMethodsQuery.Data) {
    writer.o0("AdyenAppPaymentMethodsString")
    d_2.f.a(writer, customScalarAdapters, value.adyenAppPaymentMethodsString)
  }

  override fun b(reader: f_2, customScalarAdapters: h): PaymentMethodsQuery.Data {
    var adyenAppPaymentMethodsString: String? = null

    // Any index but 0 ends the loop. An absent key leaves the value null, and a repeated key keeps
    // its last value.
    while(true) {
      when(reader.h0(keys)) {
        0 -> adyenAppPaymentMethodsString = d_2.f.b(reader, customScalarAdapters)
        else -> break
      }
    }

    return PaymentMethodsQuery.Data(adyenAppPaymentMethodsString)
  }
}
