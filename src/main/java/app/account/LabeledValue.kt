package app.account

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A read-only detail of the account: the label's text above the value as given.
 */
@Composable
fun LabeledValue(@StringRes labelResId: Int, value: String?) {
    Text(
        text = stringResource(labelResId),
        modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
        style = MaterialTheme.typography.labelLarge,
    )
    Text(text = value.orEmpty(), style = MaterialTheme.typography.bodyMedium)
}
