/*
 * Shows a Compose screen for picking an access mode, used both to create a new access mode and to
 * change an existing one. The current action in the view model's UiState decides which case
 * applies. That action sets the title and analytics message in onCreate, and it also changes the
 * heading, subtitle, confirmation toggle and enabled rule of the confirm button. The chosen mode's
 * type decides whether PIN fields and a summary appear. Selection and the confirmation toggle
 * write back into the view model, and the confirm press goes to PinValidationAction.
 */
package com.jaltatia.screens.userZone.accessMode

import app.accessmode.AccessModeAction
import app.accessmode.ActivateCardSharedViewModel
import app.accessmode.AccessModePinHandler
import app.accessmode.PinChangeHandler
import app.accessmode.PinValidationAction
import app.analytics.AccessModeMessage
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.host.AbstractScreenFragment
import com.jaltatia.R
import com.jaltatia.api.models.enums.AccessModeType
import app.ui.BorderedButton
import app.ui.ToggleRow
import app.ui.SmartbikeScaffold
import app.ui.TextInput
import kotlinx.coroutines.flow.update

class NewAccessModeFragment : AbstractScreenFragment(null, null) {
    /**
     * Scoped to the activity, so other fragments in the same activity get the same instance.
     */
    internal val sharedViewModel: ActivateCardSharedViewModel by activityViewModels()
    /**
     * Created lazily on first access by a factory built from sharedViewModel, so the first read of
     * viewModel also resolves sharedViewModel.
     */
    internal val viewModel: AccessModeViewModel2 by viewModels(
        factoryProducer = { AccessModeViewModel2.ViewModelFactory(sharedViewModel) }
    )

    /**
     * Reads the action once, at creation. Any action other than ChangeAccessMode, including None,
     * gets the new-access-mode title and message.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (viewModel.uiStateFlow.value.action == AccessModeAction.ChangeAccessMode)
            setScreenInfo(R.string.change_access_mode_title, AccessModeMessage.ChangeAccessMode)
        else
            setScreenInfo(R.string.new_access_mode_title, AccessModeMessage.NewAccessMode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // Disposal is tied to the fragment's lifecycle rather than to its view's, so the
        // composition is released when the fragment is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        composeView.setContent(AccessModeContentLambda(this))
        return composeView
    }

    @Composable
    fun Content(state: AccessModeViewModel2.UiState) {
        // Uses the fragment's titleResId and falls back to app_name when that is null.
        SmartbikeScaffold(title = titleResId ?: R.string.app_name) {
            val action = state.action
            // This local value shadows the fragment's titleResId. Only the heading Text below uses
            // it.
            val titleResId = when (action) {
                AccessModeAction.ChangeAccessMode -> R.string.account_change_device
                else -> R.string.select_access_mode_title
            }
            Text(stringResource(titleResId), style = MaterialTheme.typography.titleMedium)
            if (action == AccessModeAction.ChangeAccessMode) {
                Text(
                    stringResource(R.string.change_access_mode_subtitle), style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 16.dp)
                )
            }
            // selectableGroup groups the rows for accessibility so they are announced as one set
            // of choices.
            Column(modifier = Modifier.padding(top = 16.dp).selectableGroup()) {
                // A row is selected when its mode equals state.selectedAccessMode. When
                // selectedAccessMode is null, no radio button is checked.
                state.availableAccessModesForCurrentSubscription.forEach { accessMode ->
                    val isSelected = accessMode == state.selectedAccessMode
                    // The row and its RadioButton both call selectAccessMode, so tapping anywhere
                    // on the 48dp row selects that mode.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .selectable(isSelected, onClick = { viewModel.selectAccessMode(accessMode) })) {
                        RadioButton(
                            selected = isSelected,
                            onClick = { viewModel.selectAccessMode(accessMode) },
                            modifier = Modifier.align(Alignment.CenterVertically).offset(x = (-8).dp),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = MaterialTheme.colorScheme.secondary,
                                unselectedColor = colorResource(R.color.radio_button_unselected)
                            )
                        )
                        Text(
                            stringResource(accessMode.name.nameResId),
                            modifier = Modifier.align(Alignment.CenterVertically).offset(x = (-12).dp),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            // PIN and confirmation inputs appear only for the App and KeyCode types. Both accept
            // numbers only, up to 4 characters.
            if (state.selectedAccessMode?.type == AccessModeType.App || state.selectedAccessMode?.type == AccessModeType.KeyCode) {
                val pinTitleRes = if (state.selectedAccessMode?.type == AccessModeType.KeyCode)
                    R.string.security_pin_title_reset
                else
                    R.string.key_code_title

                TextInput(
                    pinTitleRes, R.string.field_numbers, state.pin,
                    onValueChange = AccessModePinHandler(this@NewAccessModeFragment),
                    modifier = Modifier.padding(
                        top = 20.dp
                    ),
                    keyboardType = KeyboardType.Number,
                    maxLength = 4
                )
                val pinConfTitleRes = if (state.selectedAccessMode?.type == AccessModeType.KeyCode)
                    R.string.security_pin_conf_title_reset
                else
                    R.string.key_code_conf_title
                TextInput(
                    pinConfTitleRes, R.string.field_numbers, state.pinConfirmation,
                    onValueChange = PinChangeHandler(this@NewAccessModeFragment),
                    keyboardType = KeyboardType.Number,
                    maxLength = 4,
                    isLastField = true
                )
            }
            // A summary appears only for App and CcRfid. For example, KeyCode shows PIN fields but
            // no summary, CcRfid shows a summary but no PIN fields, and App shows both.
            when (state.selectedAccessMode?.type) {
                AccessModeType.App, AccessModeType.CcRfid -> {
                    Text(
                        stringResource(
                            if (state.selectedAccessMode?.type == AccessModeType.App)
                                R.string.access_mode_app_summary else R.string.access_mode_bank_card_summary
                        ), style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 8.dp)
                    )
                    // The toggle appears only when changing a mode. It writes changeConfirmed
                    // straight into uiState through a copy, without a view model method.
                    if (action == AccessModeAction.ChangeAccessMode) {
                        ToggleRow(
                            titleRes = if (state.selectedAccessMode?.type == AccessModeType.App)
                                R.string.select_app else R.string.select_card,
                            checked = state.changeConfirmed,
                            onCheckedChange = { checked -> viewModel.uiState.update { it.copy(changeConfirmed = checked) } },
                            modifier = Modifier.padding(top = 16.dp)
                        )
                    }
                }
                else -> {}
            }
            // In a column layout, weight(1f) takes the leftover height, which pushes the confirm
            // button to the bottom.
            Spacer(Modifier.weight(1f))
            // A mode must be selected. NewAccessMode then enables the button directly, and any
            // other action needs changeConfirmed. For example, ChangeAccessMode with App selected
            // stays disabled until the toggle is on. When KeyCode is selected no toggle is shown,
            // so the current changeConfirmed value decides. The PIN contents do not affect
            // enabled.
            val enabled = state.selectedAccessMode != null && (action == AccessModeAction.NewAccessMode || state.changeConfirmed)
            BorderedButton(titleResId = R.string.confirm, enabled = enabled, onClick = PinValidationAction(this@NewAccessModeFragment))

        }
    }
}
