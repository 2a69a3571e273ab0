package app.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Typography
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import app.support.LayoutWriterA

import T.F5_2
import T.N5_2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.dialogs.ErrorDialogSecondaryAction
import app.dialogs.MessageDialogPrimaryAction
import app.dialogs.MessageDialogSecondaryAction
import app.analytics.AccessModeMessage
import app.ui.AppScaffold
import app.ui.ErrorDialog
import app.ui.InputTextField
import app.ui.MessageDialog
import app.ui.PhoneInputField
import app.ui.SelectionDropdown
import app.ui.ToggleRow
import app.host.AbstractScreenFragment

/**
 * Form for editing personal details. Its state lives in PersonalDetailsViewModel and is drawn by
 * renderContent.
 */
class EditPersonalDetailsFragment : AbstractScreenFragment(
    titleResId = 2131886243,
    screen = AccessModeMessage.EditPersonalDetails
) {
    /**
     * Scoped to this fragment. Every handler reaches it through owner.viewModel, so they all share
     * one state flow.
     */
    val viewModel: PersonalDetailsViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        // The composition is disposed when the fragment's own lifecycle is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        composeView.setContent(composableLambdaInstance(984799247, true, FragmentContentLambda(this)))
        return composeView
    }

    /**
     * Draws the scaffold and up to four dialogs. n carries the caller's change flags for state and
     * for this fragment.
     */
    fun renderContent(state: PersonalDetailsViewModel.UiState, composable: Composer, n: Int) {
        val composer = composable.startRestartGroup(1687687608)
        // The low bits describe state. When the caller left them 0, state is compared here: 4
        // means changed, 2 means same. Bit 8 switches to an identity comparison.
        val dirty = if ((n and 6) == 0) {
            (if (if ((n and 8) == 0) composer.changed(state) else composer.changedInstance(state)) 4 else 2) or n
        } else {
            n
        }
        // Bits 0x30 describe this fragment: 32 means changed, 16 means same.
        val dirtyWithOwner = if ((n and 0x30) == 0) {
            dirty or (if (composer.changedInstance(this)) 32 else 16)
        } else {
            dirty
        }
        // Worked number: state same (2) plus fragment same (16) gives 18. Bit 1 in mask 0x13 being
        // set prevents skipping.
        if ((dirtyWithOwner and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This can be null. ResetDetailsAction only calls hide through a safe call.
            val overlay = composer.consume(LocalSoftwareKeyboardController)
            val isRefreshing = state.isRefreshing
            composer.startReplaceGroup(1653022711)
            // The action captures both the keyboard controller and the fragment, so it is rebuilt
            // when either changes.
            val invalid = composer.changed(overlay) or composer.changedInstance(this)
            var onAction = composer.rememberedValue()
            if (invalid || onAction == Composer.Empty) {
                onAction = ResetDetailsAction(overlay, this)
                composer.updateRememberedValue(onAction)
            }
            composer.endReplaceGroup()
            AppScaffold(
                2131886243,
                isRefreshing,
                null,
                false,
                onAction as () -> Unit,
                null,
                true,
                false,
                null,
                composableLambda(this, 1473247252, true, ScaffoldContentLambda(state), composer),
                composer,
                806879238,
                428
            )
            // Each conditional dialog sits in its own group, so showing or hiding one does not
            // shift the remembered slots of the others.
            composer.startReplaceGroup(1653096550)
            val retryableError = state.retryableError
            // The retryable error dialog offers two buttons.
            if (retryableError != null) {
                composer.startReplaceGroup(1653110197)
                val primaryChanged = composer.changedInstance(this)
                var onPrimary = composer.rememberedValue()
                if (primaryChanged || onPrimary == Composer.Empty) {
                    onPrimary = ErrorDialogPrimaryAction(this)
                    composer.updateRememberedValue(onPrimary)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1653105912)
                val secondaryChanged = composer.changedInstance(this)
                var onSecondary = composer.rememberedValue()
                if (secondaryChanged || onSecondary == Composer.Empty) {
                    onSecondary = ErrorDialogSecondaryAction(this, 1)
                    composer.updateRememberedValue(onSecondary)
                }
                composer.endReplaceGroup()
                ErrorDialog(
                    null,
                    2131887147,
                    retryableError,
                    null,
                    onPrimary as () -> Unit,
                    onSecondary as () -> Unit,
                    2131887148,
                    2131886637,
                    composer,
                    14155824,
                    9
                )
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1653112773)
            // The generic error dialog has a single action.
            val genericError = state.genericError
            if (genericError != null) {
                composer.startReplaceGroup(1653118887)
                val changed = composer.changedInstance(this)
                var onShowContactSupport = composer.rememberedValue()
                if (changed || onShowContactSupport == Composer.Empty) {
                    onShowContactSupport = ErrorDialogDismissAction(this)
                    composer.updateRememberedValue(onShowContactSupport)
                }
                composer.endReplaceGroup()
                ErrorDialog(
                    null,
                    2131887147,
                    genericError,
                    onShowContactSupport as () -> Unit,
                    null,
                    null,
                    null,
                    0,
                    composer,
                    48,
                    241
                )
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1653121407)
            // Set by ResetDetailsAction when a changed contact e-mail still needs confirming.
            if (state.value) {
                composer.startReplaceGroup(1653136852)
                val dismissChanged = composer.changedInstance(this)
                var onDismiss = composer.rememberedValue()
                if (dismissChanged || onDismiss == Composer.Empty) {
                    onDismiss = MessageDialogPrimaryAction(this, 1)
                    composer.updateRememberedValue(onDismiss)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1653132101)
                val confirmChanged = composer.changedInstance(this)
                var onConfirm = composer.rememberedValue()
                if (confirmChanged || onConfirm == Composer.Empty) {
                    onConfirm = MessageDialogSecondaryAction(this, 1)
                    composer.updateRememberedValue(onConfirm)
                }
                composer.endReplaceGroup()
                MessageDialog(
                    2131886248,
                    2131886250,
                    null,
                    null,
                    onDismiss as () -> Unit,
                    onConfirm as () -> Unit,
                    2131887322,
                    2131886901,
                    composer,
                    14155830,
                    12
                )
            }
            composer.endReplaceGroup()
            // Reassigning onAction here does not affect the scaffold, which already received its
            // action. This dialog has its own remembered slot.
            if (state.uiHidden) {
                composer.startReplaceGroup(1653146471)
                val changed = composer.changedInstance(this)
                onAction = composer.rememberedValue()
                if (changed || onAction == Composer.Empty) {
                    onAction = MessageDialogDismissAction(this)
                    composer.updateRememberedValue(onAction)
                }
                composer.endReplaceGroup()
                MessageDialog(
                    null,
                    2131886249,
                    null,
                    onAction as () -> Unit,
                    null,
                    null,
                    null,
                    0,
                    composer,
                    48,
                    245
                )
            }
        }
        // Records how to rerun this function with the same state and flags when only this scope is
        // invalidated.
        composer.endRestartGroup()?.updateScope(PersonalDetailsContentRestart(this, state, n))
    }

    /**
     * Scaffold body: a heading, a box of read-only details, then the editable fields and toggles.
     */
    class ScaffoldContentLambda(
        private val state: PersonalDetailsViewModel.UiState,
        private val owner: EditPersonalDetailsFragment,
    ) : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(context: ColumnScope, params: Composer, value: Int) {
            if ((value and 17) == 16 && params.skipping) {
                params.skipToGroupEnd()
            } else {
                F5_2.b(
                    N0.g_2.a(2131886233, params),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    (params.consume(N5_2.a_6) as Typography).j,
                    params,
                    0,
                    0,
                    65534
                )
                // Width is the full screen width in dp, read from the current configuration.
                val widthModifier = androidx.compose.foundation.layout.e_2.l(
                    Modifier,
                    params.consume(LocalConfiguration).screenWidthDp.toFloat()
                )
                // One spacing value serves as the gap above the details box and as its horizontal
                // padding.
                val spacing = 16f
                val columnModifier = androidx.compose.foundation.layout.d_2.j(
                    androidx.compose.foundation.a_2.a(
                        androidx.compose.foundation.layout.d_2.j(widthModifier, 0.0f, spacing, 0.0f, 0.0f, 13),
                        N0.b_2.a(2131034936, params),
                        RectangleShape
                    ),
                    spacing,
                    8f,
                    spacing,
                    0.0f,
                    8
                )
                // Layout node holding the read-only details
                val measurePolicy = C.h.a(Arrangement.Top, Alignment.Start, params, 0)
                val compositeKeyHash = params.compoundKeyHash
                val localMap = params.currentCompositionLocalMap
                val materialized = materializeModifier(params, columnModifier)
                val factory = ComposeUiNode.Constructor
                if (params.applier == null) {
                    invalidApplier()
                }
                params.startReusableNode()
                // A new node is created on first insertion. Later compositions reuse the existing
                // one.
                if (params.inserting) {
                    params.createNode(factory)
                } else {
                    params.useNode()
                }
                Updater<ComposeUiNode>(params).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(params).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only on insertion or when it differs from the remembered
                // one.
                if (params.inserting || params.rememberedValue() != compositeKeyHash) {
                    LayoutWriterA.writeWithIndex(compositeKeyHash, params, compositeKeyHash, setCompositeKeyHash)
                }
                Updater<ComposeUiNode>(params).set(materialized, ComposeUiNode.SetModifier)
                val unmodifiableFields = state.unmodifiableFields
                params.startReplaceGroup(-462325320)
                // Until details arrive this stays null. The box is still emitted with its padding,
                // just without rows.
                if (unmodifiableFields != null) {
                    LabeledValue(2131886237, unmodifiableFields.firstName, params, 6)
                    LabeledValue(2131886239, unmodifiableFields.lastName, params, 6)
                    LabeledValue(2131886248, unmodifiableFields.contactEmail, params, 6)
                }
                params.endReplaceGroup()
                params.endNode()
                // 16 dp gap above the e-mail field.
                val fieldModifier = androidx.compose.foundation.layout.d_2.j(Modifier, 0.0f, spacing, 0.0f, 0.0f, 13)
                params.startReplaceGroup(712060269)
                // All of these handlers capture only the fragment, so each is rebuilt only when
                // the fragment instance changes.
                val contactChanged = params.changedInstance(owner)
                var onContactEmailChange = params.rememberedValue()
                if (contactChanged || onContactEmailChange == Composer.Empty) {
                    onContactEmailChange = FirstFieldChangedHandler(owner)
                    params.updateRememberedValue(onContactEmailChange)
                }
                params.endReplaceGroup()
                InputTextField(
                    2131886235,
                    2131886619,
                    state.contactEmail,
                    fieldModifier,
                    6,
                    false,
                    false,
                    null,
                    60,
                    false,
                    false,
                    null,
                    null,
                    onContactEmailChange as (String) -> Unit,
                    params,
                    100691510,
                    0,
                    7904
                )
                params.startReplaceGroup(712066444)
                val phoneChanged = params.changedInstance(owner)
                var onPhoneNumberChange = params.rememberedValue()
                if (phoneChanged || onPhoneNumberChange == Composer.Empty) {
                    onPhoneNumberChange = SecondFieldChangedHandler(owner)
                    params.updateRememberedValue(onPhoneNumberChange)
                }
                params.endReplaceGroup()
                PhoneInputField(
                    2131886244,
                    state.phoneNumber,
                    null,
                    onPhoneNumberChange as (String) -> Unit,
                    params,
                    70,
                    4
                )
                params.startReplaceGroup(712073804)
                val idChanged = params.changedInstance(owner)
                var onIdChange = params.rememberedValue()
                if (idChanged || onIdChange == Composer.Empty) {
                    onIdChange = IdChangedHandler(owner)
                    params.updateRememberedValue(onIdChange)
                }
                params.endReplaceGroup()
                // The selection is driven by selectedAccessModeId from state, which
                // IdChangedHandler updates.
                SelectionDropdown(
                    null,
                    2131886238,
                    0,
                    state.accessModes,
                    false,
                    state.selectedAccessModeId,
                    null,
                    onIdChange as IdChangedHandler,
                    params,
                    48,
                    85
                )
                params.startReplaceGroup(712079692)
                val firstSwitchChanged = params.changedInstance(owner)
                var onFirstSwitchChange = params.rememberedValue()
                if (firstSwitchChanged || onFirstSwitchChange == Composer.Empty) {
                    onFirstSwitchChange = FirstSwitchChangedHandler(owner)
                    params.updateRememberedValue(onFirstSwitchChange)
                }
                params.endReplaceGroup()
                ToggleRow(
                    null,
                    2131886241,
                    state.firstSwitchChecked,
                    null,
                    onFirstSwitchChange as (Boolean) -> Unit,
                    params,
                    48,
                    9
                )
                params.startReplaceGroup(712088563)
                val secondSwitchChanged = params.changedInstance(owner)
                var onSecondSwitchChange = params.rememberedValue()
                if (secondSwitchChanged || onSecondSwitchChange == Composer.Empty) {
                    onSecondSwitchChange = SecondSwitchChangedHandler(owner)
                    params.updateRememberedValue(onSecondSwitchChange)
                }
                params.endReplaceGroup()
                ToggleRow(
                    null,
                    2131886242,
                    state.secondSwitchChecked,
                    null,
                    onSecondSwitchChange as (Boolean) -> Unit,
                    params,
                    48,
                    9
                )
            }
        }
    }
}
