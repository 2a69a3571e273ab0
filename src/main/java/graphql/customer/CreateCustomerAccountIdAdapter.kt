package graphql.customer

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import customer.graphql.CreateCustomersMutation

object CreateCustomerAccountIdAdapter : b_2<CreateCustomersMutation.CreateCustomerMultiplePayload> {
  val FIELD_NAMES = listOf(
    "accountId"
  )

  /**
   * Any result other than 0 ends the loop, so accountId stays null when the field is absent.
   */
  override fun b(reader: f_2, customScalarAdapters: h):
      CreateCustomersMutation.CreateCustomerMultiplePayload {
    var accountId: Int? = null

    while(true) {
      when (reader.h0(FIELD_NAMES)) {
        0 -> accountId = d_2.h.b(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreateCustomersMutation.CreateCustomerMultiplePayload(
       accountId = accountId
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: h,
    value: CreateCustomersMutation.CreateCustomerMultiplePayload,
  ) {
    // Must use the same key as FIELD_NAMES so the reader above matches it.
    writer.o0("accountId")
    d_2.h.a(writer, customScalarAdapters, value.accountId)
  }
}
