/*
 * Adapts the whole CreateCustomerMutation. toJson lets the mutation write its own variables
 * through serializeVariables.
 */
package graphql.customer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import customer.graphql.CreateCustomerMutation

/**
 * Writes the variables of CreateCustomerMutation; they are never read back.
 */
class CreateCustomerMutationAdapter : Adapter<CreateCustomerMutation> {
  /**
   * Always throws IllegalStateException, because this type only appears as input.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateCustomerMutation =
      throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateCustomerMutation) =
      value.serializeVariables(writer, customScalarAdapters)
}
