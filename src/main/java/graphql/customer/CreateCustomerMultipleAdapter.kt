package graphql.customer

import N6.b_2
import N6.d_2
import N6.h
import N6.o_2
import Q6.f_2
import Q6.g_2
import customer.graphql.CreateCustomersMutation

object CreateCustomerMultipleAdapter : b_2<CreateCustomersMutation.CreateCustomersMutationData> {
  val FIELD_NAMES = listOf(
    "CreateCustomerMultiple"
  )

  /**
   * Any result other than 0 ends the loop; createCustomerMultiple stays null if the field is
   * absent.
   */
  override fun b(reader: f_2, customScalarAdapters: h):
      CreateCustomersMutation.CreateCustomersMutationData {
    var createCustomerMultiple: List<CreateCustomersMutation.CreateCustomerMultiplePayload?>? = null

    while(true) {
      when (reader.h0(FIELD_NAMES)) {
        // The result is a nullable list whose items may also be null. The writer below must build
        // the same adapter chain in the same order.
        0 -> 
        createCustomerMultiple = d_2.a(o_2(d_2.a(d_2.b(CreateCustomerAccountIdAdapter)))).b(reader, customScalarAdapters)
        else -> break
      }
    }

    return CreateCustomersMutation.CreateCustomersMutationData(
       createCustomerMultiple = createCustomerMultiple
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: h,
    value: CreateCustomersMutation.CreateCustomersMutationData,
  ) {
    writer.o0("CreateCustomerMultiple")
    d_2.a(o_2(d_2.a(d_2.b(CreateCustomerAccountIdAdapter)))).a(writer, customScalarAdapters, value.createCustomerMultiple)
  }
}
