package app.payments.adapters

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import adyen.payment.PaymentsDetailsMutation.CreatePaymentDetails
import adyen.payment.PaymentsDetailsMutation.Data

/**
 * Entry point for PaymentsDetailsMutation.Data. It nests PaymentDetailsResultAdapter, which adds
 * resultCode and nests MerchantReferenceAdapter.
 */
internal object AppCreatePaymentDetailsAdapter : b_2<Data> {

  private val keys = listOf(
    "AdyenAppCreatePaymentDetails"
  )
  override fun a(writer: g_2, customScalarAdapters: h, value: Data) {
    writer.o0("AdyenAppCreatePaymentDetails")
    // Must use the same wrapping as b, so the written and read shapes agree.
    d_2.a(d_2.b(PaymentDetailsResultAdapter)).a(writer, customScalarAdapters, value.adyenAppCreatePaymentDetails)
  }

  override fun b(reader: f_2, customScalarAdapters: h): Data {
    var adyenAppCreatePaymentDetails: CreatePaymentDetails? = null

    while(true) {
      when(reader.h0(keys)) {
        0 -> adyenAppCreatePaymentDetails = d_2.a(d_2.b(PaymentDetailsResultAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }

    return Data(adyenAppCreatePaymentDetails)
  }
}
