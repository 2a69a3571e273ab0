/*
 * Shows the user's access mode and the actions it allows as a Compose screen inside a fragment.
 * onCreateView hosts a ComposeView whose content, AccessModeScreenContent, collects the
 * fragment-scoped view model's UiState and calls renderContent back with each new value.
 * renderContent draws only from that UiState: an error dialog when the mode is Unknown or a
 * generic error is set, then the mode's name, a label and value for key-code and card modes,
 * type-specific buttons, and replacement and block buttons at the bottom. The fragment-scoped view
 * model is built from the activity-scoped shared view model plus the base class's getViewModel().
 */
package app.accessmode

import app.analytics.AccessModeMessage
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.host.AbstractScreenFragment
import com.jaltatia.api.models.enums.AccessModeType
import app.ui.BorderedButton
import app.ui.ButtonStyle
import app.ui.ErrorDialog
import app.ui.HtmlText
import app.ui.LabeledSurface
import app.ui.SmartbikeScaffold
import app.ui.StatusMessage
import app.domain.ErrorCode

/**
 * Passes the menu title resource and an analytics message to AbstractScreenFragment; the same
 * title resource is reused for the scaffold title in renderContent.
 */
class AccessModeFragment :
    AbstractScreenFragment(R.string.menu_access_mode, AccessModeMessage.AccessMode) {

    // region view model stores
    private val accessModeViewModelStore: Lazy<ActivateCardSharedViewModel> =
        activityViewModels()

    /**
     * Created lazily on the first .value read, so the factory lambda only then resolves the
     * activity-scoped shared view model and getViewModel(); it is internal so
     * AccessModeScreenContent can read it, and being fragment-scoped it is kept across
     * configuration changes.
     */
    internal val deviceViewModelStore: Lazy<AccessModeViewModel> = viewModels {
        AccessModeViewModel.AccessModeViewModelFactory(getAccessModeViewModel(), getViewModel())
    }

    // endregion view model stores

    fun getAccessModeViewModel(): ActivateCardSharedViewModel {
        // Reading .value creates or fetches the instance scoped to the host activity, so every
        // fragment of that activity asking for this type through activityViewModels gets the same
        // object.
        return accessModeViewModelStore.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Tied to the fragment's own lifecycle rather than its view lifecycle, so the
            // composition is disposed only when the fragment is destroyed, not when the view is
            // detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                AccessModeScreenContent(this@AccessModeFragment)
            }
        }
    }

    @Composable
    fun renderContent(uiState: AccessModeViewModel.UiState) {
        // The dialog is drawn in addition to the scaffold below, not instead of it, and stays
        // while the state keeps either condition true. Example: type Unknown with genericError
        // null shows ErrorCode.AccessModeUnknownAccessMode; any non-null genericError is shown
        // instead of that code, whatever the type.
        if (uiState.accessMode.type == AccessModeType.Unknown || uiState.genericError != null) {
            val errorMessage = uiState.genericError ?: ErrorCode.AccessModeUnknownAccessMode
            ErrorDialog(
                R.string.error_retry,
                R.string.image_miss_android,
                errorMessage,
                onConfirm = { ErrorRetry(this) },
                confirmText = R.string.error_retry
            )
        }
        SmartbikeScaffold(
            title = R.string.menu_access_mode,
            isLoading = uiState.isRefreshing
        ) {
            val model = uiState.accessMode
            Text(
                text = stringResource(model.name.nameResId),
                modifier = Modifier.padding(top = 12.dp, bottom = 40.dp),
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp)
            )

            // isEnabledInYourDevice is nullable: only an explicit false shows this message, null
            // does not, and the emergency card suppresses it.
            if (model.type == AccessModeType.App && model.isEnabledInYourDevice == false && !uiState.showEmergencyModeCard) {
                StatusMessage(
                    textRes = R.string.activate_card_message,
                    modifier = Modifier.padding(top = 20.dp)
                )
            }

            // Only these three types get a label and value pair; App and Unknown go straight on to
            // the pending-subscription message.
            if (model.type in arrayOf(AccessModeType.KeyCode, AccessModeType.CcRfid, AccessModeType.NonCcRfid)) {
                val labelText: String
                val valueText: String?

                when (model.type) {
                    AccessModeType.KeyCode -> {
                        labelText = stringResource(R.string.access_mode_keycode_label)
                        // For key-code mode the value shown is the customer id from the state, not
                        // a field of the access mode model.
                        valueText = uiState.customerId
                    }

                    AccessModeType.CcRfid,
                    AccessModeType.NonCcRfid -> {
                        // Both card types build the label by formatting the mode's own localized
                        // name into the card label string.
                        labelText = stringResource(
                            R.string.access_mode_name_card,
                            stringResource(model.name.nameResId)
                        )
                        valueText = model.rfidNumber
                    }

                    else -> {
                        // Unreachable inside the check above
                        labelText = ""
                        valueText = null
                    }
                }

                Text(
                    text = labelText,
                    modifier = Modifier.padding(top = 40.dp),
                    style = MaterialTheme.typography.headlineSmall.copy(fontSize = 14.sp)
                )

                // A null value still renders an empty Text, so the spacing below the label stays
                // the same.
                Text(
                    text = valueText ?: "",
                    modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
                    style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp)
                )
            }

            // Shown for every mode type, including Unknown, whenever the flag is set.
            if (uiState.showPendingSubscriptionMessage) {
                HtmlText(
                    text = stringResource(R.string.access_mode_has_pending_subscription_message),
                    modifier = Modifier.padding(top = 16.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            when (model.type) {
                AccessModeType.App -> {
                    // For App mode the emergency card takes precedence over both the enabled and
                    // the not-enabled layouts.
                    if (uiState.showEmergencyModeCard) {
                        Text(
                            text = stringResource(R.string.emergency_mode_title),
                            modifier = Modifier.padding(top = 16.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Text(
                            text = stringResource(R.string.emergency_mode_message),
                            style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.error)
                        )
                        LabeledSurface(modifier = Modifier.padding(top = 20.dp)) {
                            EmergencyModeCardContent(uiState, this@AccessModeFragment)
                        }
                    } else if (model.isEnabledInYourDevice == true) {
                        Row(modifier = Modifier.padding(top = 16.dp)) {
                            Icon(
                                painter = painterResource(R.drawable.ic_access_mode_enabled),
                                contentDescription = null,
                                tint = colorResource(R.color.access_mode_enabled)
                            )
                            HtmlText(
                                text = stringResource(R.string.access_mode_enabled_title),
                                modifier = Modifier.align(Alignment.CenterVertically),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        HtmlText(
                            text = stringResource(R.string.access_mode_enabled_message),
                            modifier = Modifier.padding(top = 16.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        BorderedButton(
                            titleResId = R.string.change_security_pin,
                            style = ButtonStyle.Secondary,
                            onClick = { ChangeSecurityPin(this@AccessModeFragment) },
                            modifier = Modifier.padding(top = 16.dp)
                        )
                    } else {
                        BorderedButton(
                            titleResId = R.string.access_mode_activate,
                            style = ButtonStyle.Secondary,
                            onClick = { ActivateAccessMode(this@AccessModeFragment) },
                            modifier = Modifier.padding(top = 16.dp)
                        )
                    }
                }

                AccessModeType.KeyCode -> {
                    BorderedButton(
                        titleResId = R.string.change_pin_code,
                        style = ButtonStyle.Secondary,
                        onClick = { ChangeAccessModePin(this@AccessModeFragment) },
                        modifier = Modifier.padding(top = 24.dp)
                    )
                    // The PIN change button is always offered in key-code mode; switching away
                    // from key code also needs canChangeAccessMode.
                    if (uiState.canChangeAccessMode) {
                        BorderedButton(
                            titleResId = R.string.access_mode_keycode_change,
                            style = ButtonStyle.Secondary,
                            onClick = { ChangeAccessMode(this@AccessModeFragment) },
                            modifier = Modifier.padding(top = 24.dp)
                        )
                    }
                }

                // No type-specific action for CcRfid; its label and number above are all it shows
                // besides the bottom buttons.
                AccessModeType.CcRfid -> {
                }

                AccessModeType.NonCcRfid -> {
                    BorderedButton(
                        titleResId = R.string.access_mode_card_button,
                        style = ButtonStyle.Secondary,
                        onClick = { CardAction(this@AccessModeFragment) },
                        modifier = Modifier.padding(top = 24.dp)
                    )
                }

                // Nothing is added for Unknown; the error dialog above already covers this case.
                AccessModeType.Unknown -> {
                }
            }

            // Pushes the following buttons to the bottom
            Spacer(modifier = Modifier.weight(1f))

            // These bottom buttons depend only on their flags, not on the mode type, so they can
            // appear even for Unknown.
            if (uiState.canRequestAReplacement) {
                BorderedButton(
                    titleResId = R.string.access_mode_secondary_action,
                    style = ButtonStyle.Secondary,
                    onClick = { SecondaryAction(this@AccessModeFragment) }
                )
            }

            if (uiState.canBlockAccessMode) {
                // No style is passed here, unlike the other buttons, so BorderedButton's default
                // style applies.
                BorderedButton(
                    titleResId = R.string.emergency_block_access_mode,
                    modifier = Modifier.padding(top = 16.dp),
                    onClick = { BlockAccessMode(this@AccessModeFragment) }
                )
            }
        }
    }
}
