/*
 * Converts PaymentMutation's AdyenTransaction, a single nullable string named
 * paymentsAndroidResponse, to and from JSON. AdyenTransactionAdapter reaches it through obj() and
 * nullable().
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import adyen.payment.PaymentMutation.AdyenTransaction

internal object PaymentsAndroidResponseAdapter : Adapter<AdyenTransaction> {

  private val keys = listOf(
    "paymentsAndroidResponse"
  )
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AdyenTransaction) {
    writer.name("paymentsAndroidResponse")
    // The string is written as a JSON string value, not as nested JSON, so any structure inside it
    // stays opaque to this adapter.
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.paymentsAndroidResponse)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenTransaction {
    var paymentsAndroidResponse: String? = null

    while(true) {
      when(reader.selectName(keys)) {
        0 -> paymentsAndroidResponse = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The value is null when the key is absent or holds JSON null.
    return AdyenTransaction(paymentsAndroidResponse)
  }
}
