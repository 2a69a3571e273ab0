/*
 * Serializes the top-level Data of PaymentMutation. It has one field, "AdyenAppCreatePayment",
 * spelled with a capital A and matched exactly, and AdyenTransactionAdapter handles that field's
 * object.
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import adyen.payment.PaymentMutation.AdyenAppCreatePayment
import adyen.payment.PaymentMutation.Data

internal object AppCreatePaymentAdapter : Adapter<Data> {

  private val keys = listOf(
    "AdyenAppCreatePayment"
  )
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
    // Only the field is written here, not surrounding braces, while the nested value is enclosed
    // in an object by obj().
    writer.name("AdyenAppCreatePayment")
    AdyenTransactionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.AdyenAppCreatePayment)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var adyenAppCreatePayment: AdyenAppCreatePayment? = null

    while(true) {
      when(reader.selectName(keys)) {
        0 -> adyenAppCreatePayment = AdyenTransactionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // A missing or null field yields Data with a null AdyenAppCreatePayment rather than an error.
    return Data(adyenAppCreatePayment)
  }
}
