package app.sepa

import androidx.lifecycle.LifecycleOwner
import app.logging.LogLevel
import app.logging.Logging
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.paymentmethod.SepaPaymentMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Concrete implementation of the SEPA component logic.
 * This class manages the component's state (input data, validation status),
 * builds the payment data for submission and exposes the component flows.
 */
class SepaComponent(
    private val orderRequest: OrderRequest,
    paymentMethod: PaymentMethod, // Required by constructor structure, though not used
    private val callbacks: ComponentCallbacks,
    private val keyProvider: PaymentRepository,
    private val config: ComponentConfig,
    private val stateHolder: StateHolder<SepaState>,
) : SepaComponentContract {
    // --- Internal State Management ---
    private val inputState = InputState()
    private val inputDataFlow = MutableStateFlow<InputData>(InputData(inputState.iban, inputState.holder))
    /**
     * buildSubmitState reads inputData, which reads inputDataFlow, so inputDataFlow must be
     * declared above this line. It also calls keyProvider.clientKey() and reads config.data.amount
     * while the component is being constructed.
     */
    private val submitStateFlow = MutableStateFlow<SepaState>(buildSubmitState(inputData))
    private val submitState = submitStateFlow
    private val validationFlow = MutableStateFlow<ViewType>(SepaDisplayConfig)
    private val eventSource = stateHolder.eventSource
    private val stateFlow = stateHolder.stateFlow
    private val actionFlow = stateHolder.actionFlow

    private val validationFlowRef = validationFlow

    /**
     * Initializes the component, binds the submit state to the state holder and starts
     * the analytics setup.
     * @param scope The coroutine scope tied to the component's lifecycle.
     */
    override fun setup(scope: CoroutineScope) {
        // The submit state is bound to the holder before the key load starts, so observers see a
        // state even before the key arrives.
        stateHolder.bind(scope, submitState)
        if (Logging.logger.isLoggable(LogLevel.VERBOSE)) {
            val fullClassName = SepaComponent::class.java.name
            val outerClassName = fullClassName.substringBefore('$')
            val simpleClassName = outerClassName.substringAfterLast('.', outerClassName)
            // This tag work is skipped unless verbose logging is on. For example,
            // app.sepa.SepaComponent becomes SepaComponent, which gives the tag CO.SepaComponent.
            // If the simple name comes out empty, the full class name is used.
            val tag = "CO." + if (simpleClassName.isNotEmpty()) simpleClassName.removeSuffix("Kt") else fullClassName
            Logging.logger.log(LogLevel.VERBOSE, tag, "setupAnalytics", null)
        }
        // Set up analytics in the background
        scope.launch {
            // The key load is launched in the given scope, so setup returns without waiting and
            // the load is cancelled together with that scope.
            keyProvider.loadKey()
        }
    }

    /**
     * This combines availability with the config flag. It says nothing about field validation,
     * which SepaState carries separately.
     */
    override val isValid: Boolean
        get() = isAvailable() && config.enabled

    /**
     * Updates the internal input state (IBAN and Holder Name) and propagates
     * the new input data.
     * @param update Lambda function to modify the InputState.
     */
    override fun updateInputData(update: InputState.() -> Unit) {
        // InputState is mutated in place, and the immutable InputData snapshot is taken
        // afterwards.
        inputState.update()
        if (Logging.logger.isLoggable(LogLevel.VERBOSE)) {
            val fullClassName = SepaComponent::class.java.name
            val outerClassName = fullClassName.substringBefore('$')
            val simpleClassName = outerClassName.substringAfterLast('.', outerClassName)
            val tag = "CO." + if (simpleClassName.isNotEmpty()) simpleClassName.removeSuffix("Kt") else fullClassName
            Logging.logger.log(LogLevel.VERBOSE, tag, "onInputDataChanged", null)
        }

        // The raw input flow is updated first, then the submit state. The submit state is built
        // from this same snapshot instead of being re-read from the flow.
        val newInputData = InputData(inputState.iban, inputState.holder)
        // 1. Update the raw input data flow
        inputDataFlow.value = newInputData
        // 2. Build the submission state based on the new input and update its flow
        submitStateFlow.value = buildSubmitState(newInputData)
    }

    override val inputData: InputData
        get() = inputDataFlow.value

    /**
     * Builds the complete submission state (payment data + validity check).
     * This function checks the validation of both fields (IBAN and Holder)
     * and constructs the [SepaPaymentMethod] object for the payment data.
     * @param inputData The current set of user inputs.
     * @return The [SepaState] object containing the payment component data and validity status.
     */
    private fun buildSubmitState(inputData: InputData): SepaState {
        // Rebuilt on every input change, so keyProvider.clientKey() is called once per edit.
        val methodParams =
            SepaPaymentMethod(
                "sepadirectdebit",
                keyProvider.clientKey(),
                inputData.iban.value,
                inputData.holder.value,
            )
        val componentData =
            PaymentComponentData(
                methodParams,
                orderRequest,
                config.data.amount,
            )

        // Check that both IBAN and Holder Name inputs have achieved the Valid state
        val isValid =
            inputData.iban.state is ValidationState.Valid &&
                inputData.holder.state is ValidationState.Valid
        // isValid is true only when both the IBAN and the holder are ValidationState.Valid. Any
        // other state of either field gives false.
        return SepaState(componentData, isValid)
    }

    /**
     * Initiates the final payment submission via the state holder.
     */
    override fun submit() {
        // Submits the most recently built state as it stands, together with its isValid flag.
        stateHolder.submit(submitStateFlow.value)
    }

    /**
     * Initiates component cancellation.
     */
    override fun onCancel() {
        callbacks.onCancelled()
    }

    /**
     * Observes the submit state and the component events for the given lifecycle owner.
     */
    override fun observe(
        lifecycleOwner: LifecycleOwner,
        observerScope: ObserverScope,
        callback: (ComponentEvent) -> Unit,
    ) {
        // submitState is the same flow as submitStateFlow, so observers receive every rebuilt
        // SepaState.
        callbacks.observe(submitState, null, eventSource, lifecycleOwner, observerScope, callback)
    }

    /**
     * Checks whether the current view type is an [AvailableState].
     */
    override fun isAvailable(): Boolean = validationFlow.value is AvailableState

    override fun getConfig(): ComponentConfig = config

    /**
     * Returns the flow for UI actions (e.g., internal component events).
     */
    override fun getActionFlow(): Flow<SepaAction> = actionFlow

    /**
     * Returns the UI state flow.
     */
    override fun getStateFlow(): Flow<UiState> = stateFlow

    /**
     * Returns the flow of the current view type.
     */
    override fun getValidationFlow(): Flow<ViewType> = validationFlowRef
}
