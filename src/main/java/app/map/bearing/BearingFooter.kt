package app.map.bearing

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.map.callbacks.BearingIconContent
import com.jaltatia.R

/** The foot of the compass mode section: the compass, and that the map turns once the direction is found. */
@Composable
fun BearingFooter() {
    Row(modifier = Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        BearingIconContent()
        Text(
            text = stringResource(R.string.map_bearing_loading),
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
