/*
 * Wraps the whole CreateCustomersMutation as an Adapter. toJson hands the writer to the mutation's
 * own serializeVariables.
 */
package graphql.customer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import customer.graphql.CreateCustomersMutation

/**
 * Writes the variables of CreateCustomersMutation; they are never read back.
 */
class CreateCustomerMultipleMutationAdapter : Adapter<CreateCustomersMutation> {
  /**
   * Any attempt to parse this type throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateCustomersMutation =
      throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateCustomersMutation) =
      value.serializeVariables(writer, customScalarAdapters)
}
