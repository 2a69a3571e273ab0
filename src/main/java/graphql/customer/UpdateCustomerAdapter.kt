/*
 * Reads and writes the response data of UpdatePostalAddressMutation. The one root field is named
 * "UpdateCustomer". The nested object is delegated to UpdateCustomerAccountIdAdapter wrapped in
 * obj().nullable(), which handles the object braces and lets the whole field be JSON null.
 */
package graphql.customer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import customer.graphql.UpdatePostalAddressMutation

object UpdateCustomerAdapter : Adapter<UpdatePostalAddressMutation.Data> {
  val FIELD_NAMES = listOf(
    "UpdateCustomer"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      UpdatePostalAddressMutation.Data {
    var updateCustomer: UpdatePostalAddressMutation.UpdateCustomer? = null

    while(true) {
      when (reader.selectName(FIELD_NAMES)) {
        // {"UpdateCustomer": null} gives a null updateCustomer. {"UpdateCustomer": {"accountId":
        // 3}} gives UpdateCustomer(accountId = 3).
        0 -> updateCustomer = UpdateCustomerAccountIdAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return UpdatePostalAddressMutation.Data(
       updateCustomer = updateCustomer
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UpdatePostalAddressMutation.Data,
  ) {
    writer.name("UpdateCustomer")
    // Mirrors fromJson, so a null updateCustomer is written as JSON null under "UpdateCustomer".
    UpdateCustomerAccountIdAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.updateCustomer)
  }
}
