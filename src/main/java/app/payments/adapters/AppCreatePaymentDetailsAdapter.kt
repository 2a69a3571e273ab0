/*
 * Converts the Data of PaymentsDetailsMutation by reading and writing its single nullable
 * AdyenAppCreatePaymentDetails object through PaymentDetailsResultAdapter, which in turn handles
 * the transaction and the result code.
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import adyen.payment.PaymentsDetailsMutation.AdyenAppCreatePaymentDetails
import adyen.payment.PaymentsDetailsMutation.Data

internal object AppCreatePaymentDetailsAdapter : Adapter<Data> {

  private val keys = listOf(
    "AdyenAppCreatePaymentDetails"
  )
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
    writer.name("AdyenAppCreatePaymentDetails")
    // nullable() writes JSON null for a null value; otherwise obj() opens an object and
    // PaymentDetailsResultAdapter fills in its two fields.
    PaymentDetailsResultAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.AdyenAppCreatePaymentDetails)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var adyenAppCreatePaymentDetails: AdyenAppCreatePaymentDetails? = null

    while(true) {
      when(reader.selectName(keys)) {
        // Index 0 is the only match, and the loop ends on any other result.
        0 -> adyenAppCreatePaymentDetails = PaymentDetailsResultAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return Data(adyenAppCreatePaymentDetails)
  }
}
