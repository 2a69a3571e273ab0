package app.accessmode

/**
 * Closes the access mode screens when their data could not be loaded.
 */
class ErrorDismissAction(private val host: AccessModeFragment2) : () -> Unit {
    override fun invoke() {
        host.parentFragmentManager.popBackStack()
    }
}
