/*
 * Runs as a suspending call. It pairs the constructor's paymentData with the return-URL query
 * taken from details. It then borrows the dispatcher holder, the client key and the output streams
 * from the given component.
 */
package app.redirect

import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.core.exception.HttpException
import com.adyen.checkout.core.exception.ModelSerializationException
import com.adyen.checkout.redirect.internal.data.model.NativeRedirectRequest
import com.adyen.checkout.redirect.internal.data.model.NativeRedirectResponse
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Posts the native redirect request and emits the serialized response as action details;
 * request and serialization failures are reported as errors.
 */
internal class SubmitRedirectResult(
    private val paymentData: String, private val details: JSONObject, private val component: RedirectComponent
) {
    suspend operator fun invoke() {
        try {
            // optString does not throw when the key is absent; it yields a default value instead.
            val returnUrlQueryString = details.optString("returnUrlQueryString")
            val redirectRequest = NativeRedirectRequest(paymentData, returnUrlQueryString)
            val dispatcherHolder = component.dispatcherHolder
            val clientKey = component.configuration.commonParams.clientKey
            // The request runs on the holder's dispatcher, and the caller suspends until a
            // response or an exception returns.
            val nativeRedirectResponse = withContext(dispatcherHolder.dispatcher) {
                dispatcherHolder.makeNativeRedirect(clientKey, redirectRequest)
            }
            // This local details shadows the constructor field. From here on, details means the
            // serialized response, not the original JSON.
            val details = NativeRedirectResponse.SERIALIZER.serialize(nativeRedirectResponse)
            component.actionHandler.tryEmit(
                ActionComponentData(
                    details = details, paymentData = component.paymentDetails.getPaymentData()
                )
            )
        } catch (e: HttpException) {
            // Only HTTP and serialization failures are sent to errorHandler. Any other exception,
            // including coroutine cancellation, propagates to the caller.
            component.errorHandler.tryEmit(e)
        } catch (e: ModelSerializationException) {
            component.errorHandler.tryEmit(e)
        }
    }
}
