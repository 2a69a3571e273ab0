/*
 * Shows a Compose screen for setting a new security PIN, with a description, a PIN field, a
 * confirmation field and a validate button. Each field edit goes through a handler object into
 * ChangeSecurityPinViewModel. ScreenContent collects the resulting state and renders Content with
 * it. The button runs ValidatePinAction on this fragment.
 */
package app.accessmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.ui.BorderedButton
import app.theme.LocalTheme
import app.ui.SmartbikeScaffold
import androidx.compose.material3.Text
import app.ui.TextInput
import androidx.compose.ui.res.stringResource
import com.jaltatia.R

/**
 * Passes the screen title and its AccessModeMessage to AbstractScreenFragment.
 */
class ChangeSecurityPinFragment : AbstractScreenFragment(R.string.change_security_pin, AccessModeMessage.ChangeSecurityPin) {
    /**
     * Scoped to this fragment by viewModels(), so the typed PIN survives recomposition and
     * configuration changes; internal so the handlers and ScreenContent can reach it.
     */
    internal val viewModel: ChangeSecurityPinViewModel by viewModels()

    /**
     * Renders only from state; every edit leaves through a handler that updates the view model,
     * which then feeds a new state back in.
     */
    @Composable
    fun Content(state: ChangeSecurityPinViewModel.UiState) {
        // Each remember below is keyed on this fragment, so one action or handler object is kept
        // across recompositions, and a new one is made only for a different fragment instance.
        SmartbikeScaffold(
            title = R.string.change_security_pin,
            bottomBar = {
                BorderedButton(
                    titleResId = R.string.validate,
                    onClick = remember(this@ChangeSecurityPinFragment) { ValidatePinAction(this@ChangeSecurityPinFragment) },
                    modifier = it
                )
            },

        ) {
            Text(
                text = stringResource(R.string.change_security_pin_description),
                style = LocalTheme.current.bodyMedium,
                modifier = Modifier.padding(vertical = 20.dp)
            )
            // The first entry writes pin through PinEventHandler, at most 4 characters, with a
            // number keyboard.
            TextInput(
                label = R.string.enter_security_pin,
                placeholder = R.string.access_mode_pin_hint,
                value = state.pin,
                onValueChange = remember(this@ChangeSecurityPinFragment) { PinEventHandler(this@ChangeSecurityPinFragment) },
                keyboardType = KeyboardType.Number,
                maxLength = 4
            )
            // Confirmation entry, also capped at 4.
            TextInput(
                label = R.string.enter_security_pin_confirmation,
                placeholder = R.string.access_mode_pin_hint,
                value = state.pinConfirmation,
                onValueChange = remember(this@ChangeSecurityPinFragment) { PinConfirmationHandler(this@ChangeSecurityPinFragment) },
                keyboardType = KeyboardType.Number,
                maxLength = 4,
                isLastField = true
            )
        }
    }

    /**
     * The UI is a ComposeView built in code, with no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's own lifecycle is destroyed, not when
            // its view is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            // The qualified receiver binds the ScreenContent extension to this fragment so it can
            // read its viewModel.
            setContent { this@ChangeSecurityPinFragment.ScreenContent() }
        }
}
