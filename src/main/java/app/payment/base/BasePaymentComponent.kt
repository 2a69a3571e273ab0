/*
 * An abstract base that joins two interfaces and adds no members of its own.
 */
package app.payment.base

import d4.n_2
import d4.q_2

abstract class BasePaymentComponent : q_2, n_2
