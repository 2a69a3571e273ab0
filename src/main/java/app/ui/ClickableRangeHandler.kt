package app.ui

import J0.f2_2
import R0.b_2
import R0.c_2
import app.domain.DropdownItem

class ClickableRangeHandler(private val textState: b_2, private val textInput: f2_2, private val clickTargets: List<Pair<DropdownItem, (()->Unit)?>>?)
	: (Int)->Unit {
	override fun invoke(offset: Int) {
		// Takes the first annotation with a String item whose range covers the offset; any further
		// matches are ignored.
		val clickedAnnotation = textState.d
			.orEmpty()
			.filter { it.a is String && c_2.c(offset, offset, it.b, it.c) }
			.firstOrNull()
		// trig the associated (click?) action with the found annotation
		clickedAnnotation?.let { annotation ->
			val annotationText = annotation.a as String
			// Empty annotation text is not forwarded, but the matching click target still runs.
			if (annotationText.isNotEmpty()) {
				textInput.a(annotationText)
			}
			// The target is matched by tag; a null list or no match does nothing.
			clickTargets
				?.firstOrNull { it.first.tag == annotation.d }
				?.second
				?.invoke()
		}
	}
}
