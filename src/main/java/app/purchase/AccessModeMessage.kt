/*
 * Shows an access-mode notice inside a column: unless the state is an error, it maps the access
 * mode and the device flag to one string resource and draws it as centered HTML text.
 */
package app.purchase

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jaltatia.api.models.enums.AccessModeType
import app.purchase.AccessModeViewModel.UiState
import app.ui.HtmlText

@Composable
fun ColumnScope.AccessModeMessage(
    uiState: UiState,
) {
    // An error state draws no notice, before the mode is checked at all.
    if (uiState.isError) return
    (
        if (uiState.accessModeType == AccessModeType.CcRfid) R.string.access_mode_cc_rfid
        else if (uiState.accessModeType == AccessModeType.App && uiState.dorroTixEnabledOnThisDevice) R.string.access_mode_png
        else if (uiState.accessModeType == AccessModeType.App && !uiState.dorroTixEnabledOnThisDevice) R.string.access_mode_other_os
        else null
    )
        ?.let {
        // Reached only when a resource was chosen: App with the flag set gives the png text and
        // App without it the other-OS text, while modes other than CcRfid and App give null and
        // draw nothing.
        HtmlText(
            stringResource(it),
            modifier = Modifier.padding(top = 40.dp),
            style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center)
        )
    }
}
