/*
 * Two small Compose pieces for the purchase screens. One is a permanently shown snackbar carrying
 * the address placeholder text. The other is a row pairing an icon, title and value on one half
 * with a description on the other.
 */
package app.purchase

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jaltatia.R
import ui.BodyText
import ui.ErrorSnackbar

@Composable
fun PlaceholderInfo() {
    // isShowing is fixed to true and the trailing lambda does nothing, so the snackbar stays on
    // screen.
    ErrorSnackbar(
        message = R.string.purchaseAddressPlaceholder,
        isShowing = true
    ) {}
}

@Composable
fun TitledText(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    @StringRes value: Int,
    @StringRes description: Int
) {
    Row(
        modifier = Modifier
            .padding(bottom = 28.dp)
    ) {
        // Both halves get weight 1f, so the icon block and the description split the row width
        // equally.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp)
        ) {
            // Decorative icon, so no content description is given.
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp)
            )

            Column {
                Text(stringResource(id = title), style = MaterialTheme.typography.titleSmall)
                Text(stringResource(id = value), style = MaterialTheme.typography.bodySmall)
            }
        }

        BodyText(
            text = stringResource(id = description),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
