package com.jaltatia.screens.userZone.accessMode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.accessmode.AccessModeAction
import app.accessmode.ActivateCardSharedViewModel
import app.ui.TextFieldValue
import com.jaltatia.api.models.AccessModeApiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AccessModeViewModel2(val sharedViewModel: ActivateCardSharedViewModel) : ViewModel() {
    data class UiState(val action: AccessModeAction, val availableAccessModesForCurrentSubscription: List<AccessModeApiModel>, val selectedAccessMode: AccessModeApiModel?, val pin: TextFieldValue, val pinConfirmation: TextFieldValue, val changeConfirmed: Boolean, val validated: Boolean)

    /**
     * Throws if the shared view model has no action set before this view model is created.
     */
    val uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState(
        action = sharedViewModel.activationResultLiveData.value!!,
        /**
         * The [AccessModeApiModel] list of the shared view model is filtered
         * by the **Subscription Length** of the current subscription and,
         * unless a new access mode is being set, the current access mode is left out.
         */
        availableAccessModesForCurrentSubscription = sharedViewModel.accessModesLiveData.value?.filter {
            /**
             * The list is read once, at construction; later changes to the shared LiveData do not
             * refresh it.
             */
            it.allowedSubscriptionLengths.contains(sharedViewModel.currentSubscription?.length) && (sharedViewModel.activationResultLiveData.value == AccessModeAction.NewAccessMode || it.name != sharedViewModel.currentAccessMode?.name)
        } ?: emptyList<AccessModeApiModel>(),
        selectedAccessMode = null,
        pin = TextFieldValue(""),
        pinConfirmation = TextFieldValue(""),
        changeConfirmed = false,
        validated = false
        ))
    /**
     * The input handlers write uiState; the UI gets a read-only view.
     */
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Only the selection changes; the PINs and the validated flag keep their values.
     */
    fun selectAccessMode(accessMode: AccessModeApiModel) {
        uiState.update {
            it.copy(selectedAccessMode = accessMode)
        }
    }

    class ViewModelFactory(private val sharedViewModel: ActivateCardSharedViewModel): ViewModelProvider.NewInstanceFactory() {
        /**
         * The factory ignores modelClass and always builds AccessModeViewModel2.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AccessModeViewModel2(sharedViewModel) as T
    }
}
