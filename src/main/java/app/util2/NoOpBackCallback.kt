package app.util2

import androidx.activity.OnBackPressedCallback

// Swallows back presses without doing anything.
class NoOpBackCallback : (OnBackPressedCallback) -> Unit {
    /**
     * Leaves the received callback untouched; no state changes on any back press.
     */
    override fun invoke(p1: OnBackPressedCallback) {}
}
