/*
 * Hosts the station report screen in a ComposeView. The content collects the view model's UI state
 * with the lifecycle and switches on showContactForm. When it is set, the content shows the
 * contact form, wired to handlers that hold the fragment. Otherwise it shows the incident report
 * screen. While the contact form is shown, the back press runs ResetStationAction instead of the
 * default handling, and the companion accessor gives the view model to actions that hold only the
 * fragment.
 */
package app.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.ui.ScreenSurface

/**
 * A [androidx.fragment.app.Fragment] showing the [ReportIncidentScreen], or the [ContactForm]
 * while the state asks for it.
 */
class ReportStationFragment : AbstractScreenFragment(
    titleResId = 2131887136,
    screen = AccessModeMessage.ReportStation
) {

    /**
     * The ViewModel for reporting station incidents.
     */
    internal val viewModel: ReportIncidentViewModel by viewModels(
        factoryProducer = ReportStationStateProvider(this)
    )

    /**
     * Builds the compose [View] of the screen.
     *
     * @see androidx.fragment.app.Fragment.onCreateView
     * @see ScreenSurface
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val androidComposeView = ComposeView(context)
        val lifecycle = lifecycle
        // The composition is disposed only when the fragment's lifecycle is destroyed, not when
        // the view is detached from its window.
        val viewCompositionStrategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle)
        androidComposeView.setViewCompositionStrategy(viewCompositionStrategy)
        androidComposeView.setContent {
            val lifecycle2 = lifecycle
            // Collection follows the lifecycle, so state updates stop while it is below STARTED,
            // and each new value recomposes the content that reads it.
            val lifecycleContent = viewModel.uiState.collectAsStateWithLifecycle(lifecycle2)
            val showContactForm = lifecycleContent.value.showContactForm
            // The back callback is enabled only while the contact form is shown, so on the report
            // screen back presses keep their default behaviour.
            BackHandler(showContactForm, ResetStationAction(this@ReportStationFragment))
            ScreenSurface {
                if (lifecycleContent.value.showContactForm) {
                    val isRefreshing = lifecycleContent.value.isRefreshing
                    val contactPhone = lifecycleContent.value.contactPhone
                    val contactEmail = lifecycleContent.value.contactEmail
                    // These handlers are created anew on every recomposition of this branch and
                    // reach the view model through the fragment.
                    val phoneInputHandler = PhoneInputHandler(this@ReportStationFragment)
                    val mailInputHandler = MailInputHandler(this@ReportStationFragment)
                    val submitReportAction = SubmitReportAction(this@ReportStationFragment)
                    val resetAndOpenStationAction = ResetAndOpenStationAction(this@ReportStationFragment)
                    // The title passed here is the same resource id as the fragment's titleResId.
                    ContactForm(
                        2131887136,
                        isRefreshing,
                        contactPhone,
                        contactEmail,
                        phoneInputHandler,
                        mailInputHandler,
                        submitReportAction,
                        resetAndOpenStationAction
                    )
                } else {
                    val stateReportIncidentUiState = lifecycleContent.value
                    ReportIncidentScreen(
                        viewModel,
                        stateReportIncidentUiState,
                        ShowReviewIfNeededAction(this@ReportStationFragment)
                    )
                }
            }
        }
        return androidComposeView
    }

    /**
     * The static accessor lets Java callers read the internal viewModel property without its
     * mangled getter name.
     */
    companion object {
        /** The screen's view model, for the Java actions that act on it. */
        @JvmStatic
        fun viewModelOf(fragment: ReportStationFragment): ReportIncidentViewModel = fragment.viewModel
    }
}
