/*
 * Supplies a composable lambda that emits no UI, for slots needing content.
 */
package app.settings

import androidx.compose.runtime.Composable

object EmptyComposables {

    val emptyContent: @Composable () -> Unit = {
        // Renders nothing.
    }
}
