/*
 * Hosts the postal address step of a purchase in a ComposeView whose content is
 * PurchaseViewContent. Its view model is made lazily through a ViewModelLazy that uses this
 * fragment's own store and a factory built from sharedViewModel. PostalAddressContent draws the
 * screen from a UiState. It shows a scaffold with a continue button, a title, purchase progress
 * and an optional info message. It also shows a labeled card, which gets an edit action only while
 * the address is not editable.
 */
package app.purchase

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.SmartbikeScaffold
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.AccessModeMessage
import app.ui.BorderedButton
import app.ui.LabeledSurface
import app.ui.MessageSeverity
import app.ui.StatusMessage

class PostalAddressFragment : SubscriptionBaseFragment(AccessModeMessage.PurchasePostalAddressDetails, true) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    @JvmField
    val viewModelLazy: ViewModelLazy<PurchaseDetailsPostalAddressViewModel>

    init {
        // The factory is made only when the view model is first requested, so sharedViewModel is
        // read then and not during construction.
        val factoryProducer = { PurchaseDetailsPostalAddressViewModel.ViewModelFactory(sharedViewModel) }
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // No locking is used; the owner is this fragment, resolved on first access.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        viewModelLazy =
            ViewModelLazy(
                PurchaseDetailsPostalAddressViewModel::class,
                { owner.value.viewModelStore },
                factoryProducer,
                {
                    // Creation extras come from the owner when it offers default ones; otherwise
                    // CreationExtras.Empty is used.
                    val value = owner.value
                    val factoryOwner = if (value is HasDefaultViewModelProviderFactory) value else null
                    factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                },
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment lifecycle is destroyed, not when the
            // view leaves the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@PostalAddressFragment.lifecycle),
            )
            setContent { PurchaseViewContent(this@PostalAddressFragment)() }
        }

    /** The form: the stored address as text with an edit button, or the address fields. */
    @Composable
    fun PostalAddressContent(state: PurchaseDetailsPostalAddressViewModel.UiState) {
        val context = LocalContext.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // The continue button is enabled only while state.enableContinueButton is true. On click
        // it hides the keyboard first, then calls viewModel.onContinue.
        SmartbikeScaffold(
            title = 2131886976,
            isLoading = state.isRefreshing,
            bottomBar = {
                BorderedButton(
                    it,
                    2131886563,
                    enabled = state.enableContinueButton,
                    onClick = {
                        keyboardController?.hide()
                        viewModel.onContinue()
                    },
                )
            },
        ) {
            Text(
                stringResource(2131887087),
                Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp),
            )
            PurchaseProgress(PurchaseStep.Start)
            // The info message appears only while state.showWarningMessage is true.
            if (state.showWarningMessage) {
                StatusMessage(iconRes = 2131887047, textRes = 2131887048, severity = MessageSeverity.Info)
            }
            // A locked (stored) address gets an edit button that opens it for editing.
            val trailingAction: (@Composable () -> Unit)? =
                if (!state.editableAddress) {
                    { IconButton(onClick = { viewModel.prefillAddress() }) { Icon(Icons.Filled.Edit, null) } }
                } else {
                    // An editable address gets no trailing action on the card.
                    null
                }
            LabeledSurface(Modifier.padding(bottom = 16.dp), 2131887022, trailingAction) {
                // The card body gets the state, this fragment and the context read above, and runs
                // in the receiver scope that LabeledSurface passes to its content.
                PostalAddressCardContent(state, this@PostalAddressFragment, context)(this)
            }
        }
    }

    /**
     * The first read creates the view model through viewModelLazy, and later reads reuse it. It
     * needs the fragment's viewModelStore, which a Fragment provides only once attached.
     */
    val viewModel: PurchaseDetailsPostalAddressViewModel
        get() = viewModelLazy.value
}
