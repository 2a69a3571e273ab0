/*
 * Builds the purchase form for a subscription as a Compose screen inside a fragment. The view
 * model's uiState flow is collected into a state object, Screen picks a branch from its loading,
 * error and user flags, and content lays out the form cards. Every edit, checkbox, dropdown choice
 * and the confirm button is passed straight back to the view model, which produces the next state.
 * New users get the account, personal and terms sections. Existing users get only the access mode,
 * helmet and parental consent parts, and only once any purchase notice is no longer shown.
 */
package app.purchase

import app.analytics.AccessModeMessage
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.login.ClickAction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jaltatia.api.models.enums.AccessModeType
import app.domain.Link as LegalLink
import kotlin.math.floor
import app.purchase.PurchaseCustomerDetailsViewModel.PurchaseDetailsState
import app.ui.BorderedButton
import app.ui.CheckboxRow
import app.ui.ChoiceField
import app.ui.DatePickerField
import app.ui.errorAlert
import app.ui.ExposedDropdown
import app.ui.HtmlText
import app.ui.MessageSeverity
import app.ui.LabeledSurface as SmartbikeCard
import app.ui.SmartbikeScaffold
import app.ui.StatusMessage
import app.ui.TextInput as TextInputField

class PurchaseCustomerDetailsFragment : SubscriptionBaseFragment(AccessModeMessage.PurchaseCustomerDetails, true) {

    /**
     * The factory receives the application and the base class's sharedViewModel. The delegate is
     * lazy, so the view model is created on its first read, which happens inside setContent.
     */
    val viewModel: PurchaseCustomerDetailsViewModel by viewModels {
        PurchaseCustomerDetailsViewModel.Factory(requireActivity().application, sharedViewModel)
    }

    /** Set once the screen's first load has run (ReadyFlagCoroutine). */
    var ready = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's own lifecycle, so the composition
        // ends only when the fragment is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        setContent {
            // Collection runs only while the lifecycle is at least started, so state changes made
            // in the background reach the screen on return.
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            Screen(state)
        }
    }

    /**
     * Renders the form cards for the current state. Screen calls it in two branches: for new
     * users, and for existing users once no purchase notice is showing.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun content(state: PurchaseDetailsState) {
        val context = LocalContext.current

        if (state.showDirectDebitMessage) {
            StatusMessage(text = stringResource(2131887059), severity = MessageSeverity.Info)
        }

        // The account and personal data cards appear only for new users; existing users keep their
        // stored account.
        if (state.isNewUser) {
            SmartbikeCard(Modifier.padding(top = 16.dp), 2131887089) {
                // Losing focus calls the view model separately from each keystroke, so work on the
                // finished email can wait until the user leaves the field.
                TextInputField(
                    2131887062,
                    2131887060,
                    state.email,
                    keyboardType = KeyboardType.Email,
                    maxLength = 60,
                    onFocusLost = { viewModel.onEmailFocusLost() },
                    onValueChange = { viewModel.onEmailChanged(it) },
                )
                TextInputField(
                    2131887082,
                    2131887081,
                    state.password,
                    keyboardType = KeyboardType.Password,
                    maxLength = 100,
                    onValueChange = { viewModel.onPasswordChanged(it) },
                )
                TextInputField(
                    2131887056,
                    2131887055,
                    state.passwordConfirmation,
                    keyboardType = KeyboardType.Password,
                    maxLength = 100,
                    onValueChange = { viewModel.onPasswordConfirmationChanged(it) },
                )
                HorizontalDivider(Modifier.padding(bottom = 8.dp))
                HtmlText(stringResource(2131886340), style = MaterialTheme.typography.bodySmall)
            }

            SmartbikeCard(Modifier.padding(top = 16.dp), 2131887045) {
                TextInputField(
                    2131886237,
                    2131887063,
                    state.firstName,
                    maxLength = 25,
                    onValueChange = { viewModel.onFirstNameChanged(it) },
                )
                TextInputField(
                    2131886239,
                    2131887071,
                    state.lastName,
                    maxLength = 25,
                    onValueChange = { viewModel.onLastNameChanged(it) },
                )
                DatePickerField(state.birthDate, state.birthDateError, 16) { viewModel.onBirthDateChanged(it) }
                ChoiceField(2131887084, state.selectedOption, onValueChange = { viewModel.onSelectedOptionChanged(it) })
                // Uses the same condition as the helmet card further down, so this note appears
                // only when that card is present too.
                if (!state.availableHelmetOptions.isNullOrEmpty()) {
                    HorizontalDivider(Modifier.padding(top = 16.dp, bottom = 8.dp))
                    Text(
                        stringResource(2131887083),
                        Modifier.padding(bottom = 8.dp),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                CheckboxRow(
                    label = 2131886241,
                    checked = state.firstConsentChecked,
                    onCheckedChange = { viewModel.onFirstConsentChanged(it) },
                )
                CheckboxRow(
                    label = 2131886242,
                    checked = state.secondConsentChecked,
                    onCheckedChange = { viewModel.onSecondConsentChanged(it) },
                )
            }
        }

        SmartbikeCard(Modifier.padding(top = 16.dp), 2131887044) {
            val currentAccessMode = state.currentAccessMode
            val selectedAccessMode = state.selectedAccessMode
            // The access mode can only be chosen while none is active
            if (currentAccessMode == null || currentAccessMode.isBlocked) {
                ExposedDropdown(
                    label = 2131887041,
                    placeholder = 2131887040,
                    options = state.accessModes,
                    selectedId = selectedAccessMode?.id,
                    error = state.accessModeError,
                    onSelected = { viewModel.onAccessModeSelected(it) },
                )
            }
            // The first matching branch wins. A mode that is waiting takes the first text even if
            // it is blocked. An active mode shows its own text. The hints for a newly selected
            // mode are reached only when there is no current mode, or it is blocked and not
            // waiting.
            val text: String? = when {
                currentAccessMode != null && currentAccessMode.waitingForAccessMode -> stringResource(2131887039)
                currentAccessMode != null && !currentAccessMode.isBlocked ->
                    if (currentAccessMode.type == AccessModeType.CcRfid) {
                        // A missing RFID number is formatted as an empty string rather than the
                        // text null.
                        stringResource(2131887053, currentAccessMode.rfidNumber ?: "")
                    } else {
                        // The mode's name resource is resolved once and passed as both format
                        // arguments.
                        val modeName = getString(currentAccessMode.name.nameResId)
                        stringResource(2131887036, modeName, modeName)
                    }
                selectedAccessMode?.type == AccessModeType.CcRfid -> stringResource(2131887038)
                selectedAccessMode?.type == AccessModeType.App -> stringResource(2131887037)
                else -> null
            }
            if (text != null) {
                HtmlText(text, Modifier.padding(bottom = 8.dp), style = MaterialTheme.typography.bodySmall)
            }
            // A null selection has a null type, which is in neither array entry, so the PIN fields
            // stay hidden until App or KeyCode is chosen.
            if (selectedAccessMode?.type in arrayOf(AccessModeType.App, AccessModeType.KeyCode)) {
                // The label resource depends on the selected mode, while the hint is the same for
                // both types. Input is limited to four digits on a numeric keyboard.
                TextInputField(
                    if (selectedAccessMode?.type == AccessModeType.App) 2131886184 else 2131886182,
                    2131886212,
                    state.pin,
                    keyboardType = KeyboardType.Number,
                    maxLength = 4,
                    onValueChange = { viewModel.onPinChanged(it) },
                )
                // Marked as the last field, unlike every other input on the form.
                TextInputField(
                    if (selectedAccessMode?.type == AccessModeType.App) 2131886185 else 2131886183,
                    2131886212,
                    state.pinConfirmation,
                    keyboardType = KeyboardType.Number,
                    maxLength = 4,
                    isLastField = true,
                    onValueChange = { viewModel.onPinConfirmationChanged(it) },
                )
            }
        }

        if (!state.availableHelmetOptions.isNullOrEmpty()) {
            SmartbikeCard(Modifier.padding(top = 16.dp), 2131886996) {
                // A missing price is shown as 0.
                val price: Number = state.price ?: 0
                val value = price.toFloat()
                // Whole amounts are shown without decimals
                val formattedPrice = if (value - floor(value) == 0.0f) {
                    context.getString(2131886971, price.toInt())
                } else {
                    context.getString(2131886970, value)
                }
                HtmlText(
                    stringResource(2131887064, formattedPrice),
                    Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.bodySmall,
                )
                // helmetSelection is read without a null check, so the state must always carry one
                // whenever helmet options exist.
                ExposedDropdown(
                    label = 2131887069,
                    options = state.availableHelmetOptions,
                    selectedId = state.helmetSelection.id,
                    onSelected = { viewModel.onHelmetSelected(it) },
                )
                HorizontalDivider(Modifier.padding(vertical = 16.dp))
                // The link text is paired with a callback, so tapping it opens the helmet info
                // page through openLink.
                HtmlText(
                    stringResource(2131887049),
                    items = listOf(LegalLink.WebHelmetInfo to { openLink(LegalLink.WebHelmetInfo) }),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // Shown to new and existing users alike, whenever the state asks for parental consent.
        if (state.showParentalConsent) {
            CheckboxRow(
                label = 2131887077,
                checked = state.parentalConsentChecked,
                onCheckedChange = { viewModel.onParentalConsentChanged(it) },
                modifier = Modifier.padding(top = 16.dp),
            )
        }

        // Only new users accept the terms. The three links run in the listed order: two open web
        // pages and the last opens the privacy notice inside the app.
        if (state.isNewUser) {
            CheckboxRow(
                label = 2131887033,
                checked = state.acceptedTermsChecked,
                onCheckedChange = { viewModel.onAcceptedTermsChanged(it) },
                modifier = Modifier.padding(top = 16.dp),
                linkSequence = listOf(
                    LegalLink.WebHowItWorks to { openLink(LegalLink.WebHowItWorks) },
                    LegalLink.WebTermsOfUse to { openLink(LegalLink.WebTermsOfUse) },
                    LegalLink.PrivacyNotice to { showPrivacyNotice() },
                ),
            )
        }
    }

    /**
     * Wraps the form in the scaffold with a fixed title, progress indicator and confirm bar. It
     * then picks one body: loading, load error, new user, or existing user.
     */
    @Composable
    fun Screen(state: PurchaseDetailsState) {
        val keyboardController = LocalSoftwareKeyboardController.current
        // isLoading drives the scaffold's own loading display, separately from the isLoaded branch
        // below.
        SmartbikeScaffold(
            title = 2131886976,
            isLoading = state.isLoading,
            bottomBar = {
                BorderedButton(
                    it,
                    2131886563,
                    enabled = state.allChecked,
                    onClick = {
                        keyboardController?.hide()
                        viewModel.onConfirm()
                    },
                )
            },
        ) {
            Text(
                stringResource(2131887087),
                Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp),
            )
            // The progress indicator always marks the start step on this screen.
            PurchaseProgress(PurchaseStep.Start)
            if (!state.isLoaded) {
                // The constant key makes the effect run once each time this branch enters
                // composition, not on every recomposition.
                LaunchedEffect(true) { viewModel.onLoadingShown() }
                StatusMessage(textRes = 2131886559)
            } else if (state.hasLoadingError) {
                LaunchedEffect(true) { viewModel.onLoadingErrorShown() }
                StatusMessage(textRes = 2131886983)
            } else if (state.isNewUser) {
                content(state)
            } else {
                // Existing users see their account name first; a missing name is formatted as an
                // empty string.
                StatusMessage(
                    Modifier.padding(bottom = 16.dp),
                    text = stringResource(2131887046, state.accountName ?: ""),
                    severity = MessageSeverity.Info,
                )
                if (state.showPurchaseNotice) {
                    // Tells the view model once that the notice was displayed. The form itself
                    // stays hidden for as long as the state keeps showPurchaseNotice set.
                    LaunchedEffect(true) { viewModel.onPurchaseNoticeShown() }
                    HtmlText(
                        stringResource(if (state.useAlternativeNotice) 2131887043 else 2131887042),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    if (state.showExistingCustomerNotice) {
                        StatusMessage(textRes = 2131887076)
                    }
                    content(state)
                }
            }
        }

        // Placed outside the scaffold body, so the alert can appear over any branch. Dismissing
        // and the secondary action are reported to the view model as different events.
        if (state.showUsernameAvailabilityError) {
            errorAlert(
                titleRes = 2131887320,
                messageRes = 2131887147,
                onDismiss = { viewModel.usernameErrorDismissed() },
                onCancel = { viewModel.onUsernameErrorRetry() },
                secondaryRes = 2131886327,
                primaryRes = 2131887148,
            )
        }
    }

    /** Opens the link's page in the browser; a link without a page does nothing. */
    private fun openLink(link: LegalLink) {
        // Links without a URL resource return before any intent is built.
        val url = link.urlRes?.let { getString(it) } ?: return
        try {
            // ACTION_VIEW with the parsed URI lets the system pick whichever app handles that
            // address.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No app opens the link: the form stays.
        }
    }

    /** The privacy notice opens in the app, above this form. */
    private fun showPrivacyNotice() {
        // The fragment itself is passed to ClickAction, and the action runs at once.
        ClickAction(this, 1).invoke()
    }
}
