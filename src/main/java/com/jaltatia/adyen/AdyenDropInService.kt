package com.jaltatia.adyen

import adyen.payment.PaymentMutation
import adyen.payment.PaymentsDetailsMutation
import adyen.payment.UpdatePaymentMutation
import app.adyen.registration.AdyenRegistrationPairCustomerAndProducts
import app.adyen.registration.AdyenRegistrationProductsInputModel
import app.adyen.registration.AdyenRegistrationVoucherInput
import app.adyen.registration.ProcessType
import app.graphql.middleware.MiddlewareGraphqlClient
import N6.ApolloResponse
import N6.Optional
import app.domain.ErrorCode
import Z7.shouldReloginOnInvalidToken
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.components.core.paymentmethod.PaymentMethodDetails
import com.adyen.checkout.dropin.DropInServiceResult
import com.google.gson.Gson
import com.jaltatia.adyen.AdyenDropInService.Responses.errorResponse
import com.jaltatia.adyen.AdyenDropInService.Responses.successResponse
import com.jaltatia.adyen.PaymentData.PurchaseData
import com.jaltatia.adyen.PaymentData.UpdateData
import org.json.JSONObject
import app.push.AppLogger
import app.push.NotificationSettings
import app.dropin.PaymentDetailsResult
import com.adyen.checkout.dropin.DropInService

/**
 * This is the drop-in service for payments. Each companion entry point turns a component callback
 * into a middleware GraphQL mutation and maps the reply to a DropInServiceResult. Failures are
 * caught and reported as results instead of being thrown.
 */
class AdyenDropInService : DropInService() {

    companion object {

        /**
         * This is the amount sent for free purchases.
         */
        const val ZERO_VALUE = 0

        suspend fun submitPaymentDetails(
            service: AdyenDropInService,
            actionData: ActionComponentData,
            purchaseData: PurchaseData
        ): DropInServiceResult {
            // A failure to read the process token never asks for a relogin, whatever the login
            // state.
            val processToken = try {
                Optional.presentIfNotNull(NotificationSettings.fetchProcessToken())
            } catch (e: Exception) {
                return errorResponse(
                    "paymentDetailsCall: ${e.message}",
                    ErrorCode.AdyenErrorGettingProcessToken,
                    false
                )
            }

            val data = try {
                val actionDataJson = ActionComponentData.SERIALIZER.serialize(actionData).toString()
                MiddlewareGraphqlClient.Adyen
                    .execute(PaymentsDetailsMutation(actionDataJson, processToken), false)
            } catch (e: Exception) {
                AppLogger.logError("AdyenDropInService", "Error calling to PaymentsDetailsMutation", e)
                // A relogin is requested only for a logged-in user whose call failed with an
                // invalid token.
                return errorResponse(
                    "paymentDetailsCall: error calling to PaymentsDetailsMutation",
                    ErrorCode.AdyenErrorCallingOrParsingPaymentsDetailsMutation,
                    purchaseData.isUserLogged && e.shouldReloginOnInvalidToken
                )
            }
            return parsePaymentDetails(data, purchaseData.isUserLogged)
        }

        /**
         * This variant sends no process token and treats the user as logged in, both for call
         * failures and for parsing.
         */
        suspend fun requestPaymentDetails(service: AdyenDropInService, data: ActionComponentData): DropInServiceResult {
            val queryResult = try {
                val actionDataJson = ActionComponentData.SERIALIZER.serialize(data).toString()
                MiddlewareGraphqlClient.Adyen
                    .execute(PaymentsDetailsMutation(actionDataJson, Optional.Absent), false)
            } catch (e: Exception) {
                AppLogger.logError("AdyenDropInService", "Error calling to PaymentsDetailsMutation", e)
                return errorResponse(
                    "paymentDetailsCall: error calling to PaymentsDetailsMutation",
                    ErrorCode.AdyenErrorCallingOrParsingPaymentsDetailsMutation,
                    e.shouldReloginOnInvalidToken
                )
            }
            return parsePaymentDetails(queryResult, true)
        }

        private fun parsePaymentDetails(
            queryResult: ApolloResponse<PaymentsDetailsMutation.Data>,
            isUserLogged: Boolean
        ): DropInServiceResult {
            val payload = try {
                // A null anywhere in this chain throws and is reported the same way as a failed
                // call.
                queryResult.data!!.adyenAppCreatePaymentDetails!!
            } catch (e: Exception) {
                AppLogger.logError("AdyenDropInService", "Error calling to PaymentsDetailsMutation", e)
                return errorResponse(
                    "paymentDetailsCall: error calling to PaymentsDetailsMutation",
                    ErrorCode.AdyenErrorCallingOrParsingPaymentsDetailsMutation,
                    isUserLogged && e.shouldReloginOnInvalidToken
                )
            }
            // A missing resultCode is looked up as an empty string.
            val resultCode = payload.resultCode ?: ""
            if (ResultCode.fromValue(resultCode) == ResultCode.Authorised) {
                // An Authorised result without a merchantReference is still reported as not
                // authorised, because success needs a reference to return.
                return payload.adyenTransaction?.merchantReference?.let { successResponse(it) }
                    ?: errorResponse(
                        "paymentDetailsCall: received resultCode is different than 'Authorized'",
                        ErrorCode.AdyenNotAuthorized,
                        false
                    )
            }
            return errorResponse(
                "paymentDetailsCall: received resultCode is different than 'Authorized'",
                ErrorCode.AdyenNotAuthorized,
                false
            )
        }

        suspend fun sendPayment(
            service: AdyenDropInService,
            data: PaymentComponentData,
            purchaseData: PurchaseData
        ): DropInServiceResult {
            val processToken = try {
                Optional.presentIfNotNull(NotificationSettings.fetchProcessToken())
            } catch (e: Exception) {
                return errorResponse(
                    "paymentsCall: ${e.message}",
                    ErrorCode.AdyenErrorGettingProcessToken,
                    false
                )
            }
            val amountValue = data.amount?.value
                ?: return errorResponse(
                    "paymentsCall: amountValue is null",
                    ErrorCode.AdyenAmountValueIsNull,
                    false
                )
            val paymentMethod = data.paymentMethod
                ?: return errorResponse(
                    "paymentsCall: paymentMethod is null",
                    ErrorCode.AdyenPaymentMethodIsNull,
                    false
                )

            // Only the voucher code goes into the voucher input. Its newRate is carried by the
            // line items.
            val voucherInput = purchaseData.voucher?.let { AdyenRegistrationVoucherInput(it.code) }
            val accountIds = purchaseData.accountIds

            val queryResult = try {
                // A free purchase always sends 0, whatever amount the drop-in component carries.
                val finalAmount = if (purchaseData.freePurchase) {
                    ZERO_VALUE.toDouble()
                } else {
                    // The drop-in amount is divided by 100 before sending, so a value of 1250 is
                    // sent as 12.5.
                    amountValue.div(100.0)
                }
                MiddlewareGraphqlClient.Adyen.execute(
                    PaymentMutation(
                        amount = finalAmount,
                        paymentMethod = PaymentMethodDetails.SERIALIZER.serialize(paymentMethod).toString(),
                        processType = if (purchaseData.isLongTermSubscription && purchaseData.freePurchase) {
                            ProcessType.register_free
                        } else if (purchaseData.isLongTermSubscription && !purchaseData.freePurchase) {
                            ProcessType.register
                        } else if (!purchaseData.isLongTermSubscription && purchaseData.freePurchase) {
                            ProcessType.shortterm_free
                        } else if (!purchaseData.isLongTermSubscription && !purchaseData.freePurchase) {
                            ProcessType.shortterm
                        } else {
                            ProcessType.UNKNOWN__
                        },
                        returnUrl = "adyencheckout://${service.packageName}",
                        mainAccountId = accountIds.first(),
                        otherAccounts = Optional.presentIfNotNull(accountIds.subList(1, accountIds.size).let {
                            if (it.isNullOrEmpty()) null
                            else it
                        }),
                        notes = purchaseData.notes,
                        lineItems = buildLineItems(purchaseData),
                        voucher = Optional.presentIfNotNull(voucherInput),
                        processToken = processToken
                    ),
                    false
                )
            } catch (e: Exception) {
                AppLogger.logError("AdyenDropInService", "Error calling to PaymentsMutation", e)
                return errorResponse(
                    "paymentsCall: error calling to PaymentsMutation",
                    ErrorCode.AdyenErrorCallingOrParsingPaymentMutation,
                    purchaseData.isUserLogged && e.shouldReloginOnInvalidToken
                )
            }
            return parsePayment(queryResult, purchaseData)
        }

        private fun parsePayment(
            queryResult: ApolloResponse<PaymentMutation.Data>,
            purchaseData: PurchaseData
        ): DropInServiceResult {
            val json = try {
                JSONObject(queryResult.data!!.adyenAppCreatePayment!!.adyenTransaction!!.paymentsAndroidResponse!!)
            } catch (e: Exception) {
                AppLogger.logError("AdyenDropInService", "Error calling to PaymentsMutation", e)
                return errorResponse(
                    "paymentsCall: error calling to PaymentsMutation",
                    ErrorCode.AdyenErrorCallingOrParsingPaymentMutation,
                    purchaseData.isUserLogged && e.shouldReloginOnInvalidToken
                )
            }
            // An action takes precedence over any resultCode in the same response. The drop-in
            // handles the action, and the outcome comes back through the payment details calls.
            if (json.has("action")) {
                val action = json.getJSONObject("action")
                AppLogger.log("AdyenDropInService", "Received action: ", action.toString())
                return DropInServiceResult.Action(Action.SERIALIZER.deserialize(action))
            } else if (json.has("resultCode") && json.has("merchantReference")) {
                val resultCode = json.getString("resultCode")
                return if (ResultCode.fromValue(resultCode) == ResultCode.Authorised) {
                    successResponse(json.getString("merchantReference"))
                } else {
                    errorResponse(
                        "paymentsCall: received resultCode is different than 'Authorized'",
                        ErrorCode.AdyenNotAuthorized,
                        false
                    )
                }
            }

            return errorResponse(
                "paymentsCall: received resultCode is different than 'Authorized'",
                ErrorCode.AdyenNotAuthorized,
                false
            )
        }

        suspend fun sendPaymentUpdate(
            service: AdyenDropInService,
            data: PaymentComponentData,
            updateData: UpdateData
        ): DropInServiceResult {
            val paymentMethod = data.paymentMethod
                ?: return errorResponse(
                    "paymentsCall: paymentMethod is null",
                    ErrorCode.AdyenPaymentMethodIsNull,
                    false
                )

            val queryResult = try {
                MiddlewareGraphqlClient.Adyen.execute(
                    UpdatePaymentMutation(
                        paymentMethod = PaymentMethodDetails.SERIALIZER.serialize(paymentMethod).toString(),
                        returnUrl = "adyencheckout://${service.packageName}",
                        paymentAccountId = updateData.accountId
                    ),
                    false
                )
            } catch (e: Exception) {
                AppLogger.logError("AdyenDropInService", "Error calling to PaymentsMutation", e)
                return errorResponse(
                    "paymentsCall: error calling to PaymentsMutation",
                    ErrorCode.AdyenErrorCallingOrParsingUpdatePaymentMutation,
                    e.shouldReloginOnInvalidToken
                )
            }
            // The update flow has no login flag, so relogin depends only on the exception.
            return parseUpdate(queryResult)
        }

        private fun parseUpdate(queryResult: ApolloResponse<UpdatePaymentMutation.Data>): DropInServiceResult {
            val json = try {
                JSONObject(queryResult.data!!.adyenAppCreatePayment!!.adyenTransaction!!.paymentsAndroidResponse!!)
            } catch (e: Exception) {
                AppLogger.logError("AdyenDropInService", "Error calling to PaymentsMutation", e)
                return errorResponse(
                    "paymentsCall: error calling to PaymentsMutation",
                    ErrorCode.AdyenErrorCallingOrParsingUpdatePaymentMutation,
                    e.shouldReloginOnInvalidToken
                )
            }
            if (json.has("action")) {
                val action = json.getJSONObject("action")
                AppLogger.log("AdyenDropInService", "Received action: ", action.toString())
                return DropInServiceResult.Action(Action.SERIALIZER.deserialize(action))
            } else if (json.has("resultCode") && json.has("merchantReference")) {
                val resultCode = json.getString("resultCode")
                return if (ResultCode.fromValue(resultCode) == ResultCode.Authorised) {
                    successResponse(json.getString("merchantReference"))
                } else {
                    errorResponse(
                        "paymentsCall: received resultCode is different than 'Authorized'",
                        ErrorCode.AdyenNotAuthorized,
                        false
                    )
                }
            }

            return errorResponse(
                "paymentsCall: received resultCode is different than 'Authorized'",
                ErrorCode.AdyenNotAuthorized,
                false
            )
        }

        fun buildLineItems(purchaseData: PurchaseData): List<AdyenRegistrationPairCustomerAndProducts> {
            return purchaseData.accountIds.map {
                AdyenRegistrationPairCustomerAndProducts(
                    Optional.Present(it.toInt()),
                    AdyenRegistrationProductsInputModel(
                        Optional.Present(purchaseData.accessModeId),
                        Optional.Present(purchaseData.voucher?.newRate != null),
                        Optional.presentIfNotNull(purchaseData.pin),
                        Optional.presentIfNotNull(purchaseData.voucher?.newRate),
                        purchaseData.subscriptionId
                    )
                )
            }
        }
    }

    object Responses {
        /**
         * Every outcome ends the drop-in with Finished, carrying JSON for PaymentDetailsResult.
         * Exactly one of error and success is set. Callers pass whether a relogin should follow,
         * not just the login state.
         */
        fun errorResponse(message: String, errorCode: ErrorCode, isUserLogged: Boolean): DropInServiceResult {
            val errorResult = PaymentDetailsResult.Error(
                failureReason = message,
                isUserLogged = isUserLogged,
                errorCode = errorCode
            )
            val result = PaymentDetailsResult(error = errorResult, success = null)
            val resultJson = Gson().toJson(result)
            return DropInServiceResult.Finished(resultJson)
        }

        /**
         * The merchant reference is the only data returned on success.
         */
        fun successResponse(merchantReference: String): DropInServiceResult {
            val successResult = PaymentDetailsResult.Success(
                merchantReference = merchantReference
            )
            val result = PaymentDetailsResult(error = null, success = successResult)
            val resultJson = Gson().toJson(result)
            return DropInServiceResult.Finished(resultJson)
        }
    }

}
