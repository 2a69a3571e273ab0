/*
 * Base fragment for the payment details screen. It owns an EditPaymentViewModel built by a factory
 * that is given getViewModel(), starts loading the payment details in onCreate, and returns a
 * ComposeView that hosts PaymentDetailsHost. Loading starts before any view exists, so the first
 * composition shows whatever state the view model holds at that moment. Subclasses supply
 * initViews, which the screen's primary button calls.
 */
package app.paymentdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import com.jaltatia.R
import kotlinx.coroutines.launch

abstract class AbstractPaymentDetailsFragment
    : AbstractScreenFragment(R.string.pageTitle_myPayment, AccessModeMessage.MyPaymentDetails) {

    // Lazy: the ViewModel is created on first access, with the shared AppViewModel.
    private val viewModelProvider = viewModels<EditPaymentViewModel>(
        factoryProducer = { EditPaymentViewModel.EditPaymentViewModelFactory(getViewModel()) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = getPaymentViewModel()
        // Launched in viewModelScope, so the load is cancelled only when the view model is
        // cleared, not when the view is recreated.
        viewModel.viewModelScope.launch { viewModel.loadPaymentDetails() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ComposeView(requireContext()).apply {
        // The composition is tied to the fragment's lifecycle and lasts until that lifecycle is
        // destroyed, not only until the view detaches.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        setContent { PaymentDetailsHost(this@AbstractPaymentDetailsFragment) }
    }

    // The first call creates the view model, so it must run while the fragment is attached, as the
    // lazy viewModels delegate requires.
    fun getPaymentViewModel(): EditPaymentViewModel = viewModelProvider.value

    // Called by the primary button on the screen, whether it reads add or edit.
    abstract fun initViews()

}
