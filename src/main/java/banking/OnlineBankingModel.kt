/*
 * An online banking issuer with an id, shown in text lists by its name.
 */
package banking

import com.adyen.checkout.ui.core.internal.ui.TextListItem

data class OnlineBankingModel(val id: String, val name: String) : TextListItem(name) {
    override fun toString(): String {
        return "OnlineBankingModel(id=$id, name=$name)"
    }
}
