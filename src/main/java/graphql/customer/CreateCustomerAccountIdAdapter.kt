/*
 * Reads and writes CreateCustomersMutation.CreateCustomerMultiple, an object with one nullable Int
 * field, accountId. CreateCustomerMultipleAdapter applies it to each element of its list through
 * obj().nullable().
 */
package graphql.customer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import customer.graphql.CreateCustomersMutation

object CreateCustomerAccountIdAdapter : Adapter<CreateCustomersMutation.CreateCustomerMultiple> {
  val FIELD_NAMES = listOf(
    "accountId"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateCustomersMutation.CreateCustomerMultiple {
    var accountId: Int? = null

    while(true) {
      // The only name it matches is "accountId", at index 0. Any other result stops reading, and a
      // missing field gives a null accountId.
      when (reader.selectName(FIELD_NAMES)) {
        0 -> accountId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreateCustomersMutation.CreateCustomerMultiple(
       accountId = accountId
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateCustomersMutation.CreateCustomerMultiple,
  ) {
    // The caller's obj() wrapper supplies the object braces. This method adds only the "accountId"
    // entry, which may be null.
    writer.name("accountId")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.accountId)
  }
}
