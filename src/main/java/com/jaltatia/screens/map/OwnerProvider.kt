package com.jaltatia.screens.map

/**
 * The fragment serves as its own owner for the view-model lookups below.
 */
class OwnerProvider(private val fragment: MapFragment) : () -> MapFragment {
    override fun invoke(): MapFragment {
        return fragment
    }
}
