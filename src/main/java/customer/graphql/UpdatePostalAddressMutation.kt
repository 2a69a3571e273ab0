package customer.graphql

import N6.d_2
import N6.h
import N6.p_2
import N6.r_2
import N6.s_2
import N6.u_2
import Q6.g_2
import graphql.customer.UpdateCustomerAdapter

/**
 * Flat variables for updatePostalAddress. OPERATION_DOCUMENT assembles them into the nested
 * deliveryAddress object of the UpdateCustomer input.
 */
class UpdatePostalAddressMutation(
  val address: String,
  val number: String,
  val mailbox: u_2<String?>,
  val postalCode: String,
  val city: String,
  val countryId: Int,
) : p_2<UpdatePostalAddressMutation.Data> {
  override fun c(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun d(writer: g_2, customScalarAdapters: h) {
    writer.o0("address")
    d_2.a.a(writer, customScalarAdapters, address)

    writer.o0("number")
    d_2.a.a(writer, customScalarAdapters, number)

    // The optional mailbox is only written when a value is present.
    if (mailbox is u_2.c_2) {
      writer.o0("mailbox")
      // Uses the same d_2.c(d_2.f) wrapping as the optional processToken in
      // CreateCustomersMutation, not the d_2.a used for required strings.
      d_2.c(d_2.f).a(writer, customScalarAdapters,
          mailbox)
    }

    writer.o0("postalCode")
    d_2.a.a(writer, customScalarAdapters, postalCode)

    writer.o0("city")
    d_2.a.a(writer, customScalarAdapters, city)

    writer.o0("countryId")
    d_2.b.a(writer, customScalarAdapters, countryId)
  }

  override fun a(): r_2 = d_2.b(UpdateCustomerAdapter.instance)

  override fun b(): String = OPERATION_ID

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
   * updateCustomer and its accountId are both nullable, so callers must handle a response without
   * an id.
   */
  data class Data(
    val updateCustomer: UpdateCustomer?,
  ) : s_2.a_2 {
    override fun toString(): String = "Data(UpdateCustomer=$updateCustomer)"
  }

  data class UpdateCustomer(
    val accountId: Int?,
  )

  companion object {
    const val OPERATION_ID: String = "46b07648a573d88308d548454494dd3827d3c789cde5ace516401a169dfe85c7"

    val OPERATION_NAME: String = "updatePostalAddress"

    /**
     * deliveryAddress is the only input field set here. $mailbox is the only nullable variable, so
     * it is the only one that may be left out.
     */
    val OPERATION_DOCUMENT: String =
        "mutation updatePostalAddress(\$address: String!, \$number: String!, \$mailbox: String, \$postalCode: String!, \$city: String!, \$countryId: Int!) { UpdateCustomer(input: { deliveryAddress: { address: \$address number: \$number mailbox: \$mailbox postalCode: \$postalCode city: \$city countryId: \$countryId }  } ) { accountId } }"
  }
}
