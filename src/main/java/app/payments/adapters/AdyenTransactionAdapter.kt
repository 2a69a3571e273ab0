/*
 * Converts the AdyenAppCreatePayment object of PaymentMutation to and from JSON. It holds a single
 * nullable adyenTransaction field, whose contents are handed to PaymentsAndroidResponseAdapter.
 */
package app.payments.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import adyen.payment.PaymentMutation.AdyenTransaction
import adyen.payment.PaymentMutation.AdyenAppCreatePayment

/**
 * Middle layer: AdyenAppCreatePayment wraps an AdyenTransaction, which PaymentsAndroidResponseAdapter
 * handles.
 */
internal object AdyenTransactionAdapter : Adapter<AdyenAppCreatePayment> {

  /**
   * These are the names fromJson recognizes, and a name's index in this list is its branch number
   * in the when below.
   */
  private val keys = listOf(
    "adyenTransaction"
  )
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AdyenAppCreatePayment) {
    writer.name("adyenTransaction")
    // obj() adds the braces around the nested fields, and nullable() writes JSON null when
    // adyenTransaction is null, so the name is always written.
    PaymentsAndroidResponseAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.adyenTransaction)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenAppCreatePayment {
    var adyenTransaction: AdyenTransaction? = null

    while(true) {
      when(reader.selectName(keys)) {
        0 -> adyenTransaction = PaymentsAndroidResponseAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return AdyenAppCreatePayment(adyenTransaction)
  }
}
