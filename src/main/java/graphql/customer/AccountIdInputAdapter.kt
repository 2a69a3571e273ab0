/*
 * An Apollo adapter for CreateCustomerMutation.CreateCustomer, an object whose only field is a
 * nullable Int named accountId. CreateCustomerAdapter calls it through obj().nullable().
 */
package graphql.customer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import customer.graphql.CreateCustomerMutation

object AccountIdInputAdapter : Adapter<CreateCustomerMutation.CreateCustomer> {
  val FIELD_NAMES = listOf(
    "accountId"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateCustomerMutation.CreateCustomer {
    var accountId: Int? = null

    while(true) {
      // Index 0 means the name is "accountId". Any other result ends the loop, so if the field
      // never appears, accountId stays null.
      when (reader.selectName(FIELD_NAMES)) {
        0 -> accountId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreateCustomerMutation.CreateCustomer(
       accountId = accountId
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateCustomerMutation.CreateCustomer,
  ) {
    // Only the field name and value are written here, because the obj() wrapper in
    // CreateCustomerAdapter opens and closes the object. A null accountId is written as JSON null.
    writer.name("accountId")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.accountId)
  }
}
