package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/** The text styles of the app's theme, as screens read them. */
val LocalTheme = staticCompositionLocalOf { Typography() }

/** The app's Material theme; provides its typography as LocalTheme to the content. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme {
        CompositionLocalProvider(LocalTheme provides MaterialTheme.typography, content = content)
    }
}
