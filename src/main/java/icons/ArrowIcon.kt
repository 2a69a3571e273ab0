package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.ui.graphics.vector.ImageVector

/** The trailing arrow of a row that opens another screen. */
val ArrowIcon: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
