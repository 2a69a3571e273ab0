/*
 * Reads and writes PaymentMethodsQuery's Data, whose only field, "AdyenAppPaymentMethodsString",
 * is a nullable string rather than an object, so no obj() wrapper appears.
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import adyen.payment.PaymentMethodsQuery

internal object AppPaymentMethodsStringAdapter : Adapter<PaymentMethodsQuery.Data> {

  private val keys = listOf(
    "AdyenAppPaymentMethodsString"
  )
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PaymentMethodsQuery.Data) {
    writer.name("AdyenAppPaymentMethodsString")
    // NullableStringAdapter writes JSON null when the value is null, so the key is written in both
    // cases.
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.AdyenAppPaymentMethodsString)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PaymentMethodsQuery.Data {
    var adyenAppPaymentMethodsString: String? = null

    while(true) {
      when(reader.selectName(keys)) {
        // The string is stored as received, and this adapter does not parse its contents.
        0 -> adyenAppPaymentMethodsString = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return PaymentMethodsQuery.Data(adyenAppPaymentMethodsString)
  }
}
