/*
 * Renders the short-term credentials scaffold while that state flag is set, and the screen's
 * regular content otherwise.
 */
package app.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun ReportContentBody(
    screen: ReportUnrecognizedBikeFragment,
    stateHolder: State<UnrecognizedBikeViewModel.UiState>
) = if (stateHolder.value.showShortTermCredentialsForm) screen.renderScaffold(stateHolder.value)
else screen.renderContent(stateHolder.value)
