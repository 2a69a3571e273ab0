package app.sepa

/**
 * Configuration block for the SEPA component, defining metadata and the view factory.
 */
object SepaDisplayConfig : DisplayConfig {
    /**
     * The string resource ID used for the payment method's display name.
     */
    override val nameResId: Int = R.string.payment_method_sepa

    /**
     * Creates the configuration object for the component.
     */
    override fun createConfiguration(): ComponentConfiguration = com.google.gson.internal.a_2()

    /**
     * Factory responsible for creating the UI view (SepaFormView).
     */
    override val viewFactory: ViewFactory = SepaViewFactory
}
