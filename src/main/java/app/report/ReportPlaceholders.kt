/*
 * Holds one shared composable lambda that draws a gray right-arrow icon with 16 dp padding and no
 * content description, so accessibility services treat it as decoration.
 */
package app.report

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ReportPlaceholders {
    /**
     * The AutoMirrored icon flips to point left in right-to-left layouts.
     */
    val placeholderContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.padding(16.dp),
            tint = Color.Gray,
        )
    }
}
