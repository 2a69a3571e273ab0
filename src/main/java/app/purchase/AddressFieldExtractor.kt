package app.purchase

import app.graphql.response.AccessModeItem

// Maps an item to its value
class AddressFieldExtractor : (AccessModeItem) -> Any? {
    /**
     * Returns the item's value unchanged, which may be null.
     */
    override fun invoke(it: AccessModeItem) = it.value
}
