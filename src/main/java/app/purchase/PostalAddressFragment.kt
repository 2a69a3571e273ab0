package app.purchase

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.TextStyle

import T.F5_2
import T.N5_2
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.AccessModeMessage
import app.ui.BorderedButton
import app.ui.LabeledSurface
import app.ui.MenuScaffold
import app.ui.MessageSeverity
import app.ui.StatusMessage

/**
 * Purchase step that collects the postal address. Field edits replace the view-model's UiState
 * with copies, and the form is shown inside a MenuScaffold with a continue button.
 */
class PostalAddressFragment : SubscriptionBaseFragment(AccessModeMessage.PurchasePostalAddressDetails, true) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    @JvmField
    val viewModelLazy: ViewModelLazy<PurchaseDetailsPostalAddressViewModel>

    init {
        // The factory receives this fragment. The owner producer returns the fragment itself, so
        // the view-model lives in the fragment's own store and not the activity's.
        val factoryProducer = PostalAddressViewModelFactory(this)
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // Nothing is resolved at construction. The store and extras are read only when
        // viewModelLazy.value is first used.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        viewModelLazy =
            ViewModelLazy(
                PurchaseDetailsPostalAddressViewModel::class,
                { owner.value.viewModelStore },
                factoryProducer,
                {
                    val value = owner.value
                    // Fall back to empty extras when the owner supplies no defaults. A Fragment
                    // does implement HasDefaultViewModelProviderFactory, so the fallback covers
                    // other owners only.
                    val factoryOwner = if (value is HasDefaultViewModelProviderFactory) value else null
                    factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                },
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // The composition strategy is given the fragment's lifecycle object, not the view's
            // lifecycle.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@PostalAddressFragment.lifecycle),
            )
            setContent(composableLambdaInstance(1637281000, true, PostalAddressScreen(this@PostalAddressFragment)))
        }

    fun PostalAddressContent(
        state: PurchaseDetailsPostalAddressViewModel.UiState,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(-981463627)
        // Bits 1–2 describe state. If the caller left them at 0, they become 4 when
        // restartComposer.changed(state) is true and 2 otherwise. Bits 4–5 do the same for this fragment
        // with 32 and 16.
        var dirty =
            if ((changed and 6) == 0) {
                (if (restartComposer.changed(state)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (restartComposer.changed(this)) 32 else 16)
        }
        // 0x13 keeps bits 0, 1 and 4. For example, dirty 18 (both unchanged) gives 18. Dirty 20
        // (state changed) gives 16, so the body runs.
        if ((dirty and 0x13) == 18 && restartComposer.skipping) {
            restartComposer.skipToGroupEnd()
        } else {
            val context = restartComposer.consume(LocalContext) as Context
            val keyboardController = restartComposer.consume(J0.N0_2.n_3) as SoftwareKeyboardController?
            MenuScaffold(
                2131886976,
                state.isLoading,
                null,
                false,
                null,
                null,
                true,
                false,
                f0.b_2.b(
                    -1355353863,
                    { modifier: androidx.compose.ui.d_2, activity: Composer, n: Int ->
                        var newFlags = n
                        if ((newFlags and 6) == 0) {
                            newFlags = newFlags or (if (activity.J(modifier)) 4 else 2)
                        }
                        if ((newFlags and 0x13) == 18 && activity.s()) {
                            activity.x()
                        } else {
                            val enabled = state.canContinue
                            activity.K(-1152748889)
                            // The click action is rebuilt when the keyboard controller or this
                            // fragment changes, or when the slot still holds Composer.Empty.
                            val changedAction = activity.J(keyboardController) or activity.l(this)
                            var onClick = activity.f()
                            if (changedAction || onClick === Composer.Empty) {
                                onClick = NextStepAction(keyboardController, this)
                                activity.C(onClick)
                            }
                            activity.B()
                            // (newFlags and 0xe) forwards the modifier's bits to the button and
                            // 0x30 adds 48. For example, newFlags 4 gives 52.
                            BorderedButton(
                                modifier,
                                2131886563,
                                null,
                                enabled,
                                onClick as Function0<Unit>,
                                activity,
                                (newFlags and 0xe) or 0x30,
                                4,
                            )
                        }
                    },
                    restartComposer,
                ),
                f0.b_2.b(
                    220547601,
                    { _: ColumnScope, activity: Composer, n: Int ->
                        if ((n and 0x11) == 16 && activity.s()) {
                            activity.x()
                        } else {
                            val title = N0.g_2.a(2131887087, activity)
                            val titleStyle =
                                TextStyle.e(
                                    (activity.k(N5_2.a_6) as Typography).g,
                                    0L,
                                    d1.v_2.c(24),
                                    null,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    0,
                                    0L,
                                    0,
                                    16777213,
                                )
                            val modifier = androidx.compose.ui.d_2.a_2.a
                            F5_2.b(
                                title,
                                androidx.compose.foundation.layout.d_2.j(modifier, 0.0f, 0.0f, 0.0f, 8.0f, 7),
                                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                titleStyle, activity, 48, 0, 65532,
                            )
                            PurchaseStepIndicator(PurchaseStep.Start, activity, 0)
                            activity.K(-1152728882)
                            if (state.showInfo) {
                                val severity = MessageSeverity.Info
                                StatusMessage(null, 2131887047, null, 2131887048, severity, activity, 27696, 5)
                            }
                            activity.B()
                            activity.K(-1152714729)
                            // A locked form passes null, so LabeledSurface gets no
                            // ErrorSnackbarContent button.
                            val trailingAction =
                                if (!state.isLocked) {
                                    composableLambda(activity, 425112221, true, ErrorSnackbarContent(this))
                                } else {
                                    null
                                }
                            activity.B()
                            LabeledSurface(
                                androidx.compose.foundation.layout.d_2.j(modifier, 0.0f, 0.0f, 0.0f, 16.0f, 7),
                                2131887022,
                                trailingAction,
                                false,
                                composableLambda(context, -1160958378, true, AddressFields(state, this), activity),
                                activity,
                                24630,
                                8,
                            )
                        }
                    },
                    restartComposer,
                ),
                restartComposer,
                907542534,
                188,
            )
        }
        // The restart lambda captures the caller's changed flags, not dirty, so a re-run works out
        // the change bits again.
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.d = RecomposePostalAddressContent(this, state, changed)
        }
    }

    /**
     * The first read creates the view-model through viewModelLazy, and later reads return that
     * same instance.
     */
    val viewModel: PurchaseDetailsPostalAddressViewModel
        get() = viewModelLazy.value
}
