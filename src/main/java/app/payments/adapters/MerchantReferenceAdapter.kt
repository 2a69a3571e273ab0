package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.PaymentsDetailsMutation.AdyenTransaction

/**
 * Innermost layer of the PaymentsDetailsMutation chain; it carries only merchantReference.
 */
internal object MerchantReferenceAdapter : b_2<AdyenTransaction> {

  private val keys = listOf(
    "merchantReference"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: AdyenTransaction) {
    writer.o0("merchantReference")
    d_2.f.a(writer, customScalarAdapters, value.merchantReference)
  }

  override fun b(reader: f_2, customScalarAdapters: h): AdyenTransaction {
    var merchantReference: String? = null

    // Any index but 0 ends reading, and merchantReference stays null if its key never appears.
    while(true) {
      when(reader.h0(keys)) {
        0 -> merchantReference = d_2.f.b(reader, customScalarAdapters)
        else -> break
      }
    }

    return AdyenTransaction(merchantReference)
  }
}
