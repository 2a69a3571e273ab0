package app.map.callbacks

import N0.d_2
import T.I3_2
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltatia.R

@Composable
fun BearingIconContent() {
    // Draws ic_compass at a fixed 24dp, with null as the second argument.
    I3_2.a(
        d_2.a(R.drawable.ic_compass),
        null,
        Modifier.size(24.dp),
    )
}
