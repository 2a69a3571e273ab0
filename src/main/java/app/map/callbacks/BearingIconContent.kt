/*
 * Draws the compass drawable as a 24.dp icon with no content description, for use inside the
 * bearing toggle button.
 */
package app.map.callbacks

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jaltatia.R

@Composable
fun BearingIconContent() {
    Icon(
        painterResource(R.drawable.ic_compass),
        null,
        Modifier.size(24.dp),
    )
}
