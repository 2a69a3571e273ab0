package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.UpdatePaymentMutation.AdyenTransaction

/**
 * Twin of PaymentsAndroidResponseAdapter for UpdatePaymentMutation.AdyenTransaction; the types
 * differ, so the two adapters are not interchangeable.
 */
internal object PaymentsAndroidResponseDetailsAdapter : b_2<AdyenTransaction> {

  private val keys: List<String> = listOf(
    "paymentsAndroidResponse"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: AdyenTransaction) {
    writer.o0("paymentsAndroidResponse")
    d_2.f.a(writer, customScalarAdapters, value.paymentsAndroidResponse)
  }

  override fun b(reader: f_2, customScalarAdapters: h): AdyenTransaction {
    var paymentsAndroidResponse: String? = null

    // Exits on any index but 0, and a missing key leaves paymentsAndroidResponse null.
    while(true) {
      when(reader.h0(keys)) {
        0 -> paymentsAndroidResponse = d_2.f.b(reader, customScalarAdapters)
        else -> break
      }
    }

    return AdyenTransaction(paymentsAndroidResponse)
  }
}
