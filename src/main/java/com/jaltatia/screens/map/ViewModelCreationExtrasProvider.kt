package com.jaltatia.screens.map

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import i2.a_2

class ViewModelCreationExtrasProvider(
    private val ownerProvider: Lazy<ViewModelStoreOwner>
) : () -> a_2 {

    override fun invoke(): a_2 {
        val owner = ownerProvider.value
        // Owners without a default factory get a_2.a_3.b in place of their own creation extras.
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.getDefaultViewModelCreationExtras()
        else
            a_2.a_3.b
    }
}
