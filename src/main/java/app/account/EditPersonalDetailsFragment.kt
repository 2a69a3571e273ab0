/*
 * Hosts the edit-personal-details form as Compose content inside a fragment. renderContent reads
 * PersonalDetailsViewModel.UiState and draws a scaffold with read-only names and username,
 * editable contact e-mail, phone and language, and two consent toggles. Each edit is written
 * straight into the view model's _uiState by handler objects or inline lambdas. The top-bar
 * ResetDetailsAction validates the form and may save it. Dialogs appear from error and warning
 * values in state, and every dialog button except "leave the screen" calls clearErrors.
 */
package app.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.analytics.AccessModeMessage
import app.ui.MenuScaffold
import app.ui.ErrorDialog
import app.ui.TextInput
import app.ui.TextInputField
import app.ui.MessageDialog
import app.ui.ExposedDropdown
import app.ui.ToggleRow
import app.ui.errorAlert
import app.host.AbstractScreenFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditPersonalDetailsFragment : AbstractScreenFragment(
    titleResId = 2131886243,
    screen = AccessModeMessage.EditPersonalDetails
) {
    /**
     * Created lazily by the viewModels delegate and scoped to this fragment, with a factory
     * wrapping getViewModel(). The handler classes read this property and write its _uiState
     * directly.
     */
    val viewModel: PersonalDetailsViewModel by viewModels { PersonalDetailsViewModel.ViewModelFactory(getViewModel()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        // The composition is disposed when the fragment's lifecycle is destroyed, not when the
        // view detaches from the window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        composeView.setContent { ScreenEffectsContent(this).invoke() }
        return composeView
    }

    /**
     * Draws the scaffold and up to four dialogs.
     */
    @Composable
    fun renderContent(state: PersonalDetailsViewModel.UiState) {
        // May be null when no keyboard controller is available; ResetDetailsAction then skips
        // hiding the keyboard.
        val overlay = LocalSoftwareKeyboardController.current
        val isRefreshing = state.isRefreshing
        // Rebuilt only when the controller or the fragment changes, so the scaffold receives a
        // stable action.
        val onAction = remember(overlay, this) { ResetDetailsAction(overlay, this) }
        MenuScaffold(
            2131886243,
            isRefreshing,
            null,
            false,
            onAction,
            null,
            true,
            false,
            null
        ) {
            // this is the scaffold's column scope; the fragment is passed as owner so the field
            // handlers can reach its viewModel.
            ScaffoldContentLambda(state, this@EditPersonalDetailsFragment).invoke(this)
        }
        val retryableError = state.loadingError
        // The retryable error dialog offers two buttons: try again, or leave the screen.
        if (retryableError != null) {
            // Keyed on the fragment, so the lambda is built once per fragment but reads viewModel
            // only when clicked.
            val onPrimary = remember(this) {
                {
                    // clearErrors runs synchronously before the reload is launched, so it cannot
                    // wipe an error that the reload sets.
                    viewModel.clearErrors()
                    // Runs in viewModelScope, tying the reload to the view model's lifetime rather
                    // than to this composition.
                    viewModel.viewModelScope.launch { RefreshProfileAction(viewModel)() }
                    // Without this Unit the lambda would return the Job from launch and its type
                    // would be () -> Job.
                    Unit
                }
            }
            // Leaves by popping the parent fragment manager's back stack; the error is not cleared
            // on this path.
            val onSecondary = remember(this) { { parentFragmentManager.popBackStack() } }
            ErrorDialog(
                null,
                2131887147,
                retryableError,
                null,
                onPrimary,
                onSecondary,
                2131887148,
                2131886637
            )
        }
        // The four conditions are checked independently, so several dialogs can be composed at the
        // same time.
        val genericError = state.genericError
        if (genericError != null) {
            val onDismiss = remember(this) { { viewModel.clearErrors() } }
            ErrorDialog(
                title = 2131887147,
                error = genericError,
                onDismiss = onDismiss
            )
        }
        if (state.showMailDifferentThanUsernameWarning) {
            val onDismiss = remember(this) { { viewModel.clearErrors() } }
            // Confirming makes the contact e-mail the username too, once it is known to be free.
            val onConfirm = remember(this) {
                {
                    viewModel.clearErrors()
                    // Inside launch, this is the coroutine scope, which CheckUsernameAvailable
                    // receives as its argument.
                    viewModel.viewModelScope.launch { CheckUsernameAvailable(viewModel)(this) }
                    Unit
                }
            }
            errorAlert(
                titleRes = 2131886248,
                messageRes = 2131886250,
                onDismiss = onDismiss,
                onCancel = onConfirm,
                primaryRes = 2131887322,
                secondaryRes = 2131886901
            )
        }
        // The username (the contact e-mail) is taken by another account.
        if (state.showUsernameNotAvailableError) {
            val onDismiss = remember(this) { { viewModel.clearErrors() } }
            MessageDialog(
                body = 2131886249,
                onDismiss = onDismiss
            )
        }
    }

    /**
     * Body of the scaffold: an intro text, a tinted block with the read-only fields, then the
     * editable inputs. Each input reads its value from state and writes back through
     * owner.viewModel, so what is shown always follows state.
     */
    class ScaffoldContentLambda(
        private val state: PersonalDetailsViewModel.UiState,
        private val owner: EditPersonalDetailsFragment,
    ) {
        @Composable
        fun invoke(context: ColumnScope) {
            Text(
                stringResource(2131886233),
                style = MaterialTheme.typography.bodyLarge
            )
            // The width comes from the configuration's screen width in dp, so the block is as wide
            // as the screen rather than the parent's content area.
            val widthModifier = Modifier.width(LocalConfiguration.current.screenWidthDp.dp)
            val spacing = 16.dp
            // Order matters: the 16 dp top padding sits outside the background and stays untinted,
            // while the later start, top (8 dp) and end padding sits inside the tinted area. No
            // bottom padding is added.
            val columnModifier = widthModifier
                .padding(top = spacing)
                .background(colorResource(2131034936), RectangleShape)
                .padding(start = spacing, top = 8.dp, end = spacing)
            // The read-only details
            Column(columnModifier) {
                // While unmodifiableFields is null, the tinted block is drawn with no rows.
                val unmodifiableFields = state.unmodifiableFields
                if (unmodifiableFields != null) {
                    LabeledValue(2131886237, unmodifiableFields.firstName)
                    LabeledValue(2131886239, unmodifiableFields.lastName)
                    LabeledValue(2131886248, unmodifiableFields.username)
                }
            }
            val fieldModifier = Modifier.padding(top = spacing)
            // Each handler is created once per owner and reused across recompositions.
            val onContactEmailChange = remember(owner) { FirstFieldChangedHandler(owner) }
            TextInput(
                label = 2131886235,
                placeholder = 2131886619,
                value = state.contactEmail,
                modifier = fieldModifier,
                keyboardType = KeyboardType.Email,
                maxLength = 60,
                onValueChange = onContactEmailChange
            )
            val onPhoneNumberChange = remember(owner) { SecondFieldChangedHandler(owner) }
            // No modifier, keyboard type or length limit is passed here, so TextInputField's
            // defaults apply to the phone number.
            TextInputField(2131886244, state.phoneNumber, onValueChange = onPhoneNumberChange)
            val onIdChange = remember(owner) { IdChangedHandler(owner) }
            // The selection is driven by languageId from state, which IdChangedHandler updates.
            ExposedDropdown(
                label = 2131886238,
                options = state.languages,
                selectedId = state.languageId,
                onSelected = onIdChange
            )
            // The toggles update state inline rather than through handler classes; update
            // recomputes the copy against the latest state if another write happened first.
            val onFirstSwitchChange = remember(owner) {
                { checked: Boolean -> owner.viewModel._uiState.update { it.copy(newsAllowed = checked) } }
            }
            ToggleRow(
                titleRes = 2131886241,
                checked = state.newsAllowed,
                onCheckedChange = onFirstSwitchChange
            )
            val onSecondSwitchChange = remember(owner) {
                { checked: Boolean -> owner.viewModel._uiState.update { it.copy(advertisingAllowed = checked) } }
            }
            ToggleRow(
                titleRes = 2131886242,
                checked = state.advertisingAllowed,
                onCheckedChange = onSecondSwitchChange
            )
        }
    }
}
