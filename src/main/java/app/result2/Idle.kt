/*
 * A UiState with no data; being an object, only one instance exists.
 */
package app.result2

object Idle : UiState
