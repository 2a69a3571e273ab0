/*
 * Reads and writes the response data of CreateCustomersMutation. Its root field
 * "CreateCustomerMultiple" holds a list. Each element is parsed by CreateCustomerAccountIdAdapter,
 * and the chain obj().nullable().list().nullable() allows both the whole list and each element to
 * be null.
 */
package graphql.customer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import customer.graphql.CreateCustomersMutation

object CreateCustomerMultipleAdapter : Adapter<CreateCustomersMutation.Data> {
  val FIELD_NAMES = listOf(
    "CreateCustomerMultiple"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateCustomersMutation.Data {
    var createCustomerMultiple: List<CreateCustomersMutation.CreateCustomerMultiple?>? = null

    while(true) {
      when (reader.selectName(FIELD_NAMES)) {
        // For example, {"CreateCustomerMultiple": [{"accountId": 5}, null]} gives a two-element
        // list: CreateCustomerMultiple(accountId = 5) and null. {"CreateCustomerMultiple": null}
        // gives a null list.
        0 -> 
        createCustomerMultiple = CreateCustomerAccountIdAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreateCustomersMutation.Data(
       createCustomerMultiple = createCustomerMultiple
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateCustomersMutation.Data,
  ) {
    writer.name("CreateCustomerMultiple")
    // The same adapter chain is used as in fromJson, so null elements and a null list are written
    // back as JSON nulls.
    CreateCustomerAccountIdAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.createCustomerMultiple)
  }
}
