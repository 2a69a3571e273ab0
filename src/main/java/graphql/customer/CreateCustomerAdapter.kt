/*
 * Reads and writes the response data of CreateCustomerMutation, which has one root field,
 * "CreateCustomer". The nested object is handed to AccountIdInputAdapter inside obj().nullable().
 * That wrapper accepts a JSON null, and it opens and closes the object that AccountIdInputAdapter
 * fills.
 */
package graphql.customer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import customer.graphql.CreateCustomerMutation

object CreateCustomerAdapter : Adapter<CreateCustomerMutation.Data> {
  val FIELD_NAMES = listOf(
    "CreateCustomer"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateCustomerMutation.Data {
    var createCustomer: CreateCustomerMutation.CreateCustomer? = null

    while(true) {
      when (reader.selectName(FIELD_NAMES)) {
        // With nullable(), {"CreateCustomer": null} gives a null createCustomer.
        // {"CreateCustomer": {"accountId": 7}} gives CreateCustomer(accountId = 7).
        0 -> createCustomer = AccountIdInputAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreateCustomerMutation.Data(
       createCustomer = createCustomer
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateCustomerMutation.Data,
  ) {
    writer.name("CreateCustomer")
    // Writes the same shape that fromJson reads, so a null createCustomer is written as JSON null.
    AccountIdInputAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.createCustomer)
  }
}
