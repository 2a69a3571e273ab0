package graphql.customer

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import customer.graphql.UpdatePostalAddressMutation

object UpdateCustomerAdapter : b_2<UpdatePostalAddressMutation.UpdatePostalAddressMutationData> {
  val FIELD_NAMES = listOf(
    "UpdateCustomer"
  )

  /**
   * Reads the "UpdateCustomer" field into UpdatePostalAddressMutation data. Any result other than
   * 0 ends the loop, so updateCustomer stays null when the field is absent.
   */
  override fun b(reader: f_2, customScalarAdapters: h):
      UpdatePostalAddressMutation.UpdatePostalAddressMutationData {
    var updateCustomer: UpdatePostalAddressMutation.UpdateCustomerPayload? = null

    while(true) {
      when (reader.h0(FIELD_NAMES)) {
        0 -> updateCustomer = d_2.a(d_2.b(UpdateCustomerAccountIdAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }

    return UpdatePostalAddressMutation.UpdatePostalAddressMutationData(
       updateCustomer = updateCustomer
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: h,
    value: UpdatePostalAddressMutation.UpdatePostalAddressMutationData,
  ) {
    writer.o0("UpdateCustomer")
    // Uses the same adapter chain as the reader so that written values read back unchanged.
    d_2.a(d_2.b(UpdateCustomerAccountIdAdapter)).a(writer, customScalarAdapters, value.updateCustomer)
  }
}
