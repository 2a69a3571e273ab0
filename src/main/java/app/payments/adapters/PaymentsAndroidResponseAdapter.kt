package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.PaymentMutation.AdyenTransaction

/**
 * Innermost layer of the PaymentMutation chain; it carries only the paymentsAndroidResponse
 * string.
 */
internal object PaymentsAndroidResponseAdapter : b_2<AdyenTransaction> {

  private val keys = listOf(
    "paymentsAndroidResponse"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: AdyenTransaction) {
    writer.o0("paymentsAndroidResponse")
    d_2.f.a(writer, customScalarAdapters, value.paymentsAndroidResponse)
  }

  override fun b(reader: f_2, customScalarAdapters: h): AdyenTransaction {
    var paymentsAndroidResponse: String? = null

    // Exits on any index but 0, so a missing key yields an AdyenTransaction holding null.
    while(true) {
      when(reader.h0(keys)) {
        0 -> paymentsAndroidResponse = d_2.f.b(reader, customScalarAdapters)
        else -> break
      }
    }

    return AdyenTransaction(paymentsAndroidResponse)
  }
}
