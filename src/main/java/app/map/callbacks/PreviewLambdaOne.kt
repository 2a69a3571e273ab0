package app.map.callbacks

import androidx.compose.runtime.Composable

// Empty content slot.
@Composable
fun PreviewLambdaOne() {
}
