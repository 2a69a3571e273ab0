package com.jaltatia.screens.map

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val ownerProvider: OwnerProvider
) : () -> ViewModelStoreOwner {

    /**
     * Passes the fragment through as a ViewModelStoreOwner without wrapping it.
     */
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider.invoke()
    }
}
