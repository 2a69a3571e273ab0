/*
 * Holds the user zone screen state in a MutableStateFlow that loadUserZoneData writes to directly,
 * while the screen reads it through the read-only uiState. The AppViewModel is passed to the
 * loader, which reads its cached customer details and asks it to load them when they are missing.
 * A refresh clears the shown error and starts a load in viewModelScope, so the load ends when the
 * ViewModel is cleared.
 */
package com.jaltatia.screens.userZone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.ErrorCode
import androidx.lifecycle.viewModelScope
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.api.models.CustomerDetailsApiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserZoneViewModel(
    internal val appViewModel: AppViewModel,
) : BaseViewModel() {

    data class UiState(
        val isRefreshing: Boolean = false,

        val customerDataRequestError: ErrorCode? = null,
        val customerDetails: CustomerDetailsApiModel? = null,
        val ridesCount: Int? = null,
        val ridesHours: Int? = null,
        val alertsCount: Int? = null,
    )

    /**
     * This is internal so that the loader in this package can write to it. update applies each
     * copy atomically, so fields the loader doesn't name keep their values.
     */
    internal val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * This only sets the isRefreshing flag in the state and touches no other field.
     */
    override fun setRefreshing(value: Boolean) {
        mutableUiState.update { it.copy(isRefreshing = value) }
    }

    /**
     * Drops the shown error and loads the details, summary and alerts again.
     */
    fun refreshCustomerDetailsAndData() {
        mutableUiState.update { it.copy(customerDataRequestError = null) }
        // Each call starts its own coroutine, and no earlier load is cancelled.
        viewModelScope.launch { loadUserZoneData(this@UserZoneViewModel) }
    }

    /**
     * Creates [UserZoneViewModel] instances for the given [AppViewModel].
     */
    class UserZoneViewModelFactory(private val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The factory builds only UserZoneViewModel whatever modelClass is asked for, which is why
         * the cast to T is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UserZoneViewModel(appViewModel) as T
        }
    }
}
