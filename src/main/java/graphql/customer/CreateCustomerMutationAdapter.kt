package graphql.customer

import N6.b_2
import customer.graphql.CreateCustomerMutation

/**
 * The body is empty; the class declares nothing beyond its b_2 supertype.
 */
class CreateCustomerMutationAdapter : b_2<CreateCustomerMutation> {

}
