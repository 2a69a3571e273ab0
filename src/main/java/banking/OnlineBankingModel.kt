package banking

import s6.v_2

/**
 * Equality uses both id and name; the name is also handed to the superclass constructor.
 */
data class OnlineBankingModel(val id: String, val name: String) : v_2(name) {
    override fun toString(): String {
        return "OnlineBankingModel(id=$id, name=$name)"
    }
}
