/*
 * Draws the result page of the access request. ResultScaffold branches on the state's error flag.
 * On error it shows an error heading with an optional resource message and an optional code
 * message. On success it shows a heading, one status card per valid week count, the access-mode
 * notice and a fixed info block. The bottom button's label follows the same flag, and its click
 * handler is passed in unchanged.
 */
package app.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.purchase.AccessModeViewModel.UiState
import app.ui.BorderedButton
import app.ui.HtmlText
import app.ui.LabeledSurface
import app.ui.SmartbikeScaffold

@Composable
fun ResultScaffold(
    uiState: UiState,
    onClickAction: () -> Unit,
) {
    SmartbikeScaffold (
        title = R.string.address_access,
        bottomBar = {
            BorderedButton(
                it,
                if (uiState.isError) R.string.try_again else R.string.close,
                onClick = onClickAction
            )
        }) {
        Text (
            text = stringResource(R.string.more_info),
            modifier = Modifier
                .padding(bottom = 8.dp),
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp)
        )
        // The progress indicator is drawn at the Payment step whatever the outcome.
        PurchaseProgress(PurchaseStep.Payment)
        if (uiState.isError) {
            Text(
                text = stringResource(R.string.support_cc_address_error),
                style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.error)
            )
            // Each of these two messages appears only when present: errorMessage is a string
            // resource id, while errorCode supplies its own text through message().
            uiState.errorMessage?.run {
                HtmlText(
                    stringResource(this),
                    modifier = Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            uiState.errorCode?.run {
                // Unlike the other texts, this one is aligned to the column's start.
                HtmlText(
                    message(),
                    modifier = Modifier.padding(top = 8.dp).align(Alignment.Start),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        } else {
            Text(
                text = stringResource(R.string.access_granted),
                modifier = Modifier.padding(bottom = 20.dp),
                style = MaterialTheme.typography.titleMedium.copy(color = colorResource(R.color.success_text))
            )
            // A null list shows no cards. Each entry gets its own card, and a missing name is
            // shown as empty text.
            uiState.validWeeks?.forEach {
                StatusCard(it, uiState.name ?: "")
            }
            // Sits between the cards and the info title, and draws nothing when the mode has no
            // matching text.
            AccessModeMessage(uiState)
            Text(
                text = stringResource(R.string.access_info_title),
                modifier = Modifier.padding(top = 20.dp),
                style = MaterialTheme.typography.headlineMedium
            )
            HtmlText(
                stringResource(R.string.access_info_text),
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center)
            )
        }
    }
}

/**
 * Card holding two label-and-value pairs in one row, with the week count printed as a plain
 * integer.
 */
@Composable
fun StatusCard(expiresWeeksFromToday: Int, name: String) {
    LabeledSurface (
        modifier = Modifier.padding(bottom = 16.dp)
    ) {
        // Absolute.SpaceBetween keeps the first pair at the left edge and the second at the right,
        // whatever the layout direction.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween
        ) {
            Row {
                Text(
                    stringResource(R.string.name),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(end = 8.dp)
                )
                Text(
                    text = expiresWeeksFromToday.toString(),
                    style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.secondary),
                )
            }
            Row {
                Text(
                    stringResource(R.string.validForWeeks),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(end = 8.dp)
                )
                Text(
                    text = name,
                    style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.secondary),
                )
            }
        }
    }
}
