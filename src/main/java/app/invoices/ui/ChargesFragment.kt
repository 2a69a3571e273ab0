package app.invoices.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope

import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.ui.ScreenSurface

import kotlinx.coroutines.launch

class ChargesFragment :
    AbstractScreenFragment(
        titleResId = R.string.route_invoice_history,
        screen = AccessModeMessage.Charges
    ) {

    private val vm: ListItemContent by viewModels {
        ChargesViewModelFactory(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed only when the fragment's lifecycle is destroyed, not
            // when the view detaches.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@ChargesFragment.lifecycle)
            )
            setContent {
                val vm = this@ChargesFragment.vm
                // Collection follows the fragment's lifecycle, so state is gathered only while the
                // fragment is at least started.
                val ui by vm.uiState.collectAsStateWithLifecycle(this@ChargesFragment.lifecycle)

                // Loading runs in the view model's scope, not the composition's
                LaunchedEffect(true) {
                    // The constant key starts loading each time this content enters composition,
                    // and the job outlives the composition.
                    vm.viewModelScope.launch {
                        vm.load()
                    }
                }

                ScreenSurface {
                    InvoiceHistoryContent(state = ui)
                }
            }
        }
    }
}
