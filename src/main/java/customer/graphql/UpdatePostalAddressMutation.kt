/*
 * Builds the mutation that changes a customer's postal address. serializeVariables turns the six
 * constructor values into JSON variables, and the document places them all inside a nested
 * deliveryAddress object of the UpdateCustomer input. UpdateCustomerAdapter parses the reply into
 * Data with an optional accountId. Only mailbox is optional: it is left out of the JSON when
 * Optional.Absent and sent as null when Optional.Present(null). document(), name() and id() return
 * companion constants, and equals, hashCode and toString cover all six properties.
 */
package customer.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

import graphql.customer.UpdateCustomerAdapter

/**
 * number and postalCode are strings, so values with leading zeros or letters pass through
 * unchanged. countryId is the only integer input.
 */
class UpdatePostalAddressMutation(
  val address: String,
  val number: String,
  val mailbox: Optional<String?>,
  val postalCode: String,
  val city: String,
  val countryId: Int,
) : Mutation<UpdatePostalAddressMutation.Data> {
  override fun document(): String = OPERATION_DOCUMENT

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

  override fun name(): String = OPERATION_NAME

  /**
   * Writes name/value pairs into a JSON object the caller has already opened, in constructor
   * order. mailbox is skipped when absent, so with Optional.Absent only five keys are written.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("address")
    StringAdapter.toJson(writer, customScalarAdapters, address)

    writer.name("number")
    StringAdapter.toJson(writer, customScalarAdapters, number)

    // The optional mailbox is only written when a value is present.
    if (mailbox is Optional.Present) {
      writer.name("mailbox")
      // Uses the same NullableStringAdapter.present() wrapping as the optional processToken in
      // CreateCustomersMutation, not the StringAdapter used for required strings.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          mailbox)
    }

    writer.name("postalCode")
    StringAdapter.toJson(writer, customScalarAdapters, postalCode)

    writer.name("city")
    StringAdapter.toJson(writer, customScalarAdapters, city)

    writer.name("countryId")
    // countryId is written as a JSON number through IntAdapter, matching the Int! variable type.
    IntAdapter.toJson(writer, customScalarAdapters, countryId)
  }

  /**
   * Parses the response into Data through UpdateCustomerAdapter wrapped with obj().
   */
  override fun adapter(): Adapter<Data> = UpdateCustomerAdapter.obj()

  override fun id(): String = OPERATION_ID

  /**
   * Compares all six properties. mailbox compares the Optional wrappers, so Absent and
   * Present(null) count as different.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpdatePostalAddressMutation) return false

    if (address != other.address) return false
    if (number != other.number) return false
    if (mailbox != other.mailbox) return false
    if (postalCode != other.postalCode) return false
    if (city != other.city) return false
    if (countryId != other.countryId) return false

    return true
  }

  override fun hashCode(): Int {
    var result = address.hashCode()
    result = 31 * result + number.hashCode()
    result = 31 * result + mailbox.hashCode()
    result = 31 * result + postalCode.hashCode()
    result = 31 * result + city.hashCode()
    result = 31 * result + countryId.hashCode()
    return result
  }

  override fun toString(): String {
    return "UpdatePostalAddressMutation(address=$address, number=$number, mailbox=$mailbox, postalCode=$postalCode, city=$city, countryId=$countryId)"
  }

  /**
   * Both updateCustomer and its accountId are nullable, so callers must check each level.
   */
  data class Data(
    val updateCustomer: UpdateCustomer?,
  ) : Mutation.Data {
    override fun toString(): String = "Data(UpdateCustomer=$updateCustomer)"
  }

  data class UpdateCustomer(
    val accountId: Int?,
  )

  companion object {
    const val OPERATION_ID: String = "46b07648a573d88308d548454494dd3827d3c789cde5ace516401a169dfe85c7"

    val OPERATION_NAME: String = "updatePostalAddress"

    /**
     * Every variable lands inside deliveryAddress within the UpdateCustomer input, and no other
     * customer field is sent. mailbox is the only variable declared without "!", and the selection
     * asks only for accountId.
     */
    val OPERATION_DOCUMENT: String =
        "mutation updatePostalAddress(\$address: String!, \$number: String!, \$mailbox: String, \$postalCode: String!, \$city: String!, \$countryId: Int!) { UpdateCustomer(input: { deliveryAddress: { address: \$address number: \$number mailbox: \$mailbox postalCode: \$postalCode city: \$city countryId: \$countryId }  } ) { accountId } }"
  }
}
