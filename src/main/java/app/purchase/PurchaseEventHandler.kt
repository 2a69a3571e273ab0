/*
 * Turns purchase request states into navigation on the host fragment's parent fragment manager.
 * The in-progress postal address and payment steps each open their own screen. Every other state
 * refreshes notification settings in a coroutine, then either removes and pops the current screen
 * on cancellation, or logs an end-of-purchase event and opens the details screen.
 */
package app.purchase

import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.analytics.PurchaseEvent
import app.push.NotificationSettings
import app.util2.NavigationMode
import app.util2.addFragment
import kotlinx.coroutines.launch

class PurchaseEventHandler(val fragment: SubscriptionBaseFragment) :
    (RequestState) -> Unit {
    override fun invoke(requestState: RequestState) {
        // Any state that is not InProgress casts to null and falls to the else branch, as do
        // InProgress steps other than the two listed here.
        when ((requestState as? RequestState.InProgress)?.ongoingStep) {
            PurchaseStep.PostalAddress -> {
                fragment.parentFragmentManager.addFragment(
                    fragment = PostalAddressFragment(),
                    mode = NavigationMode.None,
                )
            }

            PurchaseStep.Payment -> {
                fragment.parentFragmentManager.addFragment(
                    fragment = PurchasePaymentFragment(),
                    mode = NavigationMode.None,
                )
            }

            else -> {
                fragment.lifecycleScope.launch {
                    NotificationSettings.refresh(true)

                    // Cancellation logs no event, and only Succeeded maps to the success event, so
                    // every other finished state is logged as an error.
                    if (requestState == RequestState.Cancelled) {
                        fragment.parentFragmentManager.commit {
                            remove(fragment)
                        }
                        fragment.parentFragmentManager.popBackStack()
                    } else {
                        fragment.trackPurchaseEvent(
                            event = if (requestState == RequestState.Succeeded) {
                                PurchaseEvent.EndPurchaseSuccess
                            } else {
                                PurchaseEvent.EndPurchaseError
                            },
                        )

                        fragment.parentFragmentManager.addFragment(
                            fragment = PurchaseDetailsFragment(),
                            mode = NavigationMode.None,
                        )
                    }
                }
            }
        }
    }
}
