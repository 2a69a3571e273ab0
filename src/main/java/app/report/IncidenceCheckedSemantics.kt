/*
 * Sets the accessibility state description from the incidence's name and the checked flag, giving
 * "<name> is checked" or "<name> is not checked".
 */
package app.report

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.jaltatia.api.models.enums.BikeIncidence

class IncidenceCheckedSemantics(
    private val incidence: BikeIncidence,
    private val checked: Boolean
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver[SemanticsProperties.StateDescription] = "${incidence.name} is${if (checked) " " else " not "}checked"
    }
}
