/*
 * Exposes UpdatePostalAddressMutation as an Adapter. Writing delegates to the mutation's
 * serializeVariables.
 */
package graphql.customer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import customer.graphql.UpdatePostalAddressMutation

/**
 * Writes the variables of UpdatePostalAddressMutation; they are never read back.
 */
class UpdateCustomerMutationAdapter : Adapter<UpdatePostalAddressMutation> {
  /**
   * This always throws IllegalStateException, so the adapter can only serialize, never parse.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdatePostalAddressMutation =
      throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdatePostalAddressMutation) =
      value.serializeVariables(writer, customScalarAdapters)
}
