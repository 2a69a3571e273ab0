package graphql.customer

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import customer.graphql.UpdatePostalAddressMutation

object UpdateCustomerAccountIdAdapter : b_2<UpdatePostalAddressMutation.UpdateCustomerPayload> {
  val FIELD_NAMES = listOf(
    "accountId"
  )

  /**
   * Any result other than 0 ends the loop, so accountId stays null when the field is absent.
   */
  override fun b(reader: f_2, customScalarAdapters: h):
      UpdatePostalAddressMutation.UpdateCustomerPayload {
    var accountId: Int? = null

    while(true) {
      when (reader.h0(FIELD_NAMES)) {
        0 -> accountId = d_2.h.b(reader, customScalarAdapters)
        else -> break
      }
    }

    return UpdatePostalAddressMutation.UpdateCustomerPayload(
       accountId = accountId
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: h,
    value: UpdatePostalAddressMutation.UpdateCustomerPayload,
  ) {
    // The key must equal the FIELD_NAMES entry that the reader above matches.
    writer.o0("accountId")
    d_2.h.a(writer, customScalarAdapters, value.accountId)
  }
}
