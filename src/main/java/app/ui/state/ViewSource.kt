/*
 * Exposes a view and accepts actions on it; each action call also takes a ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.state

import android.view.View
import app.action.ViewAction
import kotlin.coroutines.jvm.internal.ContinuationImpl

interface ViewSource {
    val view: View
    fun performAction(action: ViewAction, continuation: ContinuationImpl)
}
