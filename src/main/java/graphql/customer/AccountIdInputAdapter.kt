package graphql.customer

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import customer.graphql.CreateCustomerMutation

object AccountIdInputAdapter : b_2<CreateCustomerMutation.CreateCustomerPayload> {
  val FIELD_NAMES = listOf(
    "accountId"
  )

  /**
   * Any result other than 0 ends the loop, so accountId stays null when the field never appears.
   */
  override fun b(reader: f_2, customScalarAdapters: h):
      CreateCustomerMutation.CreateCustomerPayload {
    var accountId: Int? = null

    while(true) {
      when (reader.h0(FIELD_NAMES)) {
        0 -> accountId = d_2.h.b(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreateCustomerMutation.CreateCustomerPayload(
       accountId = accountId
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: h,
    value: CreateCustomerMutation.CreateCustomerPayload,
  ) {
    // The field name written here must match FIELD_NAMES, or the reader above will skip it.
    writer.o0("accountId")
    d_2.h.a(writer, customScalarAdapters, value.accountId)
  }
}
