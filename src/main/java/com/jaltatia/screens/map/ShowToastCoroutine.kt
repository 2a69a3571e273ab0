/*
 * Shows the state's toast message as a short toast in the fragment's context, and does nothing
 * when the message is null.
 */
package com.jaltatia.screens.map

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class ShowToastCoroutine(
    private val uiState: MapViewModel.UiState,
    private val mapScreen: MapFragment,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        uiState.toastMessage?.let { toastMessage ->
            Toast.makeText(mapScreen.context, toastMessage
            , Toast.LENGTH_SHORT).show()
        }
    }
}
