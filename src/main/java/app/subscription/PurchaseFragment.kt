/*
 * Shows the subscription list in Compose. When a subscription is chosen, it resets the
 * activity-scoped purchase view model and opens the first purchase screen. The fragment's own
 * PurchaseViewModel supplies uiState and is asked to load once per composition. SubscriptionScreen
 * gets four callbacks: back, select an index, open the ride-time screen, and close the activity.
 * Purchase progress is kept in PurchaseSharedViewModel, so it outlives this fragment.
 */
package app.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.PurchaseEvent
import app.analytics.AnalyticsLogger
import app.analytics.AccessModeMessage
import app.util.addBackCallback
import app.util2.NavigationMode
import app.util2.navigateTo
import app.purchase.AnnualSubscriptionFragment
import app.purchase.HelmetOption
import app.purchase.PurchaseCustomerDetailsFragment
import app.purchase.PurchaseRideTimeFragment
import app.purchase.PurchaseSharedViewModel
import app.purchase.PurchaseStep
import app.purchase.RequestState
import app.ui.ScreenSurface
import app.host.AbstractScreenFragment
import app.push.AppLogger
import app.push.NotificationSettings
import com.jaltatia.api.models.enums.SubscriptionLengthDetail

class PurchaseFragment : AbstractScreenFragment(null, true, AccessModeMessage.PurchaseGetAccess, 1, null) {

    /**
     * Scoped to this fragment, so the data it loads is cleared once the fragment is finally
     * destroyed.
     */
    private val viewModel: PurchaseViewModel by viewModels()

    /**
     * Scoped to the activity, so the purchase fragments opened next read the same instance. That
     * is why selecting a subscription resets every field first.
     */
    private val purchaseViewModel: PurchaseSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's lifecycle, not when the view
            // detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                // Collection pauses while the lifecycle is below STARTED, and each new value
                // recomposes the screen.
                val state by viewModel.uiState.collectAsStateWithLifecycle(lifecycle)
                // With a constant key, load runs once each time this content enters composition,
                // and again after recreation.
                LaunchedEffect(true) {
                    viewModel.load()
                }
                ScreenSurface {
                    SubscriptionScreen(
                        state,
                        { requireActivity().onBackPressedDispatcher.onBackPressed() },
                        {
                            // The index comes from SubscriptionScreen; if the list or the entry at
                            // that index is null, the tap does nothing.
                            val dropdowns = state.subscriptions
                            if (dropdowns != null) {
                                val dropdown = dropdowns[it]
                                if (dropdown != null) {
                                    // Reset the shared purchase flow for the chosen subscription
                                    val sharedViewModel = purchaseViewModel
                                    sharedViewModel.subscription = dropdown
                                    // The new-user flag is the inverse of
                                    // NotificationSettings.isEnabled() at the moment of selection.
                                    sharedViewModel.isNewUser = !NotificationSettings.isEnabled()
                                    // The purchase state returns to its first step so a previous
                                    // outcome is not shown again.
                                    RequestState.InProgress.ongoingStep = PurchaseStep.CustomerDetails
                                    sharedViewModel.setState(RequestState.InProgress)
                                    // Clears every field an earlier purchase may have filled, so
                                    // the later steps start blank; accessModeIds is emptied in
                                    // place.
                                    sharedViewModel.accessModeIds.clear()
                                    sharedViewModel.email = null
                                    sharedViewModel.password = null
                                    sharedViewModel.firstName = null
                                    sharedViewModel.lastName = null
                                    sharedViewModel.phone = null
                                    sharedViewModel.birthDate = null
                                    sharedViewModel.newsAllowed = null
                                    sharedViewModel.advertisingAllowed = null
                                    sharedViewModel.deliveryAddress = null
                                    sharedViewModel.isLoadingSubscription = false
                                    sharedViewModel.pin = null
                                    sharedViewModel.accessMode = null
                                    sharedViewModel.currentAccessMode = null
                                    // The helmet choice starts at NoHelmet, not null.
                                    sharedViewModel.helmetState = HelmetOption.NoHelmet
                                    AppLogger.logInfo("PurchaseSharedViewModel", "PurchaseSharedViewModel has been initialized")
                                    // Logged after the reset, so isNewUser holds the value just
                                    // assigned; the chosen subscription's id is sent, and the last
                                    // two arguments stay null.
                                    AnalyticsLogger.logPurchase(
                                        PurchaseEvent.StartPurchase,
                                        purchaseViewModel.isNewUser,
                                        dropdown.id,
                                        null,
                                        null
                                    )
                                    // Annual subscriptions go to a separate screen first, and
                                    // every other length goes straight to customer details; both
                                    // are added to the back stack, so Back returns here.
                                    if (dropdown.toSubscriptionLengthDetail() == SubscriptionLengthDetail.Annual)
                                        parentFragmentManager.navigateTo(
                                            AnnualSubscriptionFragment(),
                                            NavigationMode.AddToBackStack
                                        )
                                    else
                                        parentFragmentManager.navigateTo(
                                            PurchaseCustomerDetailsFragment(),
                                            NavigationMode.AddToBackStack
                                        )
                                }
                            }
                        },
                        {
                            // Unlike selection, this path navigates without resetting the shared
                            // view model.
                            parentFragmentManager.navigateTo(
                                PurchaseRideTimeFragment(),
                                NavigationMode.AddToBackStack
                            )
                        },
                        { requireActivity().finish() },
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner exists only after onCreateView has returned a view, so this
        // registration cannot move into onCreateView.
        requireActivity().addBackCallback(viewLifecycleOwner)
    }
}
