/*
 * Holds the access mode confirmation flow's UI state in one MutableStateFlow and exposes a
 * read-only view of it to the screen. BlockAccessModeCoroutine receives the whole view model and
 * writes uiState and coordinator directly, so state changes come both from these methods and from
 * outside helpers.
 */
package com.jaltatia.screens.userZone.accessMode

import app.accessmode.AccessModeAction
import app.accessmode.ActivateCardSharedViewModel
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.CustomerAddress
import app.domain.ErrorCode
import app.onboarding.ErrorInfo
import app.onboarding.PageModel
import app.dorrotix.SharedTakeABikeViewModel
import app.ui.TextFieldValue
import com.jaltatia.api.models.CustomerPaymentDetailsApiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel

class AccessModeViewModel(val sharedViewModel: ActivateCardSharedViewModel,
                          val coordinator: SharedTakeABikeViewModel,
                          val appViewModel: AppViewModel
): BaseViewModel() {
    /**
     * A non-null finalScreen makes the confirmation content show that page instead of the
     * confirmation form.
     */
    data class UiState (
        val action: AccessModeAction,
        val isRefreshing: Boolean,
        val loadingError: ErrorCode?,
        val genericError: ErrorCode?,
        val noPaymentDetailsError: Boolean,
        val expiredPaymentMethodError: Boolean,
        @StringRes
        val addressError: Int?,
        val paymentDetails: CustomerPaymentDetailsApiModel?,
        val customerAddress: CustomerAddress?,
        val password: TextFieldValue,
        val finalScreen: PageModel?
    )

    /**
     * The action is read with !! from the shared view model's LiveData, so an activation result
     * must be set there before this view model is built, or construction throws.
     */
    val uiState = MutableStateFlow(
        UiState(
            action = sharedViewModel.activationResultLiveData.value!!,
            isRefreshing = false,
            loadingError = null,
            genericError = null,
            noPaymentDetailsError = false,
            expiredPaymentMethodError = false,
            addressError = null,
            paymentDetails = null,
            customerAddress = null,
            password = TextFieldValue(""),
            finalScreen = null))

    /**
     * Read-only view for collectors; writes go through uiState.
     */
    val state = uiState.asStateFlow()

    class AccessModeViewModelFactory(
        private val sharedViewModel: ActivateCardSharedViewModel,
        private val coordinator: SharedTakeABikeViewModel,
        private val appViewModel: AppViewModel
        ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The cast is unchecked because the factory returns an AccessModeViewModel whatever
         * modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AccessModeViewModel(
                sharedViewModel,
                coordinator,
                appViewModel
            ) as T
        }
    }

    /**
     * Takes the password entered on the confirmation screen and runs the pending action with it.
     */
    fun confirm(password: String) {
        // The password is written before the launch, so the coroutine started next reads the new
        // value from state.
        uiState.update { it.copy(password = TextFieldValue(password)) }
        viewModelScope.launch { AccessModeSubmitLambda(this@AccessModeViewModel) }
    }

    suspend fun loadPaymentDetails() = LoadPaymentDetails(this)()

    override fun setRefreshing(refreshing: Boolean) {
        uiState.update {
            it.copy(isRefreshing = refreshing)
        }
    }

    /**
     * Shows [error] inline, or as a final screen with [errorHint] when a hint is given.
     */
    fun showError(
        @StringRes errorHint: Int?,
        error: ErrorCode
    ) {
        // With a hint, e.g. showError(R.string.access_mode_block_still_on_ride, code),
        // genericError becomes null and finalScreen an ErrorInfo page; with a null hint,
        // genericError holds code and finalScreen is reset to null.
        uiState.update {
            it.copy(
                genericError = if (errorHint != null) null else error,
                finalScreen = errorHint?.let {
                    ErrorInfo(errorHint, error)
                }
            )
        }
    }
}
