package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.domain.ErrorCode

/**
 * The menu scaffold titled [titleRes] with its [content] in a padded column (scrolling when [scrollable]) above
 * [bottomAction], which gets the modifier that places it; while [showLoading] the loading indicator covers the body.
 */
@Composable
fun MenuScaffold(
    titleRes: Int,
    showLoading: Boolean = false,
    scrollable: Boolean = false,
    bottomAction: (@Composable (Modifier) -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) = MenuScaffold(title = titleRes) {
    Box(Modifier.weight(1f).fillMaxWidth()) {
        val scroll = if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier
        Column(Modifier.fillMaxWidth().then(scroll).padding(16.dp), content = content)
        LoadingIndicator(showLoading)
    }
    bottomAction?.invoke(Modifier.padding(16.dp))
}

/** The bordered button labelled [labelRes]. */
@Composable
fun BorderedButton(modifier: Modifier, labelRes: Int, onClick: () -> Unit) =
    BorderedButton(modifier = modifier, titleResId = labelRes, onClick = onClick)

/** The error dialog titled [titleRes] whose text is [messageRes] followed by the code [messageArg]; its button calls [onDismiss]. */
@Composable
fun ErrorDialog(titleRes: Int, messageRes: Int, messageArg: ErrorCode?, onDismiss: () -> Unit) =
    ErrorDialog(messageRes = messageRes, title = titleRes, error = messageArg, onDismiss = onDismiss)
