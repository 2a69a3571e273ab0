/*
 * Builds the mutation that creates several customer accounts in one request. serializeVariables
 * writes the five constructor values as JSON variables. The CreateCustomerMultiple list comes back
 * through CreateCustomerMultipleAdapter into Data. document(), name() and id() return companion
 * constants shared by every instance. processToken is the only optional input, and equals,
 * hashCode and toString all cover the same five properties.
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

import app.address.input.CustomerLanguageEnum
import graphql.customer.CreateCustomerMultipleAdapter

class CreateCustomersMutation(
  val additionalAccounts: Int,
  val email: String,
  val communicationLanguage: CustomerLanguageEnum,
  val phone: String,
  val processToken: Optional<String?>,
) : Mutation<CreateCustomersMutation.Data> {
  override fun document(): String = OPERATION_DOCUMENT

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

  override fun name(): String = OPERATION_NAME

  /**
   * Same writer contract as the single-customer mutation: no object delimiters are written here,
   * so the caller must have opened the object. Pairs come out in constructor order with
   * processToken last, and that key is omitted entirely when it is Optional.Absent.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("additionalAccounts")
    IntAdapter.toJson(writer, customScalarAdapters, additionalAccounts)

    writer.name("email")
    StringAdapter.toJson(writer, customScalarAdapters, email)

    writer.name("communicationLanguage")
    writer.value(communicationLanguage.rawValue)

    writer.name("phone")
    StringAdapter.toJson(writer, customScalarAdapters, phone)

    // The optional process token is only written when a value is present.
    if (processToken is Optional.Present) {
      writer.name("processToken")
      // present() unwraps Optional.Present and writes the string, or JSON null for
      // Optional.Present(null). This lets a caller send an explicit null token as distinct from
      // leaving the token out.
      NullableStringAdapter.present()
          .toJson(writer, customScalarAdapters, processToken)
    }
  }

  /**
   * The response is parsed by CreateCustomerMultipleAdapter wrapped in obj() into the Data
   * declared below.
   */
  override fun adapter(): Adapter<Data> = CreateCustomerMultipleAdapter.obj()

  override fun id(): String = OPERATION_ID

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CreateCustomersMutation) return false

    if (additionalAccounts != other.additionalAccounts) return false
    if (email != other.email) return false
    if (communicationLanguage != other.communicationLanguage) return false
    if (phone != other.phone) return false
    if (processToken != other.processToken) return false

    return true
  }

  /**
   * Uses the same multiply-by-31 folding over the same field order as equals; keep both lists in
   * step when adding a property.
   */
  override fun hashCode(): Int {
    var result = additionalAccounts.hashCode()
    result = 31 * result + email.hashCode()
    result = 31 * result + communicationLanguage.hashCode()
    result = 31 * result + phone.hashCode()
    result = 31 * result + processToken.hashCode()
    return result
  }

  override fun toString(): String {
    return "CreateCustomersMutation(additionalAccounts=$additionalAccounts, email=$email, communicationLanguage=$communicationLanguage, phone=$phone, processToken=$processToken)"
  }

  data class CreateCustomerMultiple(
    val accountId: Int?,
  )

  /**
   * Both the list and each element are nullable, so a reader faces three null cases: no list at
   * all, a null entry, and an entry whose accountId is null.
   */
  data class Data(
    val createCustomerMultiple: List<CreateCustomerMultiple?>?,
  ) : Mutation.Data {
    override fun toString(): String = "Data(CreateCustomerMultiple=$createCustomerMultiple)"
  }

  companion object {
    const val OPERATION_ID: String = "6fe0566541efab83d70dc9e46c414d03b1591319ec881b3eeaed1ddc35b8deae"

    val OPERATION_NAME: String = "createCustomers"

    /**
     * additionalAccounts, communicationLanguage, email and phone go into the input object, while
     * processToken is a separate argument. Unlike createCustomer, email is bound only to email and
     * not also to a username field. The selection asks only for accountId of each list element.
     */
    val OPERATION_DOCUMENT: String =
        "mutation createCustomers(\$additionalAccounts: Int!, \$email: String!, \$communicationLanguage: CustomerLanguageEnum!, \$phone: String!, \$processToken: String) { CreateCustomerMultiple(input: { additionalAccounts: \$additionalAccounts communicationLanguage: \$communicationLanguage email: \$email phone: \$phone } , processToken: \$processToken) { accountId } }"
  }
}
