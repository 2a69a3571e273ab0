/*
 * Converts PaymentsDetailsMutation's AdyenAppCreatePaymentDetails, which holds a nested
 * adyenTransaction object and a nullable resultCode string. The nested object is handed to
 * MerchantReferenceAdapter. Both fields are written in key order, and reading accepts them in
 * either order.
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import adyen.payment.PaymentsDetailsMutation.AdyenTransaction
import adyen.payment.PaymentsDetailsMutation.AdyenAppCreatePaymentDetails

internal object PaymentDetailsResultAdapter : Adapter<AdyenAppCreatePaymentDetails> {

  /**
   * Each key's position is its branch number in fromJson: 0 for adyenTransaction and 1 for
   * resultCode.
   */
  private val keys = listOf(
    "adyenTransaction",
    "resultCode"
  )
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AdyenAppCreatePaymentDetails) {
    writer.name("adyenTransaction")
    MerchantReferenceAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.adyenTransaction)
    writer.name("resultCode")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.resultCode)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenAppCreatePaymentDetails {
    var adyenTransaction: AdyenTransaction? = null
    var resultCode: String? = null

    while(true) {
      when(reader.selectName(keys)) {
        0 -> adyenTransaction = MerchantReferenceAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // For example, {"resultCode":"X"} takes this branch once; then selectName returns a
        // non-matching result and the loop exits, leaving adyenTransaction null.
        1 -> resultCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return AdyenAppCreatePaymentDetails(
      adyenTransaction = adyenTransaction,
      resultCode = resultCode
    )
  }
}
