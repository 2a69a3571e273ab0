package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.PaymentsDetailsMutation.AdyenTransaction
import adyen.payment.PaymentsDetailsMutation.CreatePaymentDetails

internal object PaymentDetailsResultAdapter : b_2<CreatePaymentDetails> {

  /**
   * List order sets the indices: 0 is adyenTransaction and 1 is resultCode. Reordering the list
   * needs matching when branches.
   */
  private val keys = listOf(
    "adyenTransaction",
    "resultCode"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: CreatePaymentDetails) {
    writer.o0("adyenTransaction")
    // b uses the same wrapping around MerchantReferenceAdapter, so both directions agree.
    d_2.a(d_2.b(MerchantReferenceAdapter)).a(writer, customScalarAdapters, value.adyenTransaction)
    writer.o0("resultCode")
    d_2.f.a(writer, customScalarAdapters, value.resultCode)
  }

  override fun b(reader: f_2, customScalarAdapters: h): CreatePaymentDetails {
    var adyenTransaction: AdyenTransaction? = null
    var resultCode: String? = null

    // Fields are matched by name, so either input order works. Each absent field stays null.
    while(true) {
      when(reader.h0(keys)) {
        0 -> adyenTransaction = d_2.a(d_2.b(MerchantReferenceAdapter)).b(reader, customScalarAdapters)
        1 -> resultCode = d_2.f.b(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreatePaymentDetails(
      adyenTransaction = adyenTransaction,
      resultCode = resultCode
    )
  }
}
