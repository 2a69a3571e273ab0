package com.jaltatia.screens.map

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProvider: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // The owner is resolved lazily on first call, so it is not touched at construction.
        return ownerProvider.value.viewModelStore
    }
}
