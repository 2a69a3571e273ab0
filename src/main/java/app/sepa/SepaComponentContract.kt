package app.sepa

/**
 * Contract definition for the SEPA component, defining the interfaces that the
 * presentation layer (e.g., Views/Composables) will interact with.
 * It extends several base component interfaces (lifecycle, actions, inputs)
 * to ensure a consistent structure across all components.
 */
interface SepaComponentContract :
    ComponentBase<SepaState>,
    ComponentLifecycle,
    ComponentActions,
    ComponentInputs {
    /**
     * Updates the internal input data state using the provided lambda function.
     * @param update Lambda function that modifies the InputState object (e.g., setting text).
     */
    fun updateInputData(update: InputState.() -> Unit)

    /**
     * Gets the current input data (IBAN field and holder name field).
     */
    val inputData: InputData
}
