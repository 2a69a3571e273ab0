@file:JvmName("LabeledSurfaceKt")

package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Surface with an optional top-end slot, an optional label and a footer column.
 * @param labelId Optional text label.
 * @param showLabel Whether the label gets bottom spacing.
 * @param footer Composable content placed below the label.
 */
@Composable
fun LabeledSurface(
    modifier: Modifier = Modifier,
    @StringRes labelId: Int? = null,
    top: (@Composable () -> Unit)? = null,
    showLabel: Boolean = true,
    footer: @Composable ColumnScope.() -> Unit
) {
    Surface(
        shadowElevation = 4.dp,
        modifier = modifier
    ) {
        // The Box lets the top slot overlay the padded column instead of taking a row of its own.
        Box(Modifier.fillMaxWidth()) {
            // Optional content in the top-end corner
            top?.let {
                // Drawn before the column, so column content draws over it where they overlap.
                Box(
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 4.dp, end = 4.dp)
                ) { it() }
            }
            // Column with optional label and the footer content
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            ) {
                // With no labelId, the footer starts right at the column's 16dp top padding.
                labelId?.let {
                    // The 32dp end padding keeps the label clear of the top-end slot. With
                    // showLabel false the label still shows.
                    Text(
                        text = stringResource(it),
                        modifier = Modifier.padding(end = 32.dp, bottom = if (showLabel) 16.dp else 0.dp),
                        style = MaterialTheme.typography.headlineMedium
                    )
                }
                footer()
            }
        }
    }
}
