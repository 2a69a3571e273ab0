/*
 * Shows the access mode screen as Compose UI inside a fragment and turns its state into a shared
 * activation result. The fragment holds an activity-scoped shared view model and a fragment-scoped
 * view model built from it. The composable observes the fragment view model's UI state flow. The
 * input handlers, the activate action and the error dialog write back into that view model's
 * mutable state. Success, a dismissed blocking error or a request for a new access mode each end
 * as a new value of the shared activationResult, which is how this screen reports back to its
 * host.
 */
package app.accessmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.host.AbstractScreenFragment
import app.analytics.AccessModeMessage
import app.ui.ErrorDialog
import app.ui.MenuScaffold
import app.ui.HtmlText
import app.ui.LoadingIndicator
import app.ui.TextInput
import app.ui.BorderedButton
import app.ui.ButtonStyle
import app.theme.AppTheme
import kotlinx.coroutines.flow.update

class DetailsFragment : AbstractScreenFragment(R.string.title_access_mode, AccessModeMessage.AccessMode) {

    /**
     * Scoped to the hosting activity, so it outlives this fragment and carries the current access
     * mode and the activation result between screens.
     */
    private val contentViewModel by activityViewModels<ActivateCardSharedViewModel>()

    /**
     * Scoped to this fragment, built from the shared access mode state when first used. Public so
     * the input handlers and ActivateClearChannelAction can write into it.
     */
    internal val viewModel by viewModels<ActivateCardViewModel> {
        ActivateCardViewModel.ViewModelFactory(contentViewModel, getViewModel())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the fragment's own lifecycle is destroyed, not when the
        // view is detached from its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        setContent {
            // Collection follows the fragment lifecycle and pauses while it is below STARTED, so
            // the UI updates from the flow only while the screen is visible.
            val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle(lifecycle = lifecycle)
            // Keyed on the success flag, so the effect restarts only when the flag changes; each
            // change to true resets the shared result to None once.
            LaunchedEffect(uiState.success) {
                if (uiState.success) {
                    contentViewModel.activationResult.value = AccessModeAction.None
                }
            }
            AppTheme {
                Content(uiState)
            }
        }
    }

    /**
     * Builds the whole screen from one state snapshot, reads contentViewModel directly for the
     * RFID number, and writes to both view models from its callbacks.
     */
    @Composable
    fun Content(uiState: ActivateCardViewModel.UiState) {
        val keyboardController = LocalSoftwareKeyboardController.current
        MenuScaffold(
            title = R.string.title_access_mode,
        ) {
            val titleStyle = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp).copy(textAlign = TextAlign.Center)
            val fillModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)

            Text(
                text = stringResource(uiState.message),
                style = titleStyle,
                modifier = fillModifier.padding(top = 16.dp)
            )

            // The same flag also gates the activate button below, so the card fields and the
            // button always appear or disappear together.
            if (uiState.canActivateCard) {
                HtmlText(
                    text = stringResource(R.string.clear_channel_activate_card_description),
                    style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center),
                    modifier = fillModifier.padding(top = 16.dp, bottom = 20.dp)
                )

                // Both fields use the number keyboard and allow at most 20 characters; each change
                // goes to a handler that receives this fragment and so can reach its view models.
                TextInput(
                    label = R.string.activate_card_card_number,
                    placeholder = R.string.input_placeholder,
                    value = uiState.cardNumber,
                    modifier = fillModifier,
                    keyboardType = KeyboardType.Number,
                    maxLength = 20,
                    onValueChange = CardNameInputHandler(this@DetailsFragment),
                )

                TextInput(
                    label = R.string.activate_card_card_number_confirmation,
                    placeholder = R.string.input_placeholder,
                    value = uiState.cardNumberConfirmation,
                    modifier = fillModifier,
                    keyboardType = KeyboardType.Number,
                    maxLength = 20,
                    isLastField = true,
                    onValueChange = CardLabelInputHandler(this@DetailsFragment),
                )
            }

            if (uiState.canRequestNewAccessMode) {
                // The callback asks the host for a new access mode by setting the shared result
                // instead of acting on this screen.
                ActivateCardContent(contentViewModel.currentAccessMode?.rfidNumber ?: "") {
                    contentViewModel.activationResult.value = AccessModeAction.NewAccessMode
                }
            }

            // Takes up the remaining space in the scaffold content, which pushes the activate
            // button to the end.
            Spacer(modifier = Modifier.weight(1f))

            if (uiState.canActivateCard) {
                BorderedButton(
                    modifier = Modifier.padding(16.dp),
                    titleResId = R.string.access_mode_activate,
                    onClick = {
                        keyboardController?.hide()
                        ActivateClearChannelAction(null, this@DetailsFragment)()
                    },
                )
            }
        }
        // Copied to a local so the null check smart-casts. The dialog is drawn outside the
        // scaffold, on top of the screen. A blocking error also ends the activation.
        val errorMessageResId = uiState.errorMessage
        if (errorMessageResId != null) {
            // The title falls back to the screen title when none is set; on dismiss,
            // isBlockingError is read from the uiState captured when this dialog was composed.
            ErrorDialog(
                errorMessageResId,
                uiState.errorTitle ?: R.string.title_access_mode,
                onDismiss = {
                    viewModel.mutableUiState.update { it.copy(errorTitle = null, errorMessage = null) }
                    if (uiState.isBlockingError) contentViewModel.activationResult.value = AccessModeAction.None
                },
            )
        }
        // Placed last, after the scaffold and any dialog, and given the refreshing flag on every
        // recomposition.
        LoadingIndicator(uiState.isRefreshing)
    }
}
