package app.result2

import N6.s_2

/**
 * D is only a bound, erased at runtime; no D is stored.
 */
class GenericUiState<D : s_2.a_2> : UiState
