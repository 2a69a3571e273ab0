/*
 * Converts PaymentsDetailsMutation's AdyenTransaction, which carries one nullable string,
 * merchantReference. PaymentDetailsResultAdapter calls it for its adyenTransaction field through
 * obj() and nullable().
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import adyen.payment.PaymentsDetailsMutation.AdyenTransaction

internal object MerchantReferenceAdapter : Adapter<AdyenTransaction> {

  private val keys = listOf(
    "merchantReference"
  )
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AdyenTransaction) {
    // Writes fields only, and the enclosing braces come from the obj() wrapper the caller applies.
    writer.name("merchantReference")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.merchantReference)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenTransaction {
    var merchantReference: String? = null

    while(true) {
      when(reader.selectName(keys)) {
        0 -> merchantReference = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // An empty JSON object gives an AdyenTransaction whose merchantReference is null, since the
    // loop exits on the first selectName call.
    return AdyenTransaction(merchantReference)
  }
}
