package app.result2

import N6.s_2

/**
 * D only constrains the type parameter, erased at runtime; no D is stored.
 */
class GenericUiStateAlt<D : s_2.a_2> : UiState
