/*
 * Picks one report view from the UI state: the contact form wins over the incident form, which
 * wins over the default screen. The contact form's callbacks are built around this screen.
 */
package app.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun ReportBikeScreen2.ReportBikeContent(uiStateHolder: State<ReportUnrecognizedBikeViewModel.UiState>) {
    val uiState = uiStateHolder.value
    if (uiState.showContactForm) {
        ContactForm(
            isRefreshing = uiState.isRefreshing,
            phoneState = uiState.contactPhone,
            emailState = uiState.contactEmail,
            onPhoneChanged = ContactPhoneUpdater(this),
            onEmailChanged = ContactEmailUpdater(this),
            onSubmit = DispatchAction(this, 0),
            navigateNext = ReportStationNavigation(this),
            toolBarLabelResId = R.string.report_problem,
        )
    } else if (uiState.showForm) {
        renderContent(uiState)
    } else {
        renderScreen(uiState)
    }
    // Runs after every branch, so the result is rendered whichever view is showing.
    renderResult(uiState)
}
