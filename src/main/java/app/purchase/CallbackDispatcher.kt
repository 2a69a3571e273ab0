/*
 * One callback type whose behaviour depends on kind: kind 0 writes a string into the details
 * form's address field and returns Unit, and any other kind filters values using a shared boolean
 * flag.
 */
package app.purchase

import app.ui.TextFieldValue
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

class CallbackDispatcher(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val text = value as String
                (target as AccessModeStore).detailsViewModel.uiState.update {
                    it.copy(_address = TextFieldValue(text))
                }
                return Unit
            }
            else -> {
                // Rejects the first null value once, accepts everything else.
                val found = target as Ref.BooleanRef
                var keep = true
                // For example, the values null, null, "a" give false, true, true, because only the
                // first null flips the flag.
                if (!found.element && value == null) {
                    found.element = true
                    keep = false
                }
                return keep
            }
        }
    }

}
