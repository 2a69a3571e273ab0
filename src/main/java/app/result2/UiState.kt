/*
 * Marker interface for UI states such as Idle; it declares no members.
 */
package app.result2

interface UiState
