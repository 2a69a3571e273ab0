/*
 * Holds composable lambdas as fixed values: lambda2 wraps lambda1, which shows InfoScreen, in
 * AppTheme, and lambda3 is a column body with a headline, four TitledText blocks and two HTML
 * paragraphs.
 */
package app.purchase

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.ui.HtmlText
import app.purchase.TitledText as RenderTitledText

object ComposableSingletons {
    val lambda1: @Composable () -> Unit = {
        InfoScreen()
    }

    val lambda2: @Composable () -> Unit = {
        AppTheme(content = lambda1)
    }

    /**
     * Runs in a ColumnScope, so it must be a column's content; items stack in the order written,
     * spaced by the headline's bottom padding and each HTML paragraph's top padding.
     */
    val lambda3: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(2131887168),
            modifier = Modifier.padding(bottom = 28.dp),
            style = MaterialTheme.typography.headlineLarge
        )
        RenderTitledText(2131165686, 2131887158, 2131887157, 2131887156)
        RenderTitledText(2131165687, 2131887161, 2131887160, 2131887159)
        RenderTitledText(2131165688, 2131887164, 2131887163, 2131887162)
        RenderTitledText(2131165689, 2131887167, 2131887166, 2131887165)
        HtmlText(
            text = stringResource(2131887149),
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.bodySmall
        )
        HtmlText(
            text = stringResource(2131887150),
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
