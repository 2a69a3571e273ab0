/*
 * Runs the submit step of the access mode screen: it first checks the typed password with the
 * server, then acts on the action stored in the shared view model. A failure stops the flow in one
 * of three ways. Credential errors go to the app view model, other request errors turn the current
 * action into an ErrorCode for showError, and an unvalidated password marks the password field. On
 * success, each action logs an analytics event and starts its own work in viewModelScope, so this
 * function returns before that work finishes.
 */
package com.jaltatia.screens.userZone.accessMode

import androidx.lifecycle.viewModelScope
import app.accessmode.AccessModeAction
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import com.jaltatia.R
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.requests.NewAccessModeRequest
import com.jaltatia.api.requests.ValidatePasswordRequest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Validates the entered password, then runs the selected access mode action.
suspend fun AccessModeSubmitLambda(accessModeViewModel: AccessModeViewModel) {
    // The typed password is read once from the current UI state value when the request is built.
    val response = accessModeViewModel.request { ValidatePasswordRequest.send(accessModeViewModel.uiState.value.password.text) }
    // Credential errors are checked before the general hasError test, so they reach the app-level
    // unauthorized handler and not the screen's error mapping.
    if (response.errorType == ErrorType.Credentials) {
        accessModeViewModel.appViewModel.onError(ErrorEvent.UnauthorizedError)
        return
    }

    // ERROR HANDLING
    if (response.hasError()) {
        // Each action maps to its own password-validation ErrorCode, so a failure shows which flow
        // was running; None or an unset action gives null.
        val errorCode: ErrorCode? =
            when (accessModeViewModel.sharedViewModel.activationResultLiveData.value) {
                AccessModeAction.RequestReplacement -> ErrorCode.AccessModeReplacementPasswordValidationError
                AccessModeAction.ChangeAccessMode -> ErrorCode.AccessModeChangePasswordValidationError
                AccessModeAction.NewAccessMode -> ErrorCode.AccessModeNewPasswordValidationError
                AccessModeAction.BlockAccessMode -> ErrorCode.AccessModeBlockPasswordValidationError
                AccessModeAction.ChangeAccessModePin -> ErrorCode.AccessModeChangePinPasswordValidationError
                AccessModeAction.ChangeSecurityPin -> ErrorCode.AccessModeChangeSecurityPinPasswordValidationError
                AccessModeAction.EnableDevice -> ErrorCode.AccessModeEnableDevicePasswordValidationError
                AccessModeAction.None -> null
                null -> null
            }

        // With no action set, nothing is shown, but the function still returns and no action runs.
        if (errorCode != null) {
            accessModeViewModel.showError(null, errorCode)
        }

        return
    }
    // END ERROR HANDLING

    val responseData = response.data as ValidatePasswordRequest.ResponseBody?

    if (responseData == null || !responseData.validated) {
        // A response without a body, or with validated set to false, counts as a wrong password:
        // the error is attached to the password field through withError instead of going to
        // showError.
        accessModeViewModel.uiState.update {
            it.copy(
                password = it.password.withError(R.string.generic_error),
            )
        }
        return
    }

    val sharedAccessModeViewModel = accessModeViewModel.sharedViewModel


    // The action is read again here to pick the flow; every branch except None and null logs
    // analytics and launches its work.
    when (accessModeViewModel.sharedViewModel.activationResultLiveData.value) {
        AccessModeAction.ChangeAccessMode, AccessModeAction.NewAccessMode -> {
            // Change and new share one branch, and this flag picks the matching error code and
            // analytics event below.
            val isNewAccessMode =
                accessModeViewModel.sharedViewModel.activationResultLiveData.value == AccessModeAction.NewAccessMode
            val newAccessMode = sharedAccessModeViewModel.selectedAccessMode

            // Without a selected mode there is nothing to send, so the flow stops with an error
            // code specific to the new or the change case.
            if (newAccessMode == null) {
                accessModeViewModel.showError(
                    null,
                    if (isNewAccessMode) ErrorCode.AccessModeNewNewAccessModeNull else ErrorCode.AccessModeChangeNewAccessModeIsNull
                )
                return
            }

            AnalyticsLogger.logAccessMode(
                if (isNewAccessMode) AnalyticsEvent.NewAccessMode else AnalyticsEvent.ChangeAccessMode,
                newAccessMode.name
            )

            // The body gets the mode id, a null second argument, and rfidNumber in the third slot
            // only for KeyCode modes or in the fourth slot only for App modes; any other type
            // leaves both null. Example: an App mode gives (id, null, null, rfidNumber).
            val body = NewAccessModeRequest.RequestBody(
                newAccessMode.id,
                null,
                if (newAccessMode.type == AccessModeType.KeyCode) {
                    sharedAccessModeViewModel.rfidNumber
                } else {
                    null
                },
                if (newAccessMode.type == AccessModeType.App) {
                    sharedAccessModeViewModel.rfidNumber
                } else {
                    null
                }
            )

            // The work runs in viewModelScope, so it is cancelled together with the view model and
            // this function does not wait for it.
            accessModeViewModel.viewModelScope.launch {
                NewAccessModeAction(accessModeViewModel, isNewAccessMode, body)()
            }
        }
        AccessModeAction.RequestReplacement -> {
            // Replacement, block and enable-device log the current access mode name, which is null
            // when no current mode is set.
            AnalyticsLogger.logAccessMode(
                AnalyticsEvent.RequestReplacement,
                sharedAccessModeViewModel.currentAccessMode?.name
            )
            accessModeViewModel.viewModelScope.launch {
                RequestReplacement(accessModeViewModel)()
            }
        }
        AccessModeAction.BlockAccessMode -> {
            AnalyticsLogger.logAccessMode(
                AnalyticsEvent.BlockAccessMode,
                sharedAccessModeViewModel.currentAccessMode?.name
            )
            accessModeViewModel.viewModelScope.launch {
                BlockAccessModeCoroutine(accessModeViewModel)()
            }
        }
        AccessModeAction.ChangeAccessModePin -> {
            // The new PIN comes from rfidNumber; a null value stops the flow with an error before
            // anything is logged or launched.
            val newPinCode = sharedAccessModeViewModel.rfidNumber
            if (newPinCode == null) {
                accessModeViewModel.showError(null, ErrorCode.AccessModeChangePinNewPinIsNull)
                return
            }
            
            AnalyticsLogger.logAccessMode(
                AnalyticsEvent.ChangePinCode,
                sharedAccessModeViewModel.currentAccessMode?.name
            )
            accessModeViewModel.viewModelScope.launch {
                ChangePinAction(accessModeViewModel, newPinCode)()
            }
        }
        AccessModeAction.ChangeSecurityPin -> {
            // Same rule as the PIN branch, with the security-PIN error code.
            val newSecurityPinCode = sharedAccessModeViewModel.rfidNumber
            if (newSecurityPinCode == null) {
                accessModeViewModel.showError(
                    null,
                    ErrorCode.AccessModeChangeSecurityPinNewPinIsNull
                )
                return
            }
            
            AnalyticsLogger.logAccessMode(
                AnalyticsEvent.ChangeSecurityPinCode,
                sharedAccessModeViewModel.currentAccessMode?.name
            )
            accessModeViewModel.viewModelScope.launch {
                ChangeSecurityPinAction(accessModeViewModel, newSecurityPinCode)()
            }
        }
        AccessModeAction.EnableDevice -> {
            AnalyticsLogger.logAccessMode(
                AnalyticsEvent.EnableDevice,
                sharedAccessModeViewModel.currentAccessMode?.name
            )
            accessModeViewModel.viewModelScope.launch {
                EnableDeviceLambda(accessModeViewModel)
            }
        }
        // The password was validated, but with no action set nothing else runs.
        AccessModeAction.None, null -> {}
    }
}
