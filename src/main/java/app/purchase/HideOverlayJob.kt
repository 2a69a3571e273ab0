/*
 * Suspending job that hides the overlay and does nothing when the overlay is null.
 */
package app.purchase

import app.ui.state.LoadingOverlay

private class HideOverlayJob(val overlay: LoadingOverlay?) {

    internal suspend operator fun invoke() {
        this.overlay?.hide()
    }

}
