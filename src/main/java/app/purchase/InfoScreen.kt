package app.purchase

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.screenModifier

/**
 * The purchase info page: its heading, the four titled texts and the two notes of
 * [ComposableSingletons.lambda3], in one scrolling column.
 */
@Composable
fun InfoScreen() {
    Column(modifier = screenModifier().verticalScroll(rememberScrollState()), content = ComposableSingletons.lambda3)
}
