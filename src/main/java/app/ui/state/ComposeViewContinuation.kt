/*
 * Holds the locals of d_2.l between suspensions. On resume it stores the incoming value, marks
 * labelBits and calls owner.l again with this same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.state

import androidx.compose.ui.platform.d_2
import app.callback.Callback
import app.text.TextColors
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [d_2.l], keeping its locals between suspensions.
 */
class ComposeViewContinuation(
    val owner: d_2,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    
    var composeView: d_2? = null
    var anchor: TextColors? = null
    var callback: Callback? = null
    var result: Any? = null
    var labelBits = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        // Int.MIN_VALUE sets only the sign bit and leaves the lower bits of labelBits as they
        // were.
        labelBits = labelBits or Int.MIN_VALUE
        return owner.l(this)
    }
}
