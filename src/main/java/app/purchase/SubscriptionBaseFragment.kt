package app.purchase

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import app.analytics.AccessModeMessage
import app.analytics.AnalyticsLogger
import app.analytics.PurchaseEvent
import app.dialog.BaseMessageDialogFragment
import app.host.AbstractScreenFragment
import app.util2.NoOpBackCallback
import app.util2.distinctChanges
import app.util2.observeDialogResult
import app.util2.showTwoChoiceDialog

/**
 * A base fragment that includes settings and functionality for screens in the subscription user flow (such as purchase, postal address, etc.)
 *
 * If [confirmOnExit] is set, the user is asked for confirmation before exiting the flow
 */
abstract class SubscriptionBaseFragment(
    accessMode: AccessModeMessage?,
    val confirmOnExit: Boolean,
) : AbstractScreenFragment(R.string.page_purchase_title, accessMode) {
    /**
     * Activity-scoped, so every screen of the flow shares one PurchaseSharedViewModel and sees the
     * same state.
     */
    val viewModelProvider =
        activityViewModels<PurchaseSharedViewModel>()
    /**
     * activityViewModels resolves lazily and needs the fragment to be attached to an activity when
     * this is first read.
     */
    val sharedViewModel get() = viewModelProvider.value

    /**
     * Set to true once the exit-confirmation dialog returns a result.
     */
    var dialogDismissed = false

    /**
     * Shows a confirmation dialog (if enabled) when trying to go back and reacts to changes of the purchase state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Callbacks registered with viewLifecycleOwner are removed when the view is destroyed, so
        // they are not added twice on view recreation.
        if (confirmOnExit) {
            // Confirm exiting the flow on back press
            activity?.onBackPressedDispatcher?.let { dispatcher ->
                dispatcher.addCallback(
                    owner = viewLifecycleOwner,
                    onBackPressed = {
                        parentFragmentManager.showTwoChoiceDialog(
                            tag = confirmExitDialogTag,
                            titleRes = null,
                            textRes = R.string.page_purchase_cancel_purchase,
                            primaryBtnRes = R.string.cancel,
                            secondaryBtnRes = R.string.page_purchase_shop_confirm_back,
                            peekHeightDip = 200,
                        )
                    },
                )
            }

            // Observe the result of the confirmation dialog
            parentFragmentManager.observeDialogResult(
                tag = confirmExitDialogTag,
                owner = this,
            ) {
                // The flag is set before the flow's screen is popped.
                dialogDismissed = true
                parentFragmentManager.popBackStack()
            }
        } else {
            // Without confirmation, back presses go to NoOpBackCallback instead of the default
            // back handling.
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressed = NoOpBackCallback())
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. Only
        // changes passed by distinctChanges reach the handler.
        sharedViewModel.state.distinctChanges().observe(
            viewLifecycleOwner,
            PurchaseEventHandler(this@SubscriptionBaseFragment),
        )
    }

    /**
     * A null subscription or accessMode is logged as a null id or name.
     */
    fun trackPurchaseEvent(event: PurchaseEvent) {
        AnalyticsLogger.logPurchase(
            analyticsEvent = event,
            isUserNew = sharedViewModel.isNewUser,
            subscriptionId = sharedViewModel.subscription?.id,
            voucherId = sharedViewModel.checkVoucherId,
            accessMode = sharedViewModel.accessMode?.name,
        )
    }

    companion object {
        /**
         * The same tag is used both to show the dialog and to observe its result.
         */
        val confirmExitDialogTag = BaseMessageDialogFragment.Tag("CONFIRM_EXIT_DIALOG_TAG")
    }
}
