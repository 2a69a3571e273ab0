/*
 * Builds the Apollo Kotlin mutation that creates one customer account. Each constructor property
 * is one GraphQL variable, and serializeVariables writes them as JSON name/value pairs in
 * declaration order. adapter() hands the response to CreateCustomerAdapter, which builds a Data
 * holding an optional CreateCustomer with a nullable accountId. document(), name() and id() return
 * fixed companion constants, so every instance sends the same operation text and differs only in
 * its variables. equals, hashCode and toString cover all twelve constructor properties, so two
 * instances built from equal inputs compare equal.
 */
package customer.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

import adapters.AddressDetailsInputAdapter
import app.address.input.AddressDetailsInputModel
import app.address.input.CustomerLanguageEnum
import app.address.input.LengthTypeEnum
import graphql.customer.CreateCustomerAdapter

/**
 * Every property except deliveryAddress is required. deliveryAddress is wrapped in Optional so a
 * caller can either leave it out entirely (Optional.Absent) or send an explicit null
 * (Optional.Present(null)).
 */
class CreateCustomerMutation(
  val email: String,
  val password: String,
  val subscriptionLengthType: LengthTypeEnum,
  val firstName: String,
  val lastName: String,
  val birthDate: String,
  val communicationLanguage: CustomerLanguageEnum,
  val phone: String,
  val deliveryAddress: Optional<AddressDetailsInputModel?>,
  val newsAllowed: Boolean,
  val advertisingAllowed: Boolean,
  val processToken: String,
) : Mutation<CreateCustomerMutation.Data> {
  /**
   * The returned text binds $email twice, to both username and email inside the input object, so
   * the single email property fills both server fields.
   */
  override fun document(): String = OPERATION_DOCUMENT

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

  override fun name(): String = OPERATION_NAME

  /**
   * Writes only name/value pairs and never beginObject or endObject, so it must be called with the
   * writer already inside an open JSON object. Each name() call must be followed by exactly one
   * value before the next name. Pairs come out in constructor order, and deliveryAddress is
   * skipped when absent.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("email")
    StringAdapter.toJson(writer, customScalarAdapters, email)

    writer.name("password")
    StringAdapter.toJson(writer, customScalarAdapters, password)

    writer.name("subscriptionLengthType")
    // Enums bypass an adapter and are written as their rawValue string, which has to be a valid
    // value of the LengthTypeEnum! variable type declared in the document.
    writer.value(subscriptionLengthType.rawValue)

    writer.name("firstName")
    StringAdapter.toJson(writer, customScalarAdapters, firstName)

    writer.name("lastName")
    StringAdapter.toJson(writer, customScalarAdapters, lastName)

    writer.name("birthDate")
    StringAdapter.toJson(writer, customScalarAdapters, birthDate)

    writer.name("communicationLanguage")
    writer.value(communicationLanguage.rawValue)

    writer.name("phone")
    StringAdapter.toJson(writer, customScalarAdapters, phone)

    // The optional delivery address is only written when a value is present.
    if (deliveryAddress is Optional.Present) {
      writer.name("deliveryAddress")
      // present() unwraps the Optional.Present and nullable() writes JSON null for a null value,
      // while obj() wraps AddressDetailsInputAdapter for a non-null object. So
      // Optional.Present(null) produces "deliveryAddress": null, while Optional.Absent produces no
      // key at all.
      AddressDetailsInputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, deliveryAddress)
    }

    writer.name("newsAllowed")
    BooleanAdapter.toJson(writer, customScalarAdapters, newsAllowed)

    writer.name("advertisingAllowed")
    BooleanAdapter.toJson(writer, customScalarAdapters, advertisingAllowed)

    writer.name("processToken")
    StringAdapter.toJson(writer, customScalarAdapters, processToken)
  }

  /**
   * Response parsing is delegated to CreateCustomerAdapter wrapped with obj(), yielding the Data
   * type declared below.
   */
  override fun adapter(): Adapter<Data> = CreateCustomerAdapter.obj()

  /**
   * Returns a fixed constant, the same for every instance regardless of its variables.
   */
  override fun id(): String = OPERATION_ID

  /**
   * Compares all twelve properties by value. deliveryAddress compares the Optional wrappers, so
   * Absent and Present(null) are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CreateCustomerMutation) return false

    if (email != other.email) return false
    if (password != other.password) return false
    if (subscriptionLengthType != other.subscriptionLengthType) return false
    if (firstName != other.firstName) return false
    if (lastName != other.lastName) return false
    if (birthDate != other.birthDate) return false
    if (communicationLanguage != other.communicationLanguage) return false
    if (phone != other.phone) return false
    if (deliveryAddress != other.deliveryAddress) return false
    if (newsAllowed != other.newsAllowed) return false
    if (advertisingAllowed != other.advertisingAllowed) return false
    if (processToken != other.processToken) return false

    return true
  }

  /**
   * Folds each property hash in the same order as equals, multiplying by 31 each step and wrapping
   * on Int overflow. For example, two fields hashing to 1 and 2 give 31 * 1 + 2 = 33. Any property
   * added to equals must also be added here so equal objects keep hashing alike.
   */
  override fun hashCode(): Int {
    var result = email.hashCode()
    result = 31 * result + password.hashCode()
    result = 31 * result + subscriptionLengthType.hashCode()
    result = 31 * result + firstName.hashCode()
    result = 31 * result + lastName.hashCode()
    result = 31 * result + birthDate.hashCode()
    result = 31 * result + communicationLanguage.hashCode()
    result = 31 * result + phone.hashCode()
    result = 31 * result + deliveryAddress.hashCode()
    result = 31 * result + newsAllowed.hashCode()
    result = 31 * result + advertisingAllowed.hashCode()
    result = 31 * result + processToken.hashCode()
    return result
  }

  override fun toString(): String {
    return "CreateCustomerMutation(email=$email, password=$password, subscriptionLengthType=$subscriptionLengthType, firstName=$firstName, lastName=$lastName, birthDate=$birthDate, communicationLanguage=$communicationLanguage, phone=$phone, deliveryAddress=$deliveryAddress, newsAllowed=$newsAllowed, advertisingAllowed=$advertisingAllowed, processToken=$processToken)"
  }

  /**
   * Holds only accountId because that is the sole field the document selects. It is nullable, so a
   * returned object may still lack an id.
   */
  data class CreateCustomer(
    val accountId: Int?,
  )

  /**
   * createCustomer is nullable as well, so readers must check both levels before using accountId.
   */
  data class Data(
    val createCustomer: CreateCustomer?,
  ) : Mutation.Data {
    override fun toString(): String = "Data(CreateCustomer=$createCustomer)"
  }

  companion object {
    const val OPERATION_ID: String = "a1051b33d036f9e9c843f04c3492640cb1bbe78a61d0736b56b8400ecb9c8659"

    val OPERATION_NAME: String = "createCustomer"

    /**
     * processToken sits outside the input object as a second argument of CreateCustomer, while
     * every other variable goes inside it. deliveryAddress is the only variable declared without
     * "!", matching its Optional property.
     */
    val OPERATION_DOCUMENT: String =
        "mutation createCustomer(\$email: String!, \$password: String!, \$subscriptionLengthType: LengthTypeEnum!, \$firstName: String!, \$lastName: String!, \$birthDate: String!, \$communicationLanguage: CustomerLanguageEnum!, \$phone: String!, \$deliveryAddress: AddressDetailsInputModel, \$newsAllowed: Boolean!, \$advertisingAllowed: Boolean!, \$processToken: String!) { CreateCustomer(input: { username: \$email password: \$password subscriptionLengthType: \$subscriptionLengthType firstName: \$firstName lastName: \$lastName birthDate: \$birthDate communicationLanguage: \$communicationLanguage email: \$email phone: \$phone deliveryAddress: \$deliveryAddress newsAllowed: \$newsAllowed advertisingAllowed: \$advertisingAllowed } , processToken: \$processToken) { accountId } }"
  }
}
