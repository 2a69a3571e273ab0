/*
 * Refreshes the access-mode choice inside withAccessModeFilter. It loads access modes, and
 * customer details unless the user is anonymous, then keeps only the modes that suit the selected
 * subscription length and publishes them to uiState.
 */
package app.purchase

import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.SubscriptionLength
import kotlinx.coroutines.flow.update

internal class SubscriptionRefreshJob(
    private val viewModel: PurchaseDetailsViewModel2,
) {
    internal suspend fun run() {
        viewModel.withAccessModeFilter {
            val sharedViewModel = viewModel.sharedViewModel
            viewModel.loadAccessModes()
            if (!sharedViewModel.isAnonymous) {
                viewModel.loadCustomerDetails()
            }
            // Keep only access modes that allow the selected subscription length
            val sublist = viewModel.availableAccessModes.filter { it.allowedSubscriptionLengths.contains(sharedViewModel.subscription?.toSubscriptionLength()) }

            // Remove CcRfid access mode for short term subscriptions
            val subList = sublist
                .filterNot {
                    it.type == AccessModeType.CcRfid && sharedViewModel.subscription?.toSubscriptionLength() == SubscriptionLength.ShortTerm
                }
            // A single remaining mode is preselected, while zero or several modes leave
            // selectedAccessMode null. For example, a short-term subscription whose only mode is
            // CcRfid ends with an empty list and no selection.
            viewModel.uiState.update {
                it.copy(
                    availableAccessModes = subList,
                    selectedAccessMode = if (subList.size == 1) subList[0] else null
                )
            }
        }
    }
}
