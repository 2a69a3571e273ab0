/*
 * Place search hit that adds the place id to the shared name and address.
 */
package app.map.callbacks

data class PlaceMapSearchResult(
    val id: String,
    override val name: String,
    override val address: String
) : PlaceSearchResult
