/*
 * A second UiState typed by Apollo Operation.Data, also with no members.
 */
package app.result2

import com.apollographql.apollo3.api.Operation

class GenericUiStateAlt<D : Operation.Data> : UiState
