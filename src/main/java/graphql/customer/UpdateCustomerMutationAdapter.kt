package graphql.customer

import N6.b_2
import customer.graphql.UpdatePostalAddressMutation

/**
 * The body is empty; the class declares nothing beyond its b_2 supertype.
 */
class UpdateCustomerMutationAdapter : b_2<UpdatePostalAddressMutation> {

}
