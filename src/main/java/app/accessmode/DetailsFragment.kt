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
import app.ui.InputTextField
import app.ui.BorderedButton
import app.ui.ButtonStyle
import app.theme.AppTheme
import app.accessmode.CardSettingsViewModel.CardSettingsUiState

class DetailsFragment : AbstractScreenFragment(R.string.title_access_mode, AccessModeMessage.AccessMode) {

    /**
     * Shared with the activity, so the activation result set here is seen by the other screens of
     * that activity.
     */
    private val contentViewModel by activityViewModels<AccessModeStateViewModel>()

    /**
     * Scoped to this fragment, but created by the activity's default factory.
     */
    private val viewModel by viewModels<CardSettingsViewModel> {
        requireActivity().defaultViewModelProviderFactory
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the fragment's lifecycle is destroyed, not when the
        // view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        setContent {
            // Collects only while the lifecycle is at least STARTED, so no updates are processed
            // in the background.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle(lifecycle = lifecycle)
            // Keyed on the success flag, so the result is set once each time the flag changes to
            // true, not on every recomposition.
            LaunchedEffect(uiState.success) {
                if (uiState.success) {
                    contentViewModel.activationResult.set(AccessModeAction.None)
                }
            }
            AppTheme {
                Content(uiState)
            }
        }
    }

    @Composable
    fun Content(uiState: CardSettingsUiState) {
        val keyboardController = LocalSoftwareKeyboardController.current
        MenuScaffold(
            titleStringResId = R.string.title_access_mode,
            menuTitle = uiState.title,
        ) {
            val titleStyle = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp).copy(textAlign = TextAlign.Center)
            val fillModifier = Modifier.fillMaxWidth()

            Text(
                text = stringResource(R.string.auth_input_title),
                style = titleStyle,
                modifier = fillModifier
            )

            HtmlText(
                text = stringResource(uiState.descriptionResId),
                style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center),
                modifier = fillModifier.padding(top = 16.dp, bottom = 20.dp)
            )

            if (uiState.showCodeInput) {
                InputTextField(
                    labelResId = R.string.generic_code,
                    placeholderResId = R.string.input_placeholder,
                    value = uiState.code,
                    keyboardType = KeyboardType.Number,
                    maxLength = 10,
                    onValueChange = { viewModel.onCodeChanged(it) },
                )

                InputTextField(
                    labelResId = R.string.auth_input_pin_code,
                    placeholderResId = R.string.input_placeholder,
                    value = uiState.pin,
                    keyboardType = KeyboardType.Number,
                    maxLength = 10,
                    isPassword = true,
                    onValueChange = { viewModel.onPinChanged(it) },
                )
            }

            // Takes up the leftover height, so the buttons below sit at the bottom of the
            // scaffold.
            Spacer(modifier = Modifier.weight(1f))

            if (uiState.showCodeInput) {
                BorderedButton(
                    textResId = R.string.bt_email_access_code,
                    onClick = {
                        keyboardController?.hide()
                        viewModel.onSubmit()
                    },
                )
            }

            if (uiState.showCommunityCard) {
                Text(
                    text = stringResource(R.string.community_card_title),
                    style = MaterialTheme.typography.titleSmall.copy(textAlign = TextAlign.Center),
                    modifier = fillModifier.padding(top = 16.dp, bottom = 8.dp)
                )
                // Retry goes to the shared activity ViewModel, not to this screen's ViewModel.
                BorderedButton(
                    textResId = R.string.button_retry,
                    style = ButtonStyle.Secondary,
                    onClick = { contentViewModel.onRetry() },
                )
            }
        }
        // Copied to a local so the null check smart-casts. The dialog is drawn outside the
        // scaffold, on top of the screen.
        val errorMessageResId = uiState.errorMessageResId
        if (errorMessageResId != null) {
            ErrorDialog(
                uiState.errorDetails,
                errorMessageResId,
                onDismiss = { viewModel.dismissError(uiState) },
            )
        }
    }
}
