package graphql.customer

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import customer.graphql.CreateCustomerMutation

object CreateCustomerAdapter : b_2<CreateCustomerMutation.CreateCustomerMutationData> {
  val FIELD_NAMES = listOf(
    "CreateCustomer"
  )

  /**
   * Any result other than 0 ends the loop, so createCustomer stays null when "CreateCustomer" is
   * absent.
   */
  override fun b(reader: f_2, customScalarAdapters: h):
      CreateCustomerMutation.CreateCustomerMutationData {
    var createCustomer: CreateCustomerMutation.CreateCustomerPayload? = null

    while(true) {
      when (reader.h0(FIELD_NAMES)) {
        // The writer below must wrap AccountIdInputAdapter in the same order, or values will not
        // read back the same.
        0 -> createCustomer = d_2.a(d_2.b(AccountIdInputAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreateCustomerMutation.CreateCustomerMutationData(
       createCustomer = createCustomer
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: h,
    value: CreateCustomerMutation.CreateCustomerMutationData,
  ) {
    writer.o0("CreateCustomer")
    d_2.a(d_2.b(AccountIdInputAdapter)).a(writer, customScalarAdapters, value.createCustomer)
  }
}
