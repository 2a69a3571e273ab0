package payment.sse

import Cb.i_2

/**
 * As a data object it is a singleton with a generated toString; Unit means it carries no value.
 */
data object SSECapability : i_2<Unit>
