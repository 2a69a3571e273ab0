package graphql.customer

import N6.b_2
import customer.graphql.CreateCustomersMutation

/**
 * The body is empty; the class declares nothing beyond its b_2 supertype.
 */
class CreateCustomerMultipleMutationAdapter : b_2<CreateCustomersMutation> {

}
