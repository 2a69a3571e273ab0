/*
 * Fetches the access modes and keeps the Pin mode that allows ShortTerm subscriptions on the
 * shared view model, or sets a failed state there.
 */
package app.purchase

import app.domain.ErrorCode
import app.domain.ErrorType
import com.jaltatia.api.models.enums.AccessModeName
import com.jaltatia.api.models.enums.SubscriptionLength
import com.jaltatia.api.requests.AccessModesRequest

internal class LoadPinAccessModeCoroutine(private val viewModel: PurchaseDetailsViewModel) {

    suspend operator fun invoke() {
        val response = viewModel.executeRequest { AccessModesRequest.send() }
        viewModel.sharedViewModel.apply {
            // The list is searched only when there is no error and it has entries. Otherwise a
            // credentials failure is set only while credentialsChecked is false, and every other
            // case gets the generic access-mode error.
            if (response.hasError.not() && response.data?.list.isNullOrEmpty().not()) {
                pinAccessMode = response.data?.list?.firstOrNull { accessMode ->
                    accessMode.allowedSubscriptionLengths.contains(SubscriptionLength.ShortTerm) &&
                            accessMode.name == AccessModeName.Pin
                }
                // Entries without a Pin mode allowing ShortTerm also fail, and pinAccessMode stays
                // null.
                if (pinAccessMode == null) setState(RequestState.Failed(ErrorType.Generic, ErrorCode.AccessModeErrorReceivedFromAccessModes))
            } else if (response.errorType == ErrorType.Credentials && !credentialsChecked)
                setState(RequestState.Failed(ErrorType.Credentials))
            else setState(RequestState.Failed(ErrorType.Generic, ErrorCode.AccessModeErrorReceivedFromAccessModes))
        }
    }
}
