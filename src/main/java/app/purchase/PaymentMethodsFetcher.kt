/*
 * Fetches the payment methods for the view model's amount and turns them into a checkout response.
 * It gets a process token, picks a language, runs the payment methods query, then parses the JSON
 * string that the query returns. Each handled failure sets a Failed state on the shared view model
 * and returns null, so callers only need to check for null.
 */
package app.purchase

import adyen.payment.PaymentMethodsQuery
import app.adyen.registration.LanguageCode
import app.domain.ErrorType
import app.graphql.middleware.MiddlewareGraphqlClient
import app.push.AppLogger
import app.push.NotificationSettings
import app.util.ExceptionChecks
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Optional
import com.jaltatia.SmartbikeApplication
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONObject

/**
 * Tag under which errors from this fetch are logged.
 */
private const val fragmentName = "PurchasePaymentFragment"

suspend fun fetchPaymentMethods(
    viewModel: PurchasePaymentViewModel,
    sharedViewModel: PurchaseSharedViewModel,
    handleCredentialsError: Boolean
): PaymentMethodsApiResponse? {
    // A null token becomes an absent Optional, so the query is still sent, just without a process
    // token.
    val processTokenResult = try {
        val pid = NotificationSettings.instance.requestPaymentMethods()
        Optional.presentIfNotNull(pid)
    } catch (e: Exception) {
        // Cancellation is rethrown so that a cancelled coroutine does not show up as a failed
        // request.
        if (e is CancellationException) throw e
        val type = ErrorType.Generic
        sharedViewModel.setState(RequestState.Failed(type))
        return null
    }

    val codes = LanguageCode.entries
    val targetCode = SmartbikeApplication.defaultLocale.language
    // Matches the default locale's language against the LanguageCode codes; a language with no
    // matching entry falls back to LanguageCode.en.
    val languageCode = codes.firstOrNull { it.code == targetCode } ?: LanguageCode.en

    val response: ApolloResponse<PaymentMethodsQuery.Data>
    // Execute the payment methods query
    try {
        response = viewModel.executeRequest {
            MiddlewareGraphqlClient.Adyen.execute(
                PaymentMethodsQuery(
                    amount = viewModel.amount,
                    languageCode = languageCode,
                    processToken = processTokenResult
                ),
                isAuth = false
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        AppLogger.instance.logError(
            fragmentName,
            "Error retrieving paymentMethods",
            e
        )
        // Credentials errors are only told apart when the caller asks for it; otherwise every
        // query failure is reported as Generic.
        val type = if (handleCredentialsError && ExceptionChecks.isCredentialsError(e)) {
            ErrorType.Credentials
        } else {
            ErrorType.Generic
        }
        sharedViewModel.setState(RequestState.Failed(type))
        return null
    }

    val json: String?
    val jsonObject: JSONObject
    try {
        json =
        if (!response.hasErrors()) {
            response.data?.adyenAppPaymentMethodsString
        } else {
            null
        }
        if (json == null) {
            val type = ErrorType.Generic
            sharedViewModel.setState(RequestState.Failed(type))
            return null
        }

        jsonObject = JSONObject(json)
    } catch (e: Exception) {
        AppLogger.instance.logError(
            fragmentName,
            "Error retrieving paymentMethods",
            e
        )
        val type = if (handleCredentialsError && ExceptionChecks.isCredentialsError(e)) {
            ErrorType.Credentials
        } else {
            ErrorType.Generic
        }
        sharedViewModel.setState(RequestState.Failed(type))
        return null
    }

    // Deserialization runs outside the try blocks, so any exception it throws reaches the caller.
    return PaymentMethodsApiResponse.SERIALIZER.deserialize(jsonObject)
}
