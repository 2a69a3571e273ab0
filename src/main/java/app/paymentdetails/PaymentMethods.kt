/*
 * Fetches the payment methods on offer from the Adyen GraphQL middleware and turns the returned
 * JSON string into the Adyen SDK's PaymentMethodsApiResponse. The query language is the default
 * locale's language when LanguageCode has a matching entry. Every failure sets
 * EditPaymentStatus.Error with its own ErrorCode and returns null, so callers only need a null
 * check.
 */
package app.paymentdetails

import adyen.payment.PaymentMethodsQuery
import app.adyen.registration.LanguageCode
import app.domain.ErrorCode
import app.domain.ErrorType
import app.graphql.middleware.MiddlewareGraphqlClient
import app.push.AppLogger
import app.util.isNetworkException
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.apollographql.apollo3.api.Optional
import com.jaltatia.SmartbikeApplication
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Retrieves available [PaymentMethodsApiResponse].
 * Sets an error status and returns `null` if the query fails or returns no payment methods.
 */
internal suspend fun EditPaymentViewModel.fetchPaymentMethods(): PaymentMethodsApiResponse? {
    val realm = SmartbikeApplication.realmConfiguration
    val languages = LanguageCode.entries
    // For example, a locale language with no matching LanguageCode entry falls back to
    // LanguageCode.en.
    val language = languages.find { it.code == SmartbikeApplication.Accessors.defaultLocale!!.language }
        ?: LanguageCode.en

    val paymentMethodsJson = try {
        val adyenResponse = request {
            MiddlewareGraphqlClient.Adyen.execute(PaymentMethodsQuery(0.0, language, Optional.absent()), false)
        }

        // GraphQL-level errors are treated as failure even if some data came back.
        if (adyenResponse.hasErrors()) {
            EditPaymentStatus.Error.setErrorDetails(ErrorType.Generic, ErrorCode.AdyenPaymentMethodsQueryHasErrors)
            setEditPaymentStatus(EditPaymentStatus.Error)
            return null
        }

        // A missing string is reported with the same error code as a response that has errors.
        val paymentMethodsAppString = adyenResponse.data?.AdyenAppPaymentMethodsString
        if (paymentMethodsAppString == null) {
            EditPaymentStatus.Error.setErrorDetails(ErrorType.Generic, ErrorCode.AdyenPaymentMethodsQueryHasErrors)
            setEditPaymentStatus(EditPaymentStatus.Error)
            return null
        }
        JSONObject(paymentMethodsAppString)


    } catch (e: Exception) {
        // Cancellation is rethrown so a cancelled coroutine stops instead of being shown as a load
        // error.
        if (e is CancellationException) throw e
        AppLogger.logError(
            "PaymentDetailsViewModel",
            "Error retrieving paymentMethods",
            e
        )
        // Network exceptions map to ErrorType.Generic, and every other exception, including JSON
        // parsing errors, maps to ErrorType.Credentials.
        EditPaymentStatus.Error.setErrorDetails(
            if (isNetworkException(e)) ErrorType.Generic else ErrorType.Credentials,
            ErrorCode.AdyenErrorCallingOrParsingPaymentMethodsQuery
        )
        setEditPaymentStatus(EditPaymentStatus.Error)
        return null
    }
    return PaymentMethodsApiResponse.SERIALIZER.deserialize(paymentMethodsJson)
}
