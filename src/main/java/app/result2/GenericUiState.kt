/*
 * A UiState typed by an Apollo operation's Data, with no members.
 */
package app.result2

import com.apollographql.apollo3.api.Operation

class GenericUiState<D : Operation.Data> : UiState
