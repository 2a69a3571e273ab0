/*
 * Hosts the access mode screen as a Compose view inside a FrameLayout whose id survives state
 * restoration, so a confirm child fragment can later be placed into that same container. Rendering
 * follows the state of AccessModeViewModel3, which is built from the activity-scoped
 * ActivateCardSharedViewModel. Once the view exists, back presses, screen actions and refresh
 * events go to handler objects, and access modes are loaded in the view model's scope.
 * showConfirmFragment puts the RFID number on the shared model before swapping in the confirm
 * screen.
 */
package app.accessmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.host.AbstractScreenFragment
import app.theme.AppTheme
import app.ui.LoadingIndicator
import app.ui.MenuScaffold
import app.ui.errorMessage
import app.util2.SkipFirstForwarder
import com.jaltatia.R
import com.jaltatia.screens.userZone.accessMode.AccessModeConfirmFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class AccessModeFragment2 : AbstractScreenFragment(null, null) {

    private val sharedViewModel: ActivateCardSharedViewModel by activityViewModels()

    internal val accessModeViewModel: AccessModeViewModel3 by viewModels {
        AccessModeViewModel3.AccessModeViewModelFactory(sharedViewModel, getViewModel())
    }

    /**
     * Zero means no id has been chosen yet for this fragment instance.
     */
    internal var containerId = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A view recreated from the back stack reuses the id, and registering the same saved-state
        // key a second time would throw.
        if (containerId == 0) {
            // After recreation the restored id lets the child fragment manager put restored child
            // fragments back into a container with the same id; without saved state a new id is
            // generated.
            containerId = savedStateRegistry.consumeRestoredStateForKey(KEY_CONTAINER_ID)
                ?.getInt(KEY_CONTAINER_ID) ?: View.generateViewId()
            savedStateRegistry.registerSavedStateProvider(KEY_CONTAINER_ID) {
                Bundle().apply { putInt(KEY_CONTAINER_ID, containerId) }
            }
        }
        return FrameLayout(requireContext()).apply {
            id = containerId
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(ComposeView(requireContext()).apply {
                // Tied to the fragment's lifecycle, not the view's, so the composition is disposed
                // only when the fragment is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
                setContent {
                    val stateData = accessModeViewModel.state.collectAsStateWithLifecycle(lifecycle)
                    AppTheme {
                        // The scaffold with the loading indicator shows while refreshing and also
                        // on error; the error message below shows only on error.
                        if (stateData.value.isRefreshing || stateData.value.genericError != null) MenuScaffold(
                            R.string.screen_title_access_modes,
                            true
                        ) {
                            LoadingIndicator(stateData.value.isRefreshing)
                        }
                        if (stateData.value.genericError != null) {
                            stateData.value.genericError?.let {
                                // remember keyed on the fragment keeps one dismiss action across
                                // recompositions.
                                errorMessage(
                                    R.string.error_sds_title, R.string.error_sds_header, it,
                                    remember(this@AccessModeFragment2) { ErrorDismissAction(this@AccessModeFragment2) },
                                )
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity-scoped model outlives this fragment, so its selection is cleared here.
        getScreenModel().clearSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            onBackPressed = BackPressHandler(this))

        // Forward screen state changes, ignoring the value present when observation starts
        val screenState = getScreenModel().action
        val skippedState = MediatorLiveData<AccessModeAction>()
        // Mutable holder shared with the forwarder; it starts as true.
        val isFirst = Ref.BooleanRef()
        isFirst.element = true
        // The cast lets the typed mediator be passed to the forwarder, which takes
        // MediatorLiveData<Any?>.
        @Suppress("UNCHECKED_CAST")
        skippedState.addSource(screenState, SkipFirstForwarder(isFirst, skippedState as MediatorLiveData<Any?>))
        // Each new view gets a fresh mediator and flag, so the current value is skipped again.
        skippedState.observe(viewLifecycleOwner, ScreenStateHandler(this))

        accessModeViewModel.refreshing.observe(viewLifecycleOwner, AccessModeEventObserver(this))

        accessModeViewModel.sharedViewModel.clearSelection()
        // Runs in the view model's scope, so a load outlives the view and starts again each time a
        // view is created.
        accessModeViewModel.viewModelScope.launch {
            accessModeViewModel.loadAccessModes()
        }
    }

    fun getScreenModel(): ActivateCardSharedViewModel {
        return sharedViewModel
    }

    fun showConfirmFragment(rfidNumber: String) {
        // The confirm fragment gets no arguments; the number travels only through the shared
        // model.
        getScreenModel().rfidNumber = rfidNumber
        childFragmentManager.commit {
            setReorderingAllowed(true)
            // The transaction is not added to the back stack.
            replace(containerId, AccessModeConfirmFragment())
        }
    }

    private companion object {
        const val KEY_CONTAINER_ID = "containerId"
    }
}
