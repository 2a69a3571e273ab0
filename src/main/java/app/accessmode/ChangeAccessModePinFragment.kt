/*
 * Shows a screen where the user types a new four-digit access-mode PIN twice, under the customer
 * id taken from the view model. Each keystroke replaces pin or pinConfirmation in the view model's
 * state flow. The composable reads that flow back, so the fields always show what the view model
 * holds. The validate button runs a PinErrorResetter built from this fragment. When the state's
 * validated flag turns true, the entered pin goes to the parent AccessModeFragment2 for the
 * confirm step.
 */
package app.accessmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.ui.InputFieldValue
import app.ui.BorderedButton
import app.ui.ScreenSurface
import app.ui.SmartbikeScaffold
import app.ui.TextInput
import kotlinx.coroutines.flow.update

class ChangeAccessModePinFragment : AbstractScreenFragment(R.string.access_mode, AccessModeMessage.ChangeAccessModePin) {

    /**
     * The view model is scoped to this fragment, built with the activity's AppViewModel.
     */
    internal val viewModel: ChangeAccessModePinViewModel by viewModels {
        // The factory runs only when the fragment's ViewModelStore has no instance yet. Later
        // accesses and configuration changes reuse the same view model and keep the typed PINs.
        ChangeAccessModePinViewModel.Factory(getViewModel())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is a ComposeView built in code, not inflated, so inflater and container go
        // unused.
        return ComposeView(requireContext()).apply {
            // Tying disposal to the fragment's own lifecycle keeps the composition alive until the
            // fragment is destroyed, rather than ending it when the view detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))

            setContent {
                // Collects only while the fragment lifecycle is at least STARTED, and each new
                // UiState recomposes everything below.
                val state by viewModel.state.collectAsStateWithLifecycle(lifecycle = lifecycle)

                // The effect runs once each time validated turns true. It is skipped entirely if
                // the parent is not an AccessModeFragment2.
                if (state.validated) {
                    // A constant key keeps later state changes from restarting the effect while
                    // validated stays true, and the pin is read once, when the effect starts.
                    LaunchedEffect(true) {
                        (parentFragment as? AccessModeFragment2)?.showConfirmFragment(state.pin.text)
                    }
                }

                ScreenSurface {
                    Content(state)
                }
            }
        }
    }

    /**
     * Each field callback wraps the new text in a fresh InputFieldValue inside update, which swaps
     * the whole UiState atomically. Through copy, the other field, customerId and validated keep
     * their current values.
     */
    @Composable
    fun Content(state: ChangeAccessModePinViewModel.UiState) {
        // The bottom bar lambda receives a modifier from SmartbikeScaffold and passes it on
        // unchanged to the button.
        SmartbikeScaffold(
            R.string.access_mode,
            bottomBar = { modifier ->
                BorderedButton(
                    titleResId = R.string.validate,
                    modifier = modifier,
                    onClick = PinErrorResetter(this@ChangeAccessModePinFragment)
                )
            },
            content = {
                Text(
                    text = stringResource(R.string.choose_a_new_pin),
                    modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
                    style = MaterialTheme.typography.titleMedium.copy(textAlign = TextAlign.Center)
                )

                Text(
                    text = stringResource(R.string.choose_a_new_pin_hint),
                    modifier = Modifier.padding(top = 40.dp),
                    style = MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.secondary)
                )

                Text(
                    text = state.customerId,
                    modifier = Modifier.padding(top = 16.dp, bottom = 40.dp),
                    style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp)
                )

                TextInput(
                    label = R.string.new_password,
                    placeholder = R.string.access_mode_pin_hint,
                    value = state.pin,
                    keyboardType = KeyboardType.Number,
                    maxLength = 4,
                    onValueChange = { text ->
                        viewModel._state.update { it.copy(pin = InputFieldValue(text)) }
                    }
                )

                TextInput(
                    label = R.string.confirm_password,
                    placeholder = R.string.access_mode_pin_hint,
                    value = state.pinConfirmation,
                    keyboardType = KeyboardType.Number,
                    maxLength = 4,
                    isLastField = true,
                    onValueChange = { text ->
                        viewModel._state.update { it.copy(pinConfirmation = InputFieldValue(text)) }
                    }
                )
            }
        )
    }
}
