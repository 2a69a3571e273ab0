package app.ui.state

import android.view.View
import app.coroutines.ViewAccessibilityDelegate
import app.ui.tag.ResetBlock
import app.ui.tag.TagOwner

/**
 * Runs a [ResetBlock] in the owner's context, then clears the view's tag
 * if the view still belongs to [owner].
 */
class ViewTagResetLambda(
    val owner: TagOwner,
    val view: View,
) {
    suspend operator fun invoke(scope: Any?) {
        try {
            ViewAccessibilityDelegate.runWithContext(owner.context, ResetBlock(2, null))
        } finally {
            // Runs even if the block throws or is cancelled; the tag is cleared only if no other
            // owner has taken the view since.
            if (ViewTagHelper.owner(view) === owner) {
                view.setTag(R.id.overlay_buttons, null)
            }
        }
    }
}
