/*
 * Lays out a dialog-style panel with a close button in the top-right corner, followed by a
 * caller-supplied shape, a title, a grey subtitle, a divider and a row of two or three action
 * entries. Every click goes to a caller-supplied callback. The panel keeps no state of its own, so
 * the caller decides what dismissal and each action do.
 */
package app.map.callbacks

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jaltatia.R

/**
 * Each entry in the row gets its own callback. showThirdButton only decides whether the third
 * entry is composed, so onThirdClick cannot be triggered from here when it is false.
 */
@Composable
fun ActionButtonsContent(
    onDismiss: () -> Unit,
    shape: @Composable () -> Unit,
    title: String,
    subtitle: String,
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit,
    showThirdButton: Boolean,
    onThirdClick: () -> Unit
) {
    Box(modifier = Modifier) {
        // Aligned to TopEnd of the Box so it sits at the panel's top-right corner. Its empty
        // contentDescription gives accessibility services no label for it.
        IconButton(
            onClick = onDismiss,
            content = { Image(painter = painterResource(id = R.drawable.icon_dialog_close), contentDescription = "") },
            modifier = Modifier.align(Alignment.TopEnd)
        )
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            shape()
            // Title and subtitle are each capped at two lines and end in an ellipsis, so long text
            // is cut off instead of adding more lines.
            Text(text = title, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 12.dp), overflow = TextOverflow.Ellipsis, maxLines = 2)
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall.copy(color = colorResource(id = R.color.grey_3)),
                modifier = Modifier.padding(top = 4.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Divider(modifier = Modifier.padding(top = 8.dp, bottom = 4.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
            ) {
                drawTitleRow(
                    icon = R.drawable.icon_manual_button,
                    text = R.string.manual_button,
                    onClick = { onFirstClick() })
                drawTitleRow(
                    icon = R.drawable.icon_save_location_button,
                    text = R.string.save_location_button,
                    onClick = { onSecondClick() })
                // When showThirdButton is false, the row holds only the manual and save-location
                // entries.
                if (showThirdButton) {
                    drawTitleRow(
                        icon = R.drawable.icon_page_deactivation,
                        text = R.string.drop_bike,
                        onClick = { onThirdClick() })
                }
            }
        }
    }
}
