/*
 * Pairs a country id with its description and names two known ids.
 */
package com.jaltatia.api.models

data class CountryApiModel(
    val id: Int,
    val description: String
) {
    companion object {
        const val BELGIUM_ID = 3
        const val SWEDEN_ID = 9
    }
}
