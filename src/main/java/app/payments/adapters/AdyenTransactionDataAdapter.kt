/*
 * Reads and writes the UpdatePaymentMutation AdyenAppCreatePayment object. Its one nullable field,
 * adyenTransaction, is handed to PaymentsAndroidResponseDetailsAdapter wrapped in obj() and
 * nullable().
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import adyen.payment.UpdatePaymentMutation.AdyenTransaction
import adyen.payment.UpdatePaymentMutation.AdyenAppCreatePayment

/**
 * AdyenAppCreatePayment for UpdatePaymentMutation. It has the same shape as AdyenTransactionAdapter but is
 * bound to this mutation's own types.
 */
internal object AdyenTransactionDataAdapter : Adapter<AdyenAppCreatePayment> {

  private val keys: List<String> = listOf(
    "adyenTransaction"
  )
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AdyenAppCreatePayment) {
    writer.name("adyenTransaction")
    PaymentsAndroidResponseDetailsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.adyenTransaction)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenAppCreatePayment {
    // This stays null if the key is absent from the JSON, and a repeated key leaves the last value
    // read.
    var adyenTransaction: AdyenTransaction? = null

    while(true) {
      // selectName yields 0 for "adyenTransaction", and any other result, including the end of the
      // object, breaks the loop.
      when(reader.selectName(keys)) {
        0 -> adyenTransaction = PaymentsAndroidResponseDetailsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return AdyenAppCreatePayment(adyenTransaction)
  }
}
