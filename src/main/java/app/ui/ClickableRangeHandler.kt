/*
 * Handles a click at a character offset in annotated text. The first string annotation covering
 * that offset is opened as a URI when its item is non-empty, and its tag picks a callback to run.
 */
package app.ui

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import app.domain.Link

class ClickableRangeHandler(private val textState: AnnotatedString, private val textInput: UriHandler, private val clickTargets: List<Pair<Link, (()->Unit)?>>?)
	: (Int)->Unit {
	override fun invoke(offset: Int) {
		val clickedAnnotation = textState
			.getStringAnnotations(offset, offset)
			.firstOrNull()
		// trig the associated (click?) action with the found annotation
		clickedAnnotation?.let { annotation ->
			val annotationText = annotation.item
			if (annotationText.isNotEmpty()) {
				textInput.openUri(annotationText)
			}
			// The tag is compared with each Link id and only the first match runs; a null list or
			// a null callback runs nothing.
			clickTargets
				?.firstOrNull { it.first.id == annotation.tag }
				?.second
				?.invoke()
		}
	}
}
