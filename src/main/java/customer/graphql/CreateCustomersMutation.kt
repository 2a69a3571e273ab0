package customer.graphql

import N6.d_2
import N6.h
import N6.p_2
import N6.r_2
import N6.s_2
import N6.u_2
import Q6.g_2
import app.address.input.CustomerLanguageEnum
import graphql.customer.CreateCustomerMultipleAdapter

/**
 * Variables for createCustomers. processToken is the only optional one; the others are non-null
 * variables in OPERATION_DOCUMENT.
 */
class CreateCustomersMutation(
  val additionalAccounts: Int,
  val email: String,
  val communicationLanguage: CustomerLanguageEnum,
  val phone: String,
  val processToken: u_2<String?>,
) : p_2<CreateCustomersMutation.Data> {
  override fun c(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun d(writer: g_2, customScalarAdapters: h) {
    writer.o0("additionalAccounts")
    // Sent as the Int! variable with no range check here, so zero or negative counts reach the
    // request unchanged.
    d_2.b.a(writer, customScalarAdapters, additionalAccounts)

    writer.o0("email")
    d_2.a.a(writer, customScalarAdapters, email)

    writer.o0("communicationLanguage")
    writer.A(communicationLanguage.rawValue)

    writer.o0("phone")
    d_2.a.a(writer, customScalarAdapters, phone)

    // The optional process token is only written when a value is present.
    if (processToken is u_2.c_2) {
      writer.o0("processToken")
      d_2.c(d_2.f)
          .a(writer, customScalarAdapters, processToken)
    }
  }

  override fun a(): r_2 = d_2.b(CreateCustomerMultipleAdapter.instance)

  override fun b(): String = OPERATION_ID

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
   * The list may be null or empty, and each entry's accountId may also be null.
   */
  data class Data(
    val createCustomerMultiple: List<CreateCustomerMultiple>?,
  ) : s_2.a_2 {
    override fun toString(): String = "Data(CreateCustomerMultiple=$createCustomerMultiple)"
  }

  companion object {
    const val OPERATION_ID: String = "6fe0566541efab83d70dc9e46c414d03b1591319ec881b3eeaed1ddc35b8deae"

    val OPERATION_NAME: String = "createCustomers"

    /**
     * Unlike createCustomer, this input carries no password, name or address. $processToken is
     * nullable here, so it may be omitted.
     */
    val OPERATION_DOCUMENT: String =
        "mutation createCustomers(\$additionalAccounts: Int!, \$email: String!, \$communicationLanguage: CustomerLanguageEnum!, \$phone: String!, \$processToken: String) { CreateCustomerMultiple(input: { additionalAccounts: \$additionalAccounts communicationLanguage: \$communicationLanguage email: \$email phone: \$phone } , processToken: \$processToken) { accountId } }"
  }
}
