/*
 * Serializes UpdatePaymentMutation's Data, whose one field "AdyenAppCreatePayment" passes to
 * AdyenTransactionDataAdapter and then to PaymentsAndroidResponseDetailsAdapter. This gives a
 * three-level chain: Data, then AdyenAppCreatePayment, then AdyenTransaction.
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import adyen.payment.UpdatePaymentMutation.AdyenAppCreatePayment
import adyen.payment.UpdatePaymentMutation.Data

internal object AppCreatePaymentWrapperAdapter : Adapter<Data> {

  private val keys: List<String> = listOf(
    "AdyenAppCreatePayment"
  )
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
    writer.name("AdyenAppCreatePayment")
    AdyenTransactionDataAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.AdyenAppCreatePayment)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    // Left null when the field is missing or holds JSON null; in the second case nullable()
    // returns null without calling the inner adapter.
    var adyenAppCreatePayment: AdyenAppCreatePayment? = null

    while(true) {
      when(reader.selectName(keys)) {
        0 -> adyenAppCreatePayment = AdyenTransactionDataAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return Data(adyenAppCreatePayment)
  }
}
