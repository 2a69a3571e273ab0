/*
 * Turns an HTML string into styled Compose text. Each TextReplacement key is first swapped for its
 * value, Html.fromHtml parses the result, and every bold, italic, underline, colour or link span
 * is re-applied to an AnnotatedString at the same offsets. Link spans also get a string
 * annotation; if any exist, ClickableText sends a tap either to a caller action matched by Link id
 * or to the URI handler, otherwise plain Text is drawn.
 */
package app.ui

import android.graphics.Typeface
import android.text.Html
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.R
import app.domain.Link
import app.domain.TextReplacement

@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    items: List<Pair<Link, () -> Unit>>? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    style: TextStyle = MaterialTheme.typography.bodySmall
) {
    // Apply the text replacements before parsing the HTML
    var replacedText = text
    TextReplacement.entries.forEach {
        replacedText = replacedText.replace(it.key, it.value)
    }
    val spanned = Html.fromHtml(replacedText, Html.FROM_HTML_MODE_LEGACY)
    // Asking for Any returns spans of every kind; kinds the when below does not match are dropped.
    val spans = spanned.getSpans(0, spanned.length, Any::class.java)

    var hasLinks = false
    val annotatedString = buildAnnotatedString {
        // Only the plain characters are carried over, so styles are re-added below; since the
        // builder starts empty, offsets read from spanned apply to it unchanged.
        append(spanned)
        spans.forEachIndexed { index, span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            when (span) {
                is StyleSpan -> {
                    // A StyleSpan with any other style, such as Typeface.NORMAL, adds nothing.
                    when (span.style) {
                        Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                        Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                        Typeface.BOLD_ITALIC -> addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
                    }
                }
                is UnderlineSpan -> {
                    addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
                }
                is ForegroundColorSpan -> {
                    addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
                }
                is URLSpan -> {
                    // Known links are tagged with their id, other links with their span index
                    val link = Link.entries.firstOrNull { it.id == span.url }
                    // For example, an unknown URL in the span at index 2 gets the tag SPAN2, so
                    // every unknown link keeps a distinct tag.
                    val tag = link?.id ?: "SPAN$index"
                    val urlRes = link?.urlRes
                    // A known link with a URL resource stores that resolved URL, a known link
                    // without one stores an empty string so a tap can only run its caller action,
                    // and any other link stores its raw href.
                    val annotation = when {
                        urlRes != null -> stringResource(urlRes)
                        link != null -> ""
                        else -> span.url
                    }
                    addStringAnnotation(tag = tag, annotation = annotation, start = start, end = end)
                    addStyle(
                        SpanStyle(
                            color = colorResource(R.color.page_indicator_active),
                            textDecoration = TextDecoration.Underline
                        ),
                        start,
                        end
                    )
                    hasLinks = true
                }
            }
        }
    }
    val finalStyle = style.copy(textAlign = textAlign)
    if (hasLinks) {
        val uriHandler = LocalUriHandler.current
        // Keyed on its inputs so the handler is rebuilt when the text, URI handler or action list
        // changes.
        val onClick = remember(annotatedString, uriHandler, items) {
            { offset: Int ->
                annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                    val action = items?.firstOrNull { it.first.id == annotation.tag }?.second
                    // A caller action matching the tapped tag wins over opening the URL; a tap
                    // with neither an action nor a non-empty annotation does nothing, as does a
                    // tap outside any link.
                    if (action != null) {
                        action()
                    } else if (annotation.item.isNotEmpty()) {
                        uriHandler.openUri(annotation.item)
                    }
                }
                Unit
            }
        }
        ClickableText(
            modifier = modifier,
            text = annotatedString,
            style = finalStyle,
            onClick = onClick
        )
    } else {
        Text(
            modifier = modifier,
            text = annotatedString,
            style = finalStyle
        )
    }
}
