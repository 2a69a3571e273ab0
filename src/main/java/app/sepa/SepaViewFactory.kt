package app.sepa

import android.content.Context
import app.sepa.view.SepaFormView

/**
 * Factory object for creating the UI view wrapper for the SEPA component.
 */
object SepaViewFactory : ViewFactory {
    /**
     * Creates the SEPA payment form view if the requested type matches SepaDisplayConfig.
     * @param viewType The configuration object used to identify the view to create.
     * @param context The context used for view creation.
     * @return A SepaFormView instance.
     * @throws IllegalArgumentException if the viewType is not supported.
     */
    override fun createView(
        viewType: ViewType,
        context: Context,
    ): ViewWrapper =
        when (viewType) {
            // SepaDisplayConfig is an object, so this branch matches only that single instance by
            // equality. Every other ViewType, including other display configs, falls through to
            // the exception.
            SepaDisplayConfig -> {
                // Check if the requested view type matches this component's configuration
                SepaFormView(context)
            }
            else -> throw IllegalArgumentException("Unsupported view type")
        }
}
